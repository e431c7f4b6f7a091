package app.core;

import com.facebook.litf.testing.TestRun;

/**
 * Process-wide switches set during startup: two experiment gates copied by
 * AppStartupController, and the test run this process executes (null outside a test run).
 */
public final class RuntimeFlags {
    public static volatile boolean gate368Off;
    public static volatile boolean gate1044;
    public static volatile TestRun vmFlag;
}
