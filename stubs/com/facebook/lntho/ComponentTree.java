// Stands in for the maker's UI component library's component tree: the parts the app's image
// component uses, its object cache (A0D) and whether that cache is off (A0K, set once released).
package com.facebook.lntho;

import app.core.TreeObjectCache;

public class ComponentTree {
    public boolean A0K;
    public final TreeObjectCache A0D = new TreeObjectCache();

    /** Drops what the tree cached and stops caching. */
    public synchronized void release() {
        this.A0K = true;
        synchronized (this.A0D) {
            this.A0D.entries = null;
        }
    }
}
