package core;

import com.facebook.voltron.metadata.VoltronModuleMetadata;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The names of every module this build knows, in index order.
 */
public final class ModuleList {
    public static final ModuleList INSTANCE = new ModuleList();

    public final Set<String> list = new LinkedHashSet<>();

    private ModuleList() {
        for (int i = 0; ; i++) {
            String name = VoltronModuleMetadata.getModuleName(i);
            if (name == null) {
                break;
            }
            list.add(name);
        }
    }
}
