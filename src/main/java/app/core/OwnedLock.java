/*
 * ReentrantLock that also carries a Clock; acquire blocks until the lock is held.
 */
package app.core;

import java.util.concurrent.locks.ReentrantLock;

public final class OwnedLock extends ReentrantLock {
    public final Clock owner;

    public OwnedLock(Clock lockOwner) {
        this.owner = lockOwner;
    }

    public final void acquire() {
        super.lock();
    }
}
