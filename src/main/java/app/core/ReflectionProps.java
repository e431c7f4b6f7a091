package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Accessor for system properties that are looked up by reflection.
 */
public final class ReflectionProps {
  public static final Method longMethod;
  public static final Method primaryMethod;
  public static final Method secondaryMethod;
  public static final Method stringMethod;
  /**
   * False when the methods could not be loaded or an invoke hit IllegalAccessException. Lookups
   * then return their defaults. Volatile, so a cleared flag is seen across threads.
   */
  public static volatile boolean available = false;

  /**
   * Returns null for a null method or on any invoke failure. An InvocationTargetException is
   * handed to InvocationErrors first.
   */
  public static Object invokeSafely(Method method, Object... params) {
    if (null == method) return null;
    try {
      return method.invoke(null, params);
    } catch (IllegalAccessException ex) {
      available = false;
    } catch (InvocationTargetException ex) {
      InvocationErrors.handle(ex);
    }
    return null;
  }

  /** @return the named system property, or an empty string if it is unavailable. */
  public static String lookupString(String name) {
    if (available) {
      String out = (String) invokeSafely(stringMethod, name);
      if (out != null) {
        return out;
      }
    }
    return "";
  }

  /** @return the named system property, or 0 if it is unavailable. */
  public static long lookupLong(String name) {
    if (available) {
      // 0L is passed as the method's default argument.
      Long out = (Long) invokeSafely(longMethod, name, 0L);
      if (out != null) {
        return out;
      }
    }
    return 0;
  }

  static {
    // load the method references used for the lookups
    SystemPropertyMethods props = SystemPropertyMethods.load();
    if (props != null) {
      primaryMethod = props.primaryMethod;
      stringMethod = props.stringMethod;
      longMethod = props.longMethod;
      secondaryMethod = props.secondaryMethod;
      available = true;
    } else {
      primaryMethod = stringMethod = longMethod = secondaryMethod = null;
    }
  }
}
