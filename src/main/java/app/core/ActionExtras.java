package app.core;

/**
 * Numbered slots of values that describe a user action (time, kind, key, component...); an
 * empty slot reads as the caller's default.
 */
public final class ActionExtras {
    private final Object[] slots;

    public ActionExtras(int size) {
        this.slots = new Object[size];
    }

    public final ActionExtras set(int slot, Object value) {
        slots[slot] = value;
        return this;
    }

    public final Object getValue(int slot) {
        return slot < slots.length ? slots[slot] : null;
    }

    public final long getLong(int slot, long defaultValue) {
        Object value = getValue(slot);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public final int getInt(int slot, int defaultValue) {
        Object value = getValue(slot);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public final String getString(int slot) {
        Object value = getValue(slot);
        return value instanceof String ? (String) value : null;
    }
}
