package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers whether an optional Component is part of this build, by looking its class up once.
 */
public final class ComponentRegistry {
    private static final ConcurrentHashMap<Integer, Boolean> sAvailable = new ConcurrentHashMap<>();

    public static boolean isAvailable(int id) {
        Boolean cached = sAvailable.get(id);
        if (cached != null) {
            return cached;
        }
        boolean available = false;
        for (Component component : Component.values()) {
            if (component.id == id) {
                try {
                    Class.forName(component.className, false, ComponentRegistry.class.getClassLoader());
                    available = true;
                } catch (ClassNotFoundException | LinkageError e) {
                    available = false;
                }
                break;
            }
        }
        sAvailable.put(id, available);
        return available;
    }
}
