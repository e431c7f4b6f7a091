/*
 * Holds a module store, a flags value, a prefs factory and a collection of ActionListener
 * callbacks. runLoadWithListeners records, for each module name, whether its status token marks it
 * installed, and wraps the run in listener callbacks: onStart, onModuleBegin and onModuleEnd per
 * module, then onFinish. expandDependencies closes a list of module names over a fixed dependency
 * table. notifyFailure forwards a failure to the listeners.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public final class ModuleActionQuery extends ModuleQueryBase {
    public static final Set emptySet = Collections.emptySet();
    public final Integer flags;
    public final Collection listeners;
    public final PrefsFactory prefsFactory;
    public final ArrayList resultList = new ArrayList();
    public final ModuleStore store;

    /**
     * Only a null prefs factory is rejected, with a RuntimeException; the other arguments are
     * stored unchecked.
     */
    public ModuleActionQuery(ModuleStore moduleStore, Integer num, PrefsFactory prefsFactory2, Collection collection) {
        this.store = moduleStore;
        if (prefsFactory2 == null) {
            RuntimeException runtimeException = new RuntimeException("lightSharedPreferencesFactory should never be null during runtime.");
            throw runtimeException;
        }
        this.prefsFactory = prefsFactory2;
        this.flags = num;
        this.listeners = collection;
    }

    /**
     * Returns the IOException of the last module that failed, or null if none did; a failing
     * module also sets resultFuture's exception and does not stop the loop.
     */
    public static IOException runLoadWithListeners(ModuleActionQuery moduleActionQuery, Iterable iterable, LoadContext loadContext, ResultFuture resultFuture) {
        IOException iOException = null;
        try {
            for (ActionListener onStart : (Collection<ActionListener>) moduleActionQuery.listeners) {
                onStart.onStart(loadContext);
            }
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                String moduleName = (String) it.next();
                boolean z = false;
                IOException iOException2 = null;
                try {
                    // An IOException from a begin listener, the status lookup or the store write
                    // is caught here for this module only; other throwables reach the outer catch.
                    try {
                        for (ActionListener onModuleBegin : (Collection<ActionListener>) moduleActionQuery.listeners) {
                            onModuleBegin.onModuleBegin(loadContext, moduleName);
                        }
                        Integer status = moduleActionQuery.store.statusRegistry.getStatus(moduleName);
                        // Compared by identity with the StatusTokens constants; any other status,
                        // including null, stores false.
                        if (status == StatusTokens.INSTALLED || status == StatusTokens.ENABLED) {
                            z = true;
                        }
                        moduleActionQuery.store.installedStore.put(moduleName, z);
                    } catch (IOException e) {
                        iOException2 = e;
                        resultFuture.setException(iOException2);
                    }
                } catch (Throwable th) {
                    for (ActionListener onModuleEnd : (Collection<ActionListener>) moduleActionQuery.listeners) {
                        onModuleEnd.onModuleEnd(loadContext, moduleName, null);
                    }
                    throw th;
                }
                for (ActionListener onModuleEnd2 : (Collection<ActionListener>) moduleActionQuery.listeners) {
                    onModuleEnd2.onModuleEnd(loadContext, moduleName, iOException2);
                }
                if (iOException2 != null) {
                    Log2.logError("AppModuleActionQuery", iOException2, "Exception while loading");
                    iOException = iOException2;
                }
            }
        } finally {
            // Runs even when onStart or a listener throws, passing the last IOException kept so
            // far.
            for (ActionListener onFinish : (Collection<ActionListener>) moduleActionQuery.listeners) {
                onFinish.onFinish(loadContext, iOException);
            }
        }
        return iOException;
    }

    /**
     * Breadth-first walk where the set both collects results and stops a name from being expanded
     * twice. Example: [fizz, okhttp] queues shared0 from fizz, giving {fizz, okhttp, shared0};
     * empty input gives an empty set.
     */
    public static Set expandDependencies(ArrayList arrayList) {
        Set hashSet = new HashSet();
        LinkedList linkedList = new LinkedList(arrayList);
        while (!linkedList.isEmpty()) {
            String str = (String) linkedList.removeFirst();
            if (hashSet.add(str)) {
                int i = 0;
                // i indexes the dependency asked for; the loop ends at the first null, so
                // dependencies must sit at 0, 1, ... without gaps.
                while (true) {
                    int i2 = i + 1;
                    String str2 = "shared0";
                    // Only "fizz" and the media streaming module depend on "shared0", as their first dependency.
                    switch (str) {
                        case "boost":
                        case "java.com.facebook.litf.backgroundlocation":
                        case "java.com.facebook.litf.inappbrowser":
                        case "java.com.facebook.video.heroplayer.service":
                        case "okhttp":
                        case "shared0":
                        case "watls":
                        case "yoga":
                            str2 = null;
                            break;
                        case "fizz":
                        case "java.com.facebook.litf.mediastreaming":
                            if (i != 0) {
                                str2 = null;
                            }
                            break;
                        default:
                            // Unknown names are logged but still land in the result, with no
                            // dependencies.
                            Log2.logMessage("VoltronModuleMetadata", "Unexpected module name: " + str);
                            str2 = null;
                            break;
                    }
                    if (str2 != null) {
                        linkedList.addLast(str2);
                    }
                    if (str2 == null) {
                        break;
                    }
                    i = i2;
                }
            }
        }
        return hashSet;
    }

    /**
     * Calls onFailure on listeners in iteration order; a throwing listener stops the rest.
     */
    public static void notifyFailure(ModuleActionQuery moduleActionQuery, LoadContext loadContext, FailureReason failureReason, Exception exc) {
        for (ActionListener onFailure : (Collection<ActionListener>) moduleActionQuery.listeners) {
            onFailure.onFailure(loadContext, failureReason, exc);
        }
    }
}
