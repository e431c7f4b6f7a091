/*
 * Supplies the wrapped string, or the text "unset" when it is null or empty, so get() never
 * returns null.
 */
package app.core;

import android.text.TextUtils;

public final class OptionalStringSupplier implements Supplier2 {
  public final String value;

  public OptionalStringSupplier(String value) {
    this.value = value;
  }

  @Override
  public Object get() {
    return TextUtils.isEmpty(this.value) ? "unset" : this.value;
  }
}
