/*
 * Describes a request for a set of modules, identified by a sequential id drawn from a
 * process-wide counter.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackedRequest {
    public static final AtomicInteger nextId = new AtomicInteger();
    public final int id;
    public final Integer useCase;
    public final Set<String> modules;

    public TrackedRequest(Set<String> set, Integer num, String str) {
        // Exactly one of use case and description must be given; the description is only checked,
        // never stored.
        if ((num == null) == (str == null)) {
            throw new IllegalArgumentException("One and only one of useCase and useCaseDescription must be null");
        } else {
            this.id = nextId.getAndIncrement();
            this.modules = set;
            this.useCase = num;
        }
    }
}
