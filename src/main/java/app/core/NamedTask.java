package app.core;

/**
 * A Runnable named by the component that owns it and the work it does, for logs and traces.
 */
public abstract class NamedTask implements Runnable {
    public final String owner;
    public final String name;

    public NamedTask(String owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String toString() {
        return owner + "/" + name;
    }
}
