package app.core;

import static org.junit.Assert.fail;

import com.facebook.litf.MainActivity;
import gateway.GatewayStandIn;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The gateway stand-in on a loopback port for a test that starts the app, with the lines it
 * prints; waits run the app's main looper.
 */
final class GatewayHarness {
    final List<String> lines = new ArrayList<>();
    final PrintStream out = new PrintStream(new OutputStream() {
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            if (b != '\n') {
                line.write(b);
                return;
            }
            String text = line.toString(StandardCharsets.UTF_8);
            line.reset();
            System.out.println("stand-in| " + text);
            synchronized (lines) {
                lines.add(text);
            }
        }
    }, true);
    GatewayStandIn standIn;
    final int port;

    GatewayHarness() throws IOException {
        standIn = new GatewayStandIn(0, null, out);
        port = standIn.start();
    }

    /** A new stand-in on the same port (after close). */
    void restart() throws IOException {
        standIn = new GatewayStandIn(port, null, out);
        standIn.start();
    }

    /** Names the stand-in in the app's settings and opens the launcher activity. */
    MainActivity launchApp() {
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(port));
        Config2.putString("local_server_ip", "127.0.0.1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first line from index from on that contains part, waiting up to 20 s for it. */
    int await(int from, String part) {
        return await(from, part, 20000);
    }

    /** As await(from, part), waiting up to timeoutMs. */
    int await(int from, String part, long timeoutMs) {
        int[] found = {-1};
        awaitTrue("a stand-in line with \"" + part + "\"", timeoutMs, () -> {
            synchronized (lines) {
                for (int i = from; i < lines.size(); i++) {
                    if (lines.get(i).contains(part)) {
                        found[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    String line(int index) {
        synchronized (lines) {
            return lines.get(index);
        }
    }

    /**
     * From now on the app's log lines carry the wall-clock time they were written at, and the
     * session logs its markers (tag ChannelBase), as a sampled session does.
     */
    static void timeLogs() {
        ShadowLog.setTimeSupplier(() -> Long.toString(System.currentTimeMillis()));
        AppContext.loginSession.pendingLogger.enabled = true;
    }

    /** When each log line of tag that starts with text was written, in order (after timeLogs). */
    static List<Long> logTimes(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(text))
                .map(log -> Long.valueOf(log.timeString)).collect(Collectors.toList());
    }

    static void awaitTrue(String what, BooleanSupplier condition) {
        awaitTrue(what, 20000, condition);
    }

    static void awaitTrue(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
