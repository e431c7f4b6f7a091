package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.net.TcpGatewayConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Job 4, the other failed connects: a connect that gets no answer is given up after the connect
 * timeout that gate 47 sets (close reason 5), and a socket whose streams cannot be had ends its
 * attempt as a stream setup failure (reason 4); each is tried again after the backoff, and the
 * app then connects and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayConnectFailuresTest {
    /** The first connect never answers, the second gives a socket already closed, later ones connect. */
    static final class FailingSockets implements LiteSocketFactory {
        final LiteSocketFactory real = new LiteSocketFactoryImpl();
        final AtomicInteger calls = new AtomicInteger();

        @Override
        public ConnectedSocket getSocket(ConnectionInfo info) {
            int call = calls.incrementAndGet();
            if (call == 1) {
                // waits until the attempt is given up (60 s at most)
                long start = System.currentTimeMillis();
                TcpGatewayConnector connector = AppContext.runtime.connection;
                while (connector.connectingThread == Thread.currentThread() && System.currentTimeMillis() - start < 60000) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                throw new IllegalStateException("no answer");
            }
            if (call == 2) {
                Socket socket = new Socket();
                try {
                    socket.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return new SocketConnection(info.params.target, socket);
            }
            return real.getSocket(info);
        }

        /** No early connection is made with this factory. */
        @Override
        public ConnectedSocket getEarlySocket(FutureTask task, ChannelBase channel) {
            return null;
        }

        @Override
        public ConnectedSocket getSocketUnsupported(ConnectionInfo info, int earlyFd) {
            return getSocket(info);
        }
    }

    @Test
    public void unansweredAndBrokenConnectsAreGivenUpAndRetried() throws Exception {
        GatewayHarness.timeLogs();
        ExperimentGate.INSTANCE.set(47, "1500");
        FailingSockets sockets = new FailingSockets();
        AppContext.socketFactory = sockets;
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(gateway.await(0, "client connected"), "loginSequence = ");
        assertEquals(3, sockets.calls.get());
        long givenUpAfter = GatewayHarness.logTimes("ChannelBase", "connection_state_1_to_3 ").get(0)
                - GatewayHarness.logTimes("ChannelBase", "connection_state_0_to_1 ").get(0);
        assertTrue("given up after " + givenUpAfter + " ms", givenUpAfter >= 1500);
        assertEquals(Arrays.asList("gateway_connection_closed_5", "gateway_connection_closed_4"),
                ShadowLog.getLogsForTag("ChannelBase").stream().map(log -> log.msg.split(" ")[0])
                        .filter(name -> name.startsWith("gateway_connection_closed_")).collect(Collectors.toList()));
    }
}
