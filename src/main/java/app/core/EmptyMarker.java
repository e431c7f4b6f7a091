/*
 * Class with no fields but one shared instance, exposed as INSTANCE.
 */
package app.core;

public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
