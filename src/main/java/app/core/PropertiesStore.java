/*
 * Keeps numbered property values in an in-memory map and persists them to a file as a flat binary
 * list. Every read and write locks on store, and the typed getters return null when a key is
 * absent or holds another type. The file-backed constructor loads PropertiesStore_v02. If that
 * load fails, or property 26 does not match the cache key, it lays preloaded defaults over
 * whatever loaded, migrates four fields from the v01 file, records the key and saves. Writers mark
 * the store dirty, and save writes the whole map only when it is dirty and a FileStore exists.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Encapsulates a store of values for numbered properties.
 */
public final class PropertiesStore implements PropertiesReader {
  /**
   * Sentinel for a removal. It is written as type code 5, and readAll and the preload loop delete
   * the key when they meet it instead of storing it.
   */
  public static final Object DELETED_MARKER = new Object();

  public final ImageCache store = new ImageCache();
  public final FileStore fileStore;
  public final Config logger;
  /**
   * True while the map holds changes not yet written. A failed write leaves it set, so the next
   * save tries again.
   */
  public boolean dirty;
  public final String cacheKey;
  /**
   * Holds Long.MIN_VALUE while the store is clean. It is set to the current time when the store
   * first turns dirty and left alone by later dirty marks, so it records when unsaved changes
   * began.
   */
  public long lastSavedTime;
  public String fileName;

  public PropertiesStore() {
    this(DefaultLogger.INSTANCE);
  }

  /**
   * There is no FileStore here, so save never writes and the values live only in memory.
   */
  public PropertiesStore(Config logger) {
    this.logger = logger;
    this.fileStore = null;
    setDirtyFlag(this, false);
    cacheKey = null;
  }

  @SuppressWarnings("unchecked")
  public PropertiesStore(FileStore fileStore, Map preloadedProperties, Config loggerForFileStore,
      String businessFileName) {
    this.fileStore = fileStore;
    logger = loggerForFileStore;
    setDirtyFlag(this, false);
    lastSavedTime = (Long.MIN_VALUE);
    fileName = "PropertiesStore_v02";
    this.cacheKey = businessFileName;

    // first try loading from the file store
    boolean ok = false;
    byte[] bytes = FileStore.read(fileName);
    if (bytes != null) {
      try {
        ByteBuf in = new ByteBuf(bytes);
        // If reading throws part way through, the entries already applied stay in the map and the
        // defaults below are laid over them.
        readAll(store, in);
        ok = true;
      } catch (Exception ex) {
        // if we encounter any error while reading the properties from the
        // file store, we fall back to the preloaded properties and
        // delete the unreadable file
        new File(Storage.DEFAULT.resolve(fileName).path).delete();
      }
    }
    // property 26 holds the cache key the properties were saved under
    if (!ok
        || (businessFileName != null && !businessFileName.equals(getString(26)))) {
      // couldn't read previously saved properties? populate default values
      // from preloaded properties
      for (Map.Entry e : ((Map<Integer, Object>) preloadedProperties).entrySet()) {
        // Keys must be Integer; they are narrowed to short, as on disk.
        short key = ((Integer) e.getKey()).shortValue();
        Object value = e.getValue();
        // Null defaults are skipped, which leaves any value loaded from the file in place.
        if (value != null) {
          if (value == DELETED_MARKER) {
            store.remove(key);
          } else {
            store.put(key, value);
          }
        }
      }
      // one time migration (from v01 to v02)
      bytes = FileStore.read("PropertiesStore_v01");
      if (bytes != null) {
        try {
          ByteBuf in = new ByteBuf(bytes);
          // Each v01 record is a name string followed by a typed value. Only httpcont, cid, flags
          // and platinf map to ids 1, 3, 4 and 5; any other name is read and dropped.
          while (in.getRemaining() > 0) {
            String key = in.readStringField();
            Object value = readValue(in);

            int propId = -1;

            if (key.equals("httpcont")) {
              propId = 1;
            } else if (key.equals("cid")) {
              propId = 3;
            } else if (key.equals("flags")) {
              propId = 4;
            } else if (key.equals("platinf")) {
              propId = 5;
            }

            if (propId != -1) {
              store.put(propId, value);
            }
          }
        } catch (Exception ex) {
          // Records migrated before the error are kept.
          this.logger.logError((short) 118, null, ex);
        }
      }
      // A non-null cache key is stored in property 26, so the check above passes on the next load.
      if (cacheKey != null) {
        synchronized (store) {
          String prevBusinessFileName = getString(26);
          if (prevBusinessFileName == null || !prevBusinessFileName.equals(businessFileName)) {
            store.put(26, businessFileName);
            setDirtyFlag(this, true);
          }
          save();
        }
      }
      // The store is forced dirty so the seeded and migrated values reach the v02 file even when
      // property 26 already matched.
      setDirtyFlag(this, true);
      save();
    }
  }

