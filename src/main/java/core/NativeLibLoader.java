package core;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads native libraries by short name, each at most once per process. A library that is missing
 * throws UnsatisfiedLinkError to the caller and may be tried again.
 */
public final class NativeLibLoader {
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void load(String name) {
        if (loaded.contains(name)) {
            return;
        }
        System.loadLibrary(name);
        loaded.add(name);
    }

    public static synchronized boolean isLoaded(String name) {
        return loaded.contains(name);
    }
}
