package app.core;

import java.util.HashMap;

/**
 * A text component whose fields are read and written by name, and which can keep the original
 * value of a field while a client-side override is in force: saveOriginalValue stores it under
 * the field's key in properties, and the subclass's restore methods take it back out. It may
 * also be cached under a second key (aliasedKey), which invalidation checks besides its own.
 */
public abstract class AliasEntry extends TextComponent implements PropertyContainer {
    /** The second cache key this entry answers to, or null. */
    public String aliasedKey;

    /** Original values of overridden fields by key; null while nothing is overridden. */
    public HashMap<Integer, Object> properties;

    /**
     * Keeps value as the original under key. Only the first save counts, so repeated overrides
     * still restore the value from before the first one.
     */
    public final void saveOriginalValue(int key, Object value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        if (!properties.containsKey(key)) {
            properties.put(key, value);
        }
    }

    /** The public field called name (see RecordData.getPropertyValue). */
    @Override
    public Object getProperty(String name) {
        return getPropertyValue(name);
    }

    /** Sets the public field called name (see RecordData.setPropertyValue). */
    @Override
    public void setProperty(String name, Object value) {
        setPropertyValue(name, value);
    }

    /**
     * A saved-property write of a name the subclass does not override temporarily: no original
     * is kept for it, so it is a plain write.
     */
    @Override
    public void setSavedProperty(String name, Object value) {
        setProperty(name, value);
    }
}
