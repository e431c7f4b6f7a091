package app.core;

import java.lang.reflect.Method;

/**
 * The static methods of android.os.SystemProperties, looked up by reflection since the class is
 * not public API: get(String, String), get(String), getLong(String, long) and
 * getBoolean(String, boolean).
 */
public final class SystemPropertyMethods {
    public final Method primaryMethod;
    public final Method stringMethod;
    public final Method longMethod;
    public final Method secondaryMethod;

    public SystemPropertyMethods(Method primaryMethod, Method stringMethod, Method longMethod, Method secondaryMethod) {
        this.primaryMethod = primaryMethod;
        this.stringMethod = stringMethod;
        this.longMethod = longMethod;
        this.secondaryMethod = secondaryMethod;
    }

    /** Null when the class or any of the methods can't be found. */
    public static SystemPropertyMethods load() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return new SystemPropertyMethods(
                    cls.getMethod("get", String.class, String.class),
                    cls.getMethod("get", String.class),
                    cls.getMethod("getLong", String.class, long.class),
                    cls.getMethod("getBoolean", String.class, boolean.class));
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
            return null;
        }
    }
}
