/*
 * Records the id of the thread that constructs the instance, in a mutable field.
 */
package app.core;

public final class ThreadIdHolder {
    public int tid = android.os.Process.myTid();
}
