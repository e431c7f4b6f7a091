package app.core;

/**
 * One memory trim handed to the trim listeners: the fraction of each cache to release and the
 * strength of the trim (an ActionType token: APPEND, OVERWRITE, DEFAULT or FULL).
 */
public final class TrimRequest {
    public final double fraction;
    public final Integer level;

    public TrimRequest(double fraction, Integer level) {
        this.fraction = fraction;
        this.level = level;
    }
}
