package com.facebook.litf;

import android.app.Application;
import android.content.Intent;

import app.core.AppContext;
import app.core.PrefStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Starts the app as a launcher does: Robolectric creates the manifest's Application, and this
 * prints what the process set up. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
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
    }
}
