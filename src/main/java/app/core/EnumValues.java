package app.core;

/**
 * Ordinal tokens shared by small enums that are kept as Integers: FIRST, SECOND and THIRD are the
 * cached Integers 0, 1 and 2, so == and equals agree. The advertising opt-out states and the
 * analytics log kinds use them.
 */
public final class EnumValues {
    public static final Integer FIRST = 0;
    public static final Integer SECOND = 1;
    public static final Integer THIRD = 2;

    private EnumValues() {
    }
}
