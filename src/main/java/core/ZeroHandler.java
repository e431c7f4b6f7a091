package core;

import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventType;

/**
 * Handles events on the event thread: a RUNNABLE event's work is run there. Each event goes back
 * to the pool once handled.
 */
public class ZeroHandler {
    public void handle(ZeroEvent event) {
        try {
            if (event.type == ZeroEventType.RUNNABLE && event.runnable != null) {
                event.runnable.run();
            }
        } finally {
            ZeroEventFactory.release(event);
        }
    }
}
