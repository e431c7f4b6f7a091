package core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of calls made through it, in order, for later reporting.
 */
public final class CallRecorder {
    private final List<String> calls = new ArrayList<>();

    public synchronized void record(String call) {
        calls.add(call);
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }
}
