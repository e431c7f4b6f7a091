/*
 * AsyncResult that rejects a null value or a null failure through checkNotNull before handing it
 * to the parent setter.
 */
package app.core;

import java.util.Map;

public final class NonNullResult extends AsyncResult {
    @Override
    public final boolean set(Object obj, boolean b, Map map) {
        Preconditions.checkNotNull(obj);
        return super.set(obj, b, map);
    }

    @Override
    public final boolean setFailure(Throwable t) {
        Preconditions.checkNotNull(t);
        return super.setFailure(t);
    }
}
