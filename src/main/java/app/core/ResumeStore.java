package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Full-screen videos seen in this process (how often each started) and the position each was
 * stopped at, so it resumes there.
 */
public final class ResumeStore {
    public static final ResumeStore shared = new ResumeStore();

    public final Map<String, Integer> starts = new ConcurrentHashMap<>();
    public final Map<String, Integer> positions = new ConcurrentHashMap<>();

    public final Map<String, Integer> entries() {
        return this.starts;
    }

    public final void record(String videoId, int count) {
        if (videoId != null) {
            this.starts.put(videoId, count);
        }
    }

    public static void save(String videoId, int positionMs) {
        if (videoId != null) {
            shared.positions.put(videoId, positionMs);
        }
    }

    /** The saved position of videoId, or 0. */
    public static int savedPosition(String videoId) {
        Integer saved = videoId == null ? null : shared.positions.get(videoId);
        return saved == null ? 0 : saved;
    }
}
