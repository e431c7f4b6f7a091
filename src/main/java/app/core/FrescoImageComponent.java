/*
 * Image component that carries a URI, options and caller context and turns them into a
 * PreparedImage memoized per component tree. getOrCreateImage keys on those three values and looks
 * the key up in the tree's object cache. On a miss it builds the request spec and cache key from
 * the shared image providers, then stores the result back. The cache is used only while a tree
 * exists and is not released; otherwise a new PreparedImage is built on each call. Shallow copies
 * drop the controller, so a copy does not share it.
 */
package app.core;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.facebook.lntho.ComponentTree;
import com.facebook.lntho.annotations.Comparable;

import java.util.HashMap;
import java.util.Objects;

public final class FrescoImageComponent extends Component2 {
    public DataSourceHandle controller;

    @Comparable(type = 13)
    public ImageSourceHolder imageSource;

    @Comparable(type = 13)
    public ImageOptions imageOptions;

    @Comparable(type = 13)
    public Uri imageUri;

    @Comparable(type = 13)
    public Object callerContext;

    public FrescoImageComponent() {
        super("FrescoVitoImage2");
    }

    public static PreparedImage getOrCreateImage(FrescoImageComponent comp) {
        RenderScope c = ((Component2) comp).scope;
        Uri uri = comp.imageUri;
        ImageOptions options = comp.imageOptions;
        Object callerContext = comp.callerContext;

        // The key uses the raw options, so null options are cached under null even though the
        // image below is built with ImageOptions.DEFAULTS.
        ImageKey key = new ImageKey(uri, options, callerContext);

        ComponentTree tree = c.componentTree;
        PreparedImage request = null;
        if (tree != null) {
            // Locks the tree, then its object cache, in the same order as the store below. The
            // cache is skipped once the tree is released.
            synchronized (tree) {
                if (!tree.released) {
                    TreeObjectCache litTreeNode = tree.objectCache;
                    synchronized (litTreeNode) {
                        if (litTreeNode.entries == null) {
                            litTreeNode.entries = new HashMap();
                        }
                        request = (PreparedImage) litTreeNode.entries.get(key);
                    }
                }
            }
        }

        // Lookup and store are separate locked sections, so two callers that miss at the same time
        // each build an image and the later store wins.
        if (request == null) {
            Uri uri2 = comp.imageUri;
            ImageOptions options2 = comp.imageOptions;
            Object callerContext2 = comp.callerContext;

            CacheHolder cacheHolder;
            synchronized (ImageProviders.class) {
                cacheHolder = ImageProviders.get().cacheHolder;
            }

            Resources resources = c.androidContext.getResources();
            if (options2 == null) {
                options2 = ImageOptions.DEFAULTS;
            }
            RequestSpec spec = cacheHolder.requestFactory.create(uri2, options2);
            TraceCheck.isTracing();
            // No cache key is made when the pipeline or the spec is absent; a spec with a variant
            // gets a variant key, otherwise a request key, both tied to the caller context.
            CacheKey cacheKey = cacheHolder.imageSetup.pipeline != null && spec != null
                    ? (spec.variant != null ? CacheKeys.forVariant(spec, callerContext2) : CacheKeys.forRequest(spec, callerContext2))
                    : null;
            TraceCheck.isTracing();
            request = new PreparedImage(resources, uri2, options2, spec, cacheKey);

            ComponentTree tree2 = c.componentTree;
            if (tree2 != null) {
                synchronized (tree2) {
                    if (!tree2.released) {
                        TreeObjectCache litTreeNode2 = tree2.objectCache;
                        synchronized (litTreeNode2) {
                            if (litTreeNode2.entries == null) {
                                litTreeNode2.entries = new HashMap();
                            }
                            litTreeNode2.entries.put(key, request);
                        }
                    }
                }
            }
        }

        return request;
    }

    /**
     * Null-safe equality where two nulls are equal; below API 19 the same rule is written by hand.
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(first, second);
        }
        return first == second || first != null && first.equals(second);
    }

    @Override
    public final Component2 makeShallowCopy() {
        FrescoImageComponent copy = (FrescoImageComponent) super.makeShallowCopy();
        copy.controller = null;
        return copy;
    }
}