  /**
   * Like the getters below, this returns null when the key is absent or holds another type. For
   * example, a key holding Integer 5 gives null from getLong, not 5.
   */
  public final Byte getByte(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof Byte) {
        return (Byte) v;
      }
      return null;
    }
  }

  public String[] getStringArray(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof String[]) {
        return (String[]) v;
      }
      return null;
    }
  }

  public int[] getIntArray(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof int[]) {
        return (int[]) v;
      }
      return null;
    }
  }

  public Integer getInteger(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof Integer) {
        return (Integer) v;
      }
      return null;
    }
  }

  public Long getLong(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof Long) {
        return (Long) v;
      }
      return null;
    }
  }

  public String getString(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof String) {
        return (String) v;
      }
      return null;
    }
  }

  public byte[] getBytes(int key) {
    synchronized (store) {
      Object v = store.get(key);
      if (v instanceof byte[]) {
        return (byte[]) v;
      }
      return null;
    }
  }

  /**
   * Returns the raw value with no type check.
   */
  public Object get(int key) {
    synchronized (store) {
      return store.get(key);
    }
  }

  /**
   * Writes every entry through writeValue, walking the keys from last to first, and returns how
   * far the buffer position moved. No 462 terminator is written, so readAll stops at the end of
   * the data.
   */
  public final int writeTo(ByteBuf out) {
    synchronized (store) {
      int startPos = out.getPosition();
      int[] props = store.keys();
      for (int i = props.length - 1; i >= 0; i--) {
        int id = props[i];
        writeValue(out, id, store.get(id));
      }
      return out.getPosition() - startPos;
    }
  }

  /**
   * Only an existing Integer equal to value counts as unchanged. save runs either way and writes
   * only if the store is dirty.
   */
  public final void putInt(int key, int value) {
    synchronized (store) {
      Integer prevValue = getInteger(key);
      if (prevValue == null || prevValue != value) {
        store.put(key, Integer.valueOf(value));
        setDirtyFlag(this, true);
      }
      save();
    }
  }

  /**
   * Serializes the whole map into one buffer; flip makes the written bytes readable. If the output
   * cannot be opened, the method returns with the store still dirty.
   */
  public final void save() {
    if (fileStore != null && dirty) {
      ByteBuf out = new ByteBuf();
      writeTo(out);
      out.flip();
      FileOutputStream stream;
      try {
        stream = fileStore.storage.openOutput(fileName, StatusTokens.DEFAULT);
      } catch (FileNotFoundException e) {
        return;
      }
      boolean written = false;
      try {
        stream.write(out.readAll());
        written = true;
      } catch (IOException e) {
        // the store stays dirty
      } finally {
        try {
          stream.close();
        } catch (IOException e) {
          ErrorReporter.INSTANCE.logError((short) 117, null, e);
        }
      }
      // Dirty is cleared once the bytes are written, even if close then failed.
      if (written) {
        setDirtyFlag(this, false);
      }
    }
  }

  /**
   * Reads one type code and its payload. An unknown code returns null after consuming only the
   * code byte.
   */
  public static Object readValue(WireInput in) {
    switch (in.readByteValue()) {
      case 1:
        return Long.valueOf(in.readInt64());
      case 2:
        return in.readStringField();
      case 3:
        return Integer.valueOf(in.readInt32());
      case 4:
        {
          // Lengths are read as a short, and elements are filled from the last index down to match
          // writeValue, which writes them last to first. So [a, b] goes out as b, a and comes back
          // as [a, b].
          int len = in.readShortValue();
          String[] data = new String[len];
          while (--len >= 0) {
            data[len] = in.readStringField();
          }
          return data;
        }
      case 5:
        return DELETED_MARKER;
      case 6:
        {
          int len = in.readShortValue();
          int[] data = new int[len];
          while (--len >= 0) {
            data[len] = in.readInt32();
          }
          return data;
        }
      case 7:
        {
          int len = in.readShortValue();
          byte[] data = new byte[len];
          while (--len >= 0) {
            data[len] = in.readByteValue();
          }
          return data;
        }
      case 8:
        return in.readByteValue();
      default:
        return null;
    }
  }

  /**
   * Writes the id as a short, then a type code and its payload. The codes here must match the
   * cases in readValue.
   */
  public static void writeValue(ByteBuf out, int propId, Object value) {
    out.putShort((short) propId);
    if (value instanceof Long) {
      out.putByte((byte) 1);
      out.putLong(((Long) value).longValue());
    } else if (value instanceof String) {
      out.putByte((byte) 2);
      out.writeString((String) value);
    } else if (value instanceof Integer) {
      out.putByte((byte) 3);
      out.putInt(((Integer) value).intValue());
    } else if (value instanceof String[]) {
      out.putByte((byte) 4);
      String[] data = (String[]) value;
      int len = data.length;
      out.putShort((short) len);
      while (--len >= 0) {
        out.writeString(data[len]);
      }
    } else if (value instanceof int[]) {
      out.putByte((byte) 6);
      int[] data = (int[]) value;
      int len = data.length;
      out.putShort((short) len);
      while (--len >= 0) {
        out.putInt(data[len]);
      }
    } else if (value == DELETED_MARKER) {
      out.putByte((byte) 5);
    } else if (value instanceof byte[]) {
      out.putByte((byte) 7);
      byte[] data = (byte[]) value;
      int len = data.length;
      out.putShort((short) len);
      while (--len >= 0) {
        out.putByte(data[len]);
      }
    } else if (value instanceof Byte) {
      out.putByte((byte) 8);
      byte data = ((Byte) value).byteValue();
      out.putByte(data);
    }
  }

  public static void readAll(ImageCache props, WireInput in) {
    // Key 462 ends reading early, so a property with that id is never loaded from a buffer.
    int terminator = 462;
    boolean terminated = false;
    while (in.getRemaining() > 0 && !terminated) {
      int key = in.readShortValue();
      if (key == terminator) {
        terminated = true;
      } else {
        Object value = readValue(in);
        if (value != null) {
          if (value == DELETED_MARKER) {
            props.remove(key);
          } else {
            props.put(key, value);
          }
        }
      }
    }
  }

  public static void setDirtyFlag(PropertiesStore store, boolean isDirty) {
    store.dirty = isDirty;
    if (isDirty) {
      if (store.lastSavedTime == (Long.MIN_VALUE)) {
        store.lastSavedTime = System.currentTimeMillis();
      }
    } else {
      store.lastSavedTime = Long.MIN_VALUE;
    }
  }
}
