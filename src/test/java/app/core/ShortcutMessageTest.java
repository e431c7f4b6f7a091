package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Message 105 on the first run of a sideloaded install adds one home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMessageTest {
    @Test
    public void firstRunAddsTheLauncherShortcutOnce() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        gateway.standIn.command("105 -");
        GatewayHarness.awaitTrue("the shortcut flag", () -> Config2.getBoolean("has_installed_shortcut"));
        gateway.standIn.command("105 -");
        gateway.standIn.command("230 00000001 0001 79 00");
        gateway.await(0, "packet type=231 ");

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, shortcuts.size());
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());
        assertTrue(shortcuts.get(0).hasExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
