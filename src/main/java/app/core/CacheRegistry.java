/*
 * Holds one process-wide raw map shared through a public static field.
 */
package app.core;

import java.util.HashMap;

public final class CacheRegistry
{
    public static final HashMap entries = new HashMap();
}
