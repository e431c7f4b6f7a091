/*
 * Translates codes 1 to 6 into Android Gravity values: 1 center-vertical, 2 bottom, 3 start, 4
 * center-horizontal, 5 end, 6 none; any other code gives top.
 */
package app.core;

public final class GravityMapper
{
    public static final int toGravity(final Integer n) {
        // Unboxing a null argument throws NullPointerException.
        switch (n) {
            default: {
                return 48;
            }
            case 6: {
                return 0;
            }
            case 5: {
                return 8388613;
            }
            case 4: {
                return 1;
            }
            case 3: {
                return 8388611;
            }
            case 2: {
                return 80;
            }
            case 1: {
                return 16;
            }
        }
    }
}
