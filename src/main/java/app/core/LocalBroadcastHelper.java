package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The in-process broadcast registry: receivers with their filters, and for each action the
 * receivers that listen for it. One instance per process, made under LOCK.
 */
public final class LocalBroadcastHelper {
    public static final Object LOCK = new Object();
    public static LocalBroadcastHelper instance;

    public final Context context;
    /** Each receiver's filters. */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receivers = new HashMap<>();
    /** For each action, the receivers' filters that name it. */
    public final HashMap<String, ArrayList<IntentFilter>> actions = new HashMap<>();

    public LocalBroadcastHelper(Context context) {
        this.context = context;
    }
}
