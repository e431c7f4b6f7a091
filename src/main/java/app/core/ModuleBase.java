package app.core;

/**
 * Base of module descriptions; it holds nothing itself.
 */
public abstract class ModuleBase {
}
