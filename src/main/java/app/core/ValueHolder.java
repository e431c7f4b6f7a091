/*
 * Wraps a single Payload in a final reference set at construction.
 */
package app.core;

public final class ValueHolder {
  public final Payload value;

  public ValueHolder(Payload value) {
    this.value = value;
  }
}
