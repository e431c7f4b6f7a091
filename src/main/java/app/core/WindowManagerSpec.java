/*
 * Field-name table with one entry, windowManager, plus a one-bit BitSet to match and mutable
 * delegate and screen-context references.
 */
package app.core;

import java.util.BitSet;

public final class WindowManagerSpec extends FieldSpecBase {
      public final String[] fieldNames;
      public final BitSet setFields;
      public ScreenDelegate screenDelegate;
      public ScreenContext windowHost;

      public WindowManagerSpec() {
         this.fieldNames = new String[]{"windowManager"};
         this.setFields = new BitSet(1);
      }
   }
