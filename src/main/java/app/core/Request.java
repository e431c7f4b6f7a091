package app.core;

/**
 * A request a Callback is handed: what is asked for, and where its answer goes.
 */
public interface Request {
    Object getSubject();

    void respond(Object answer);
}
