package app.core;

/**
 * The MemoryTrimHelper that ignores trims and drops listeners; MemoryTrimHelper's methods check
 * for this type.
 */
public final class NoOpMemoryTrimHelper extends MemoryTrimHelper {
}
