package app.core;

/**
 * Delivers an app-level change to a listener on the main thread (inline when already there). A
 * null listener means nobody is listening, and the change is dropped.
 */
public final class EventNotifier {

    /**
     * Told about each app-level change.
     */
    public interface Listener {
        void onChange(ChangeType type);
    }

    public static void dispatch(final Listener listener, final ChangeType type) {
        if (listener == null) {
            return;
        }
        MainThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onChange(type);
            }
        }, 0L);
    }
}
