package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command 234 fetches auth tokens for the named accounts off the session's threads; the reply to
 * its request id reaches the login session through the event dispatcher and is logged as an
 * http_request_reply event: succeeded when every account gave a token.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenFetchCommandTest {
    @Test
    public void tokenFetchRepliesToItsRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account ann = new Account("ann@example.org", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(ann);
        AccountManager.get(app).setAuthToken(ann, "oauth2:email", "token-1");
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        GatewayHarness.timeLogs();

        // scope, one account, request id 42 (varint), two payload bytes
        String scope = SessionDriver.str16("oauth2:email");
        assertTrue(SessionDriver.command(234, scope + "00000001" + SessionDriver.str16("ann@example.org") + "2a" + "0102"));
        Map reply = awaitReply(42);
        assertEquals(Boolean.TRUE, reply.get("succeeded"));
        assertEquals(200, reply.get("status_code"));
        assertEquals(2, reply.get("length"));

        // an account without a token fails the request
        assertTrue(SessionDriver.command(234, scope + "00000001" + SessionDriver.str16("bob@example.org") + "2b"));
        reply = awaitReply(43);
        assertEquals(Boolean.FALSE, reply.get("succeeded"));
        assertEquals(0, reply.get("status_code"));
    }

    /** The parameters of the http_request_reply event for requestId, queued or already written. */
    private static Map awaitReply(int requestId) {
        Map[] found = new Map[1];
        GatewayHarness.awaitTrue("the reply to request " + requestId, () -> {
            List<Map> params = new ArrayList<>();
            EventQueue queue = EventQueue.getInstance();
            synchronized (queue.lock) {
                queue.queue.stream().filter(e -> e.name.equals("http_request_reply")).forEach(e -> params.add(e.params));
            }
            ChannelBase channel = AppContext.loginSession.mLogger;
            synchronized (channel.lock) {
                channel.records.stream().filter(r -> r.name.equals("http_request_reply")).forEach(r -> params.add(r.params));
            }
            params.stream().filter(p -> p.get("request_id").equals(requestId)).forEach(p -> found[0] = p);
            return found[0] != null;
        });
        return found[0];
    }
}
