package app.core;

/**
 * A notification channel the gateway asks for (message 187): its id, name, description and
 * importance (NotificationManager.IMPORTANCE_*, -1 when the code was not known).
 */
public final class MediaEntry {
    public final String id;
    public final String name;
    public final String description;
    public final int importance;

    public MediaEntry(String id, String name, String description, int importance) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.importance = importance;
    }
}
