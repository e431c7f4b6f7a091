package app.core;

/**
 * Told what became of a packet the session sent: answered, failed, or cancelled when pending
 * requests are reset.
 */
public interface EventListener {
    void onCancelled();
}
