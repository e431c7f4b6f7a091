package app.core;

/**
 * One screen transition the user started: the screen it leaves and the request cycle, when it
 * started, what it waits for and how it ended (state 0 waiting, 1 arrived, 2 replaced).
 */
public final class TransitionRecord {
    public static final byte STATE_WAITING = 0;
    public static final byte STATE_ARRIVED = 1;
    public static final byte STATE_REPLACED = 2;

    public final int fromScreen;
    public final int cycle;
    /** Whether the user started the transition (a command), not the gateway. */
    public final boolean userInitiated;
    public int interactionId;
    /** The screen shown when the transition started. */
    public int screenId;
    public byte state;
    public String label;
    /** The reason code the command gave for the transition. */
    public short reason;
    public long startTime;
    /** When the next screen arrived, 0 while waiting. */
    public long endTime;

    public TransitionRecord(int fromScreen, int cycle, boolean userInitiated, String label) {
        this.fromScreen = fromScreen;
        this.cycle = cycle;
        this.userInitiated = userInitiated;
        this.label = label;
    }
}
