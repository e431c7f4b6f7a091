package app.core;

/**
 * Maps marker ids to what the logger needs for them; implemented by the id pools handed to the
 * logger.
 */
public interface IdMapper {
    /**
     * The built-in sample rate of a marker, or -1 for an unmapped id. The only built-in rate is
     * the interaction marker's (InteractionMarker.markerId: every interaction, rate 1); for every
     * other id the logger's overrides decide.
     */
    static int lookupSampleRate(int markerId) {
        return markerId == InteractionMarker.markerId ? 1 : -1;
    }
}
