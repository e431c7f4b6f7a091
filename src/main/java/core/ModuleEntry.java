package core;

/**
 * A module added to ConfigRegistry by hand: the action to take (an ActionType value), which
 * module, where its files are, and its options.
 */
public final class ModuleEntry {
    public final Integer action;
    public final ModuleKind kind;
    public final ModuleSource source;
    public final ModuleFlags flags;

    public ModuleEntry(Integer action, ModuleKind kind, ModuleSource source, ModuleFlags flags) {
        this.action = action;
        this.kind = kind;
        this.source = source;
        this.flags = flags;
    }
}
