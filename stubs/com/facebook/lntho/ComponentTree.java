// Stands in for the maker's UI component library's component tree: the parts the app's image
// component uses, its object cache and whether that cache is off (set once released).
package com.facebook.lntho;

import app.core.TreeObjectCache;

public class ComponentTree {
    public boolean released;
    public final TreeObjectCache objectCache = new TreeObjectCache();

    /** Drops what the tree cached and stops caching. */
    public synchronized void release() {
        this.released = true;
        synchronized (this.objectCache) {
            this.objectCache.entries = null;
        }
    }
}
