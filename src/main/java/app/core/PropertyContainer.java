package app.core;

/**
 * An object whose fields can be read and written by name: getProperty and setProperty for the
 * current values, setSavedProperty to put back a value that was overridden for a while.
 */
public interface PropertyContainer {
    Object getProperty(String name);

    void setProperty(String name, Object value);

    void setSavedProperty(String name, Object value);
}
