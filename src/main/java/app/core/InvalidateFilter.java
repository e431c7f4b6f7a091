/*
 * Visitor that invalidates each cache entry whose own key, or for an AliasEntry its aliased key,
 * is in the given set of invalid keys. It always returns null.
 */
package app.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class InvalidateFilter implements EntryVisitor {
    public final FieldRefMaps owner;
    public final Set invalidKeys;

    public InvalidateFilter(FieldRefMaps owner, Set invalidKeys) {
        this.owner = owner;
        this.invalidKeys = invalidKeys;
    }

    @Override
    public final Object visit(CacheEntry entry, Object arg) {
        boolean shouldInvalidate = false;
        Set invalidKeys = this.invalidKeys;
        // A set, so an alias whose aliased key equals its own key is checked only once.
        Set keysToCheck = new HashSet();
        if (entry instanceof AliasEntry) {
            keysToCheck.add(((AliasEntry) entry).aliasedKey);
        }
        keysToCheck.add(entry.getKey());

        Iterator iter = keysToCheck.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            // Stops at the first match, because one listed key is enough to invalidate the entry.
            if (invalidKeys.contains((String) key)) {
                shouldInvalidate = true;
                break;
            }
        }

        if (shouldInvalidate) {
            entry.invalidate();
        }
        return null;
    }
}
