// Stands in for the maker's analytics library event that lists native libraries which failed to
// load. Only the member the app calls: the shared list the failures are added to.
package com.facebook.analyticslite.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeLibFailureEvent {
    public static final List<String> sFailedLibraries = new CopyOnWriteArrayList<>();
}
