package app.core;

import java.util.Map;

/**
 * Objects a component tree keeps for its components between layouts (prepared images, by key);
 * made on first use, under the cache's own lock.
 */
public final class TreeObjectCache {
    public Map entries;
}
