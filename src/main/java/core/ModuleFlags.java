package core;

/**
 * Options a ModuleEntry is registered with; DEFAULT sets none.
 */
public final class ModuleFlags {
    public static final ModuleFlags DEFAULT = new ModuleFlags(0);

    public final int flags;

    public ModuleFlags(int flags) {
        this.flags = flags;
    }
}
