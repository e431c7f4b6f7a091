package app.core;

/**
 * Read access to a store of property values.
 */
public interface PropertiesReader {
  Object get(int key);

  String getString(int key);

  byte[] getBytes(int key);

  String[] getStringArray(int key);

  Integer getInteger(int key);

  Long getLong(int key);

  int[] getIntArray(int key);

  int writeTo(ByteBuf out);
}
