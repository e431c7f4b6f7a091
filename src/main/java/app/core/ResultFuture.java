/*
 * Completes a FutureState at most once, with either a result or an exception, and wakes threads
 * waiting on its lock.
 */
package app.core;

public final class ResultFuture {
    public final FutureState future = new FutureState();

    public final void setException(Exception exc) {
        FutureState futureState = this.future;
        synchronized (futureState.lock) {
            // Later completions are ignored, so whichever of setResult or setException runs first
            // wins.
            if (futureState.completed) {
                return;
            }
            // Java locks are re-entrant, so the nested block on the same lock adds no wait.
            synchronized (futureState.lock) {
                FutureState.preComplete(futureState);
                futureState.completed = true;
                futureState.exception = exc;
                futureState.lock.notifyAll();
            }
        }
        // postComplete runs after the lock is released.
        FutureState.postComplete(futureState);
    }

    public final void setResult(Object obj) {
        FutureState futureState = this.future;
        synchronized (futureState.lock) {
            if (futureState.completed) {
                return;
            }
            synchronized (futureState.lock) {
                FutureState.preComplete(futureState);
                futureState.completed = true;
                futureState.result = obj;
                futureState.lock.notifyAll();
            }
        }
        FutureState.postComplete(futureState);
    }
}
