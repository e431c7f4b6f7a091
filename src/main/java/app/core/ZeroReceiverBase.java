/*
 * Base BroadcastReceiver sharing a static SparseArray registry and an instance counter that starts
 * at 1.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class ZeroReceiverBase extends BroadcastReceiver {

    public static final SparseArray sRegistry = new SparseArray();

    public static int sInstanceCount = 1;
}
