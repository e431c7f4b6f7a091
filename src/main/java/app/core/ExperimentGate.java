package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The experiment and gatekeeper values the server sends, keyed by numeric id. Values are kept as
 * text, persisted in the "experiment_gates" preferences file so they are known at the next start
 * before the server is reached, and parsed by the typed getters. An id that is unset, or whose
 * text does not parse as the requested kind, gives the caller's default. store, config, values
 * and INSTANCE are the one store under the names callers use; the session's FlagStore and the
 * property readers (the server selector's, the screens' model) read it too.
 */
public final class ExperimentGate implements PropertiesReader {
    public static final String PREFS_NAME = "experiment_gates";
    public static final String SEPARATOR = ",";

    public static final ExperimentGate INSTANCE = new ExperimentGate();
    public static final ExperimentGate store = INSTANCE;
    public static final ExperimentGate config = INSTANCE;
    public static final ExperimentGate values = INSTANCE;

    private final Map<Integer, String> raw = new ConcurrentHashMap<>();
    private volatile boolean loaded;

    private SharedPreferences prefs() {
        Context context = AppContextHolder.application;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, 0);
    }

    /** Reads the persisted values once a context exists; values set before that are kept. */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (loaded) {
                return;
            }
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                try {
                    raw.putIfAbsent(Integer.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                } catch (NumberFormatException ignored) {
                    // not a gate id
                }
            }
            loaded = true;
        }
    }

    /** Stores a value from the server; null removes it. */
    public void set(int id, String value) {
        ensureLoaded();
        if (value == null) {
            raw.remove(id);
        } else {
            raw.put(id, value);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(Integer.toString(id));
            } else {
                editor.putString(Integer.toString(id), value);
            }
            editor.apply();
        }
    }

    /** The text of the value, or null when unset. */
    public String getString(int id) {
        ensureLoaded();
        return raw.get(id);
    }

    public Integer getIntOrNull(int id) {
        String text = getString(id);
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getLongOrNull(int id) {
        String text = getString(id);
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Integer getInteger(int id) {
        return getIntOrNull(id);
    }

    public Long getLong(int id) {
        return getLongOrNull(id);
    }

    /** The value as a number (Long), else as on or off (Boolean), else its text; null when unset. */
    public Object get(int id) {
        Object value = getLongOrNull(id);
        if (value == null) {
            value = getBooleanOrNull(id);
        }
        return value != null ? value : getString(id);
    }

    /** The bytes of the value's text, one per character (ISO-8859-1), or null when unset. */
    public byte[] getBytes(int id) {
        String text = getString(id);
        return text == null ? null : text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Writes each value's id and text as PropertiesStore.writeValue does; the bytes written. */
    public int writeTo(ByteBuf out) {
        ensureLoaded();
        int start = out.getPosition();
        for (Map.Entry<Integer, String> entry : raw.entrySet()) {
            PropertiesStore.writeValue(out, entry.getKey(), entry.getValue());
        }
        return out.getPosition() - start;
    }

    public Byte getByte(int id) {
        Integer value = getIntOrNull(id);
        return value == null ? null : Byte.valueOf(value.byteValue());
    }

    /** "1" and "true" (any case) are on, "0" and "false" off; anything else is unset. */
    public Boolean getBooleanOrNull(int id) {
        String text = getString(id);
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.equals("1") || t.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (t.equals("0") || t.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /** The comma-separated parts of the value, or null when unset. */
    public String[] getStringArray(int id) {
        String text = getString(id);
        if (text == null) {
            return null;
        }
        return text.isEmpty() ? new String[0] : text.split(SEPARATOR, -1);
    }

    /** The comma-separated numbers of the value, or null when unset or not all numbers. */
    public int[] getIntArray(int id) {
        String[] parts = getStringArray(id);
        if (parts == null) {
            return null;
        }
        int[] result = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    public static boolean isEnabled(int id, boolean defaultValue) {
        Boolean value = INSTANCE.getBooleanOrNull(id);
        return value == null ? defaultValue : value.booleanValue();
    }

    /** Off when unset. */
    public static boolean isEnabled(int id) {
        return isEnabled(id, false);
    }

    public static boolean getBool(int id) {
        return isEnabled(id, false);
    }

    public static boolean getBoolOrDefault(int id, boolean defaultValue) {
        return isEnabled(id, defaultValue);
    }

    public static boolean getBoolean(int id, boolean defaultValue) {
        return isEnabled(id, defaultValue);
    }

    public static int getInt(int id, int defaultValue) {
        Integer value = INSTANCE.getIntOrNull(id);
        return value == null ? defaultValue : value.intValue();
    }

    /** 0 when unset. */
    public static int getInt(int id) {
        return getInt(id, 0);
    }

    /** The number of gate id, defaultValue when unset. */
    public static int getNumber(int id, int defaultValue) {
        return getInt(id, defaultValue);
    }

    public static boolean getFlag(int id, boolean defaultValue) {
        return isEnabled(id, defaultValue);
    }

    public static int getIntOrDefault(int id, int defaultValue) {
        return getInt(id, defaultValue);
    }

    public static int getIntValue(int id) {
        return getInt(id, 0);
    }

    public static long getLong(int id, long defaultValue) {
        Long value = INSTANCE.getLongOrNull(id);
        return value == null ? defaultValue : value.longValue();
    }

    /** The raw numeric value, 0 when unset. */
    public static long getValue(int id) {
        return getLong(id, 0L);
    }
}
