package app.core;

/**
 * Maps marker ids to what the logger needs for them; implemented by the id pools handed to the
 * logger.
 */
public interface IdMapper {
    /**
     * The built-in sample rate of a marker, or -1 for an unmapped id. This client ships no
     * built-in rate table, so every id is unmapped and the logger's overrides decide.
     */
    static int lookupSampleRate(int markerId) {
        return -1;
    }
}
