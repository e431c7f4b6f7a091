package app.core;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Connects to the gateway a redirect named: resolves the target's host, opens a socket through
 * the app's socket factory and logs the outcome on the session channel. The result is the
 * connected socket.
 */
public final class RedirectCall implements Callable<ConnectedSocket> {
    public final ConnectParams params;
    public final ChannelBase channel;

    public RedirectCall(ConnectParams params, ChannelBase channel) {
        this.params = params;
        this.channel = channel;
    }

    @Override
    public ConnectedSocket call() throws Exception {
        ChannelBase.logMarker(channel, "gateway_redirect_connect_start");
        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(params.target.host));
            ConnectedSocket socket = AppContext.socketFactory.getSocket(new ConnectionInfo(params, addresses));
            ChannelBase.logMarker(channel, "gateway_redirect_connect_end");
            return socket;
        } catch (Exception e) {
            ChannelBase.logMarker(channel, "gateway_redirect_connect_failed");
            throw e;
        }
    }
}
