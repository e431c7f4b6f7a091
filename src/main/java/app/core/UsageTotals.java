package app.core;

/**
 * Foreground and background byte totals of one network type.
 */
public final class UsageTotals {
    public final long foreground;
    public final long background;

    public UsageTotals(long foreground, long background) {
        this.foreground = foreground;
        this.background = background;
    }
}
