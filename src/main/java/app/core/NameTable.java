/*
 * Interface returning an alias string and a label string for an int key.
 */
package app.core;

public interface NameTable {
    String getAlias(int i);

    String getLabel(int i);
}
