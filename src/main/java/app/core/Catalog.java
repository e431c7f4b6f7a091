package app.core;

import android.content.Context;

import java.util.List;

/**
 * A store of saved entries with a size limit, which may be unavailable on a device.
 */
public interface Catalog {
    void initialize(Context context);

    boolean isAvailable();

    /** The largest limit allowed, or -1 when there is none. */
    int getMaxSize();

    void setLimit(int limit, boolean persist) throws StoreException;

    /** The entries stored, or null when there is no store. */
    List getEntries();

    void clear();
}
