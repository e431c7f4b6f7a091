package com.facebook.litf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.core.AppContext;
import app.core.Config2;
import app.core.ExperimentGate;
import gateway.GatewayStandIn;
import app.core.PrefStore;
import com.facebook.litf.components.ComponentsRendererView;
import com.facebook.rti.push.service.FbnsService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a launcher does: the gateway stand-in listens on 127.0.0.1 (port
 * -Dgateway.port, default a free one; the commands it sends come from the file -Dgateway.input
 * when given) and the app's settings name it; Robolectric creates the manifest's Application,
 * then the launcher activity is created, started and resumed, and the main looper runs while the
 * app works. It prints what the process set up and writes what the screen shows to target/:
 * screen.png and the view tree in screen.txt. Run by the README's start command, not by the test
 * suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String input = System.getProperty("gateway.input");
        GatewayStandIn standIn = new GatewayStandIn(Integer.getInteger("gateway.port", 0), null, System.out);
        int port = standIn.start();
        System.out.println("gateway stand-in: 127.0.0.1:" + port);
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(port));
        Config2.putString("local_server_ip", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        for (Field field : AppContext.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                Object value = field.get(null);
                System.out.println("AppContext." + field.getName() + " = "
                        + (value == null ? "null" : value.getClass().getName()));
            }
        }
        File versions = new File(app.getDir("appcomponents", 0), "versions");
        System.out.println("cold-start marker: " + String.join(",", versions.list()));
        System.out.println("preferences: " + PrefStore.prefs().getAll());
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("started service: " + intent.getComponent().getClassName());
        }

        File out = new File(System.getProperty("start.out", "target"));
        out.mkdirs();
        List<String> lines = input == null ? List.of() : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8);
        // The gate and user lines before any other are what an earlier run left: set before the app starts.
        int first = 0;
        for (; first < lines.size() && lines.get(first).matches("(gate|user) .*|#.*|\\s*"); first++) {
            act(null, standIn, lines.get(first).split(" ", 3), lines.get(first), out);
        }
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity activity = launch.get();
        for (String line : lines.subList(first, lines.size())) {
            String[] words = line.split(" ", 3);
            if (line.startsWith(" ") || !act(activity, standIn, words, line, out)) {
                standIn.command(line);
            }
        }
        run(TimeUnit.SECONDS.toMillis(Long.getLong("start.seconds", 5L)));
        snap(activity, out, "screen");
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + intent);
        }
        for (Notification shown : Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            System.out.println("notification: " + shown.extras.get(Notification.EXTRA_TITLE) + ": "
                    + shown.extras.get(Notification.EXTRA_TEXT));
        }
        standIn.close();
    }

    /**
     * Runs one of the input's lines for the app as a person or the system would; false for a line
     * that is the stand-in's.
     */
    private static boolean act(MainActivity activity, GatewayStandIn standIn, String[] words, String line, File out)
            throws Exception {
        long now = SystemClock.uptimeMillis();
        switch (words[0]) {
            case "wait":
                run(Long.parseLong(words[1].trim()));
                return true;
            case "tap":
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                            Integer.parseInt(words[1]), Integer.parseInt(words[2].trim()), 0));
                }
                break;
            case "type":
                View focused = activity.getWindow().getDecorView().findFocus();
                if (focused == null) {
                    System.out.println("type: no focused field");
                } else {
                    focused.onCreateInputConnection(new EditorInfo()).commitText(line.substring(5), 1);
                }
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1].trim().toUpperCase());
                activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
                break;
            case "push":
                Intent push = new Intent(activity, FbnsService.class).putExtra(FbnsService.EXTRA_PAYLOAD, line.substring(5));
                Robolectric.buildService(FbnsService.class, push).create().startCommand(0, 1);
                break;
            case "snap":
                snap(activity, out, words[1].trim());
                break;
            case "gate":
                ExperimentGate.INSTANCE.set(Integer.parseInt(words[1]), words[2].trim());
                break;
            case "user":
                // Signed in as after a login: the gateway drops the connection and the app's next
                // session starts for the user (before the app starts, its first session does).
                PrefStore.putLong(PrefStore.KEY_USER_ID, Long.parseLong(words[1].trim()));
                if (activity != null) {
                    standIn.command("close");
                }
                break;
            default:
                return false;
        }
        System.out.println("app: " + line);
        return true;
    }

    /** Runs the main looper for ms while the app works. */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Writes what the screen shows to NAME.png and its view tree to NAME.txt. */
    private static void snap(MainActivity activity, File out, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, name + ".txt"))) {
            dump(root, "", tree);
        }
        System.out.println("screen: " + new File(out, name + ".png") + ", view tree: " + new File(out, name + ".txt"));
    }

    private static void dump(View view, String indent, PrintWriter out) {
        out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ComponentsRendererView && ((ComponentsRendererView) view).accessibilityHelper != null) {
            // The virtual views that accessibility services are given, each with its text.
            AccessibilityNodeProvider nodes = view.getAccessibilityNodeProvider();
            for (Short id : ((ComponentsRendererView) view).accessibilityHelper.exploreState.root.children.keySet()) {
                out.println(indent + "  node " + id + ": " + nodes.createAccessibilityNodeInfo(id).getText());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
