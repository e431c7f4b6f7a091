/*
 * Maps a state to a byte: 1 gives 1, 2 gives 0, anything else -1; a null state throws
 * NullPointerException on unboxing.
 */
package app.core;

public final class StateByteMapper {
    public static byte mapToByte(Integer state) {
        switch (state) {
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                return -1;
        }
    }
}
