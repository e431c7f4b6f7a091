/*
 * ArrayCodec that also exposes a Java Class through getJavaClass.
 */
package app.core;

public interface ClassCodec extends ArrayCodec {
    Class getJavaClass();
}
