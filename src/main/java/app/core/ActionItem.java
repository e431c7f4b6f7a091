package app.core;

/**
 * An extra picker tile: it shows a label and, when touched, runs the server action it names.
 */
public final class ActionItem extends TrimmedClip {
    private static final long serialVersionUID = 1L;

    /** The server action of an extra tile. */
    public static final class Action implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public final String actionId;
        public final String label;

        public Action(String actionId, String label) {
            this.actionId = actionId;
            this.label = label;
        }
    }

    public final Action action;

    public ActionItem(int position, Action action) {
        super(-1 - position, null, null, ItemType.EXTRA, 0L);
        this.action = action;
    }
}
