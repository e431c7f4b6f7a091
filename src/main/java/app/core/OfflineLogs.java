package app.core;

import java.util.List;

/**
 * What OfflineLogCache read back: the stored log entries, oldest first (null when none were
 * written), and how often the file started over because it grew past its limit.
 */
public final class OfflineLogs {
    public final List<String> logs;
    public final int rotationCount;

    public OfflineLogs(List<String> logs, int rotationCount) {
        this.logs = logs;
        this.rotationCount = rotationCount;
    }
}
