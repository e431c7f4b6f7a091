package app.core;

/**
 * Names the device service API a client talks to.
 */
public final class ApiKey {
    public final String name;

    public ApiKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
