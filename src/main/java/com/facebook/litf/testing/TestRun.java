package com.facebook.litf.testing;

import android.os.Debug;

/**
 * This app's test-run settings, read from Java system properties. A process is in a test run when
 * any property with a test prefix is set (facebook.*, igcarbon.*, fb.e2e.*), for example
 * facebook.lite.ServerHost pointing the client at a local gateway. The cached counts and user
 * name are filled by their readers on first use.
 */
public final class TestRun {
    public static final String[] PREFIXES = {"facebook.", "igcarbon.", "fb.e2e."};
    public static final String SERVER_HOST = "facebook.lite.ServerHost";
    public static final String SERVER_PORT = "facebook.lite.ServerPort";
    public static final String USE_LOCAL_SERVER = "facebook.lite.UseLocalServer";

    public static final TestRun sInstance = new TestRun();

    public static volatile Integer sGkOverrideCount;
    public static volatile Integer sQeOverrideCount;
    public static volatile String sE2eUsername;
    public static volatile boolean sProfiling;
    /** Whether the test run keeps screens out of the screen cache; read once, when first needed. */
    public static volatile Boolean killScreenCache;

    /** Whether the property name is set to true. */
    public static boolean hasFlag(String name) {
        return Boolean.parseBoolean(System.getProperty(name));
    }

    public static boolean hasProperty(String name) {
        return System.getProperty(name) != null;
    }

    public static String getProperty(String name) {
        return System.getProperty(name);
    }

    public static String getStringArg(String name) {
        return System.getProperty(name);
    }

    /** The property as a decimal int, or the default when unset or not a number. */
    public static int getIntArg(String name, int defaultValue) {
        return Integer.getInteger(name, defaultValue);
    }

    /** The property as a decimal Integer, or the default when unset or not a number. */
    public static Integer getIntProperty(String name, Integer defaultValue) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether the test run asks for the local development server (facebook.lite.UseLocalServer
     * set to true), whose host LocalServerFinder looks up.
     */
    public static boolean useLocalServer() {
        return Boolean.parseBoolean(System.getProperty(USE_LOCAL_SERVER));
    }

    public static boolean isRunning() {
        for (String name : System.getProperties().stringPropertyNames()) {
            for (String prefix : PREFIXES) {
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A test run that points the client at its own gateway host. */
    public static boolean isActive() {
        return hasProperty(SERVER_HOST);
    }

    /** The user id a test run signs in as (facebook.lite.UserId), 0 when unset or not a number. */
    public static long getUserId() {
        return Long.getLong("facebook.lite.UserId", 0L);
    }

    /** Whether the test run names the gateway port to use. */
    public static boolean isPortOverridden() {
        return hasProperty(SERVER_PORT);
    }

    /** An end-to-end test, which sets fb.e2e.* properties. */
    public static boolean isEndToEndTest() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("fb.e2e.")) {
                return true;
            }
        }
        return false;
    }

    /** The test run this process executes, or null outside one. */
    public static TestRun getCurrentRun() {
        return isRunning() ? sInstance : null;
    }

    /** Starts method tracing into the "startup" trace file, once per process. */
    public static synchronized void startProfiling() {
        if (sProfiling) {
            return;
        }
        sProfiling = true;
        Debug.startMethodTracing("startup");
    }
}
