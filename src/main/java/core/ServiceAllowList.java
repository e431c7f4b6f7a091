package core;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which app services may run in this process: all of them, only the listed ones when restricted,
 * or (by default) any.
 */
public final class ServiceAllowList {
    private static ServiceAllowList sInstance;

    public final Context context;
    public final Set<String> allowedServices = Collections.synchronizedSet(new HashSet<String>());
    public volatile boolean restricted;
    public volatile boolean allowAll;

    private ServiceAllowList(Context context) {
        this.context = context;
    }

    /** Whether the named service may serve: all are allowed, or the list is not restricted, or it names it. */
    public boolean allows(String service) {
        return allowAll || !restricted || allowedServices.contains(service);
    }

    public static synchronized ServiceAllowList getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ServiceAllowList(context);
        }
        return sInstance;
    }
}
