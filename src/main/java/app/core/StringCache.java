/*
 * Holds one mutable static string shared by all callers, null until some code assigns it.
 */
package app.core;

public final class StringCache {
  public static String value;
}
