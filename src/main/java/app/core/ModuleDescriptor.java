/*
 * Mutable module record with public name, path, enabled flag and min and max version fields.
 */
package app.core;

public final class ModuleDescriptor extends ModuleBase {
    public boolean enabled;
    public int maxVersion;
    public int minVersion;
    public String name;
    public String path;
}
