package app.core;

/**
 * Why a module load was asked for; listeners get it with every callback of the load.
 */
public final class LoadContext {
    public final String reason;

    public LoadContext(String reason) {
        this.reason = reason;
    }
}
