package app.core;

/**
 * Base of the queries run over app modules; it holds nothing itself.
 */
public abstract class ModuleQueryBase {
}
