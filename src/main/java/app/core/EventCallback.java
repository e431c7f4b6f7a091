/*
 * Receives packets one at a time or as a list, each with an event listener.
 */
package app.core;

import java.util.List;

public interface EventCallback {
    void onEvents(List<Packet> csvData, EventListener callback);

    void onEvent(Packet csvData, EventListener callback);
}
