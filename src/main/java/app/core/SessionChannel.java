/*
 * Thin ChannelBase subclass that only forwards its config and int argument to the superclass
 * constructor.
 */
package app.core;

public final class SessionChannel extends ChannelBase {
    public SessionChannel(Config config, int i) {
        super(config, i);
    }
}
