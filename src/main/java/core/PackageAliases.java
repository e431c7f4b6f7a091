package core;

import app.core.Config2;

import java.util.HashMap;
import java.util.Map;

/**
 * Package names recorded under another name in the device id. The pairs come from the stored
 * config value "package_aliases", written as "package=alias" entries separated by commas.
 */
public final class PackageAliases {
    static final String KEY = "package_aliases";

    /** Reads the stored pairs on each call, so a config update applies at once. */
    public static Map getAliases() {
        Map<String, String> aliases = new HashMap<>();
        String stored = Config2.getString(KEY, "");
        if (stored == null) {
            return aliases;
        }
        for (String entry : stored.split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && eq < entry.length() - 1) {
                aliases.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
        return aliases;
    }
}
