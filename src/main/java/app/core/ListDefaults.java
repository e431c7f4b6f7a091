package app.core;

import java.util.Collections;
import java.util.List;

/**
 * Shared immutable lists for fields that start with no entries.
 */
public final class ListDefaults {
    public static final List EMPTY_LIST = Collections.emptyList();

    private ListDefaults() {
    }
}
