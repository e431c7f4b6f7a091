/*
 * Enum singleton holding one shared atomic counter that starts at zero.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public enum SequenceCounter {
    INSTANCE;
    
    public AtomicInteger counter = new AtomicInteger(0);

    private SequenceCounter() {
    }
}
