package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Where a FlagStore starts from. No flag has a built-in value in this build, so a fresh store
 * holds only what the server sends.
 */
public final class FlagSources {
    public static final Map<Integer, Object> defaults = Collections.emptyMap();
}
