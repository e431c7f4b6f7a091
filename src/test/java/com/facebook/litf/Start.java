package com.facebook.litf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppContext;
import app.core.Config2;
import gateway.GatewayStandIn;
import app.core.PrefStore;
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
import java.io.FileReader;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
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
        GatewayStandIn standIn = new GatewayStandIn(Integer.getInteger("gateway.port", 0),
                input == null ? null : new FileReader(input, StandardCharsets.UTF_8), System.out);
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

        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        long seconds = Long.getLong("start.seconds", 5L);
        for (long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
                System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = launch.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target"));
        out.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, "screen.txt"))) {
            dump(root, "", tree);
        }
        System.out.println("screen: " + new File(out, "screen.png") + ", view tree: " + new File(out, "screen.txt"));
        standIn.close();
    }

    private static void dump(View view, String indent, PrintWriter out) {
        out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
