package app.core;

/**
 * A metadata entry that can write itself as JSON text.
 */
public interface Factory {
    StringBuilder describe();
}
