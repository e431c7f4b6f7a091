/*
 * Host services used by the rest of the code. It binds a data source and reads the timestamp,
 * config, model and store. It reports whether it is enabled and active, sends events and input,
 * handles data, draws screens and posts tasks. It also makes versioned requests and updates, sets
 * state and releases itself.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.Map;

public interface PlatformHost {
    void bindSource(DataSource dataSource);

    long getTimestamp();

    Config getConfig();

    PropertiesReader getModel();

    Store getStore();

    boolean isEnabled();

    boolean isActive();

    void sendEvent(String eventName, Map eventData);

    void sendInput(int x, int y, int clickType, byte precision, long timestamp);

    boolean handleData(byte[] data, Component component);

    boolean drawScreen(MScreen screen, WireInput wireInput);

    void post(Runnable task);

    void request(int version, String uri, Map headers, ResultCallback callback);

    void update(int version, int a1, boolean flag, Integer integer, boolean flag2, boolean flag3, UpdateParams updateParams);

    void setState(int state);

    void release();
}
