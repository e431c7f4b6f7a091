package app.core;

/**
 * Stands for a missing metadata entry; it is written as JSON null.
 */
public final class NoOpFactory implements Factory {
    @Override
    public final StringBuilder describe() {
        return new StringBuilder("null");
    }
}
