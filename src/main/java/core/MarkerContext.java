package core;

import app.core.ChannelBase;
import app.core.Config;

/**
 * The connection logger of a call session, handed to the early connection so its start-up phases
 * are recorded with the session's other connection events.
 */
public final class MarkerContext extends ChannelBase {
    public MarkerContext(Config config, int flags) {
        super(config, flags);
    }
}
