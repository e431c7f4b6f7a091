package core;

import app.core.StatusTokens;

import com.facebook.voltron.metadata.VoltronModuleMetadata;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The status of each module. Every module of this build ships inside the app, so a known module
 * starts INSTALLED and becomes ENABLED once loaded.
 */
public final class ModuleRegistry {
    public static final ModuleRegistry DEFAULT = new ModuleRegistry();

    private final Map<String, Integer> statuses = new HashMap<>();

    /**
     * Throws for a name this build does not know.
     */
    public synchronized Integer getStatus(String moduleName) throws IOException {
        if (VoltronModuleMetadata.getModuleIndex(moduleName) < 0) {
            throw new IOException("Unknown module: " + moduleName);
        }
        Integer status = statuses.get(moduleName);
        return status != null ? status : StatusTokens.INSTALLED;
    }

    public synchronized void setStatus(String moduleName, Integer status) {
        statuses.put(moduleName, status);
    }
}
