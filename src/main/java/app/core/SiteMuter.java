package app.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The entity ids the user muted for this session; typeahead leaves them out of its results.
 */
public final class SiteMuter {
    private final Set<Long> muted = Collections.synchronizedSet(new HashSet<Long>());

    public void mute(long id) {
        this.muted.add(id);
    }

    public void unmute(long id) {
        this.muted.remove(id);
    }

    public boolean isMuted(long id) {
        return this.muted.contains(id);
    }
}
