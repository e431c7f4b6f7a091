/*
 * Declares a store of byte arrays keyed by single characters, plus tag and label.
 */
package app.core;

public interface CharKeyedStore {
    String getTag();
    byte[] getBytes(char key);
    boolean contains(char key);
    void put(char key, byte[] bytes);
    void clear();
    String getLabel();
}
