/*
 * Hands a properties reader to the listener through one callback.
 */
package app.core;

public interface ModelListener {
    void onModel(PropertiesReader properties);
}
