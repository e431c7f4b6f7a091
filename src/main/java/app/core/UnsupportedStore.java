/*
 * Catalog for a store that is not supported. It reports itself unavailable, with a max size of -1
 * and no entry list, and clear does nothing. initialize and setLimit throw StoreException with
 * StatusTokens.UNSUPPORTED; initialize throws it unchecked through rethrow, since its signature
 * declares no checked exception.
 */
package app.core;

import android.content.Context;

import java.util.List;

public final class UnsupportedStore implements Catalog {
    @Override
    public final void initialize(Context context) {
        throw rethrow(new StoreException(StatusTokens.UNSUPPORTED));
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final int getMaxSize() {
        return -1;
    }

    @Override
    public final void setLimit(int i, boolean z) throws StoreException {
        throw new StoreException(StatusTokens.UNSUPPORTED);
    }

    @Override
    public final List getEntries() {
        return null;
    }

    @Override
    public final void clear() {
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
