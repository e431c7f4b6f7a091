package com.facebook.litf.components;

import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import app.core.AppContext;
import app.core.BaseProps;
import app.core.CallSession;
import app.core.ComponentTree2;
import app.core.ErrorLogger;
import app.core.Image;
import app.core.ImageFetcher;
import app.core.LithoAnimatedDrawable;
import app.core.RecordData;
import app.core.WebConfig;
import app.core.WebViewComponent;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;
import com.facebook.litf.components.web.WebProps;
import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.litf.widget.FbInlineWebView;
import com.facebook.lntho.ComponentHost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Mounts the image and web view components of the drawn screens into the renderer view, on the
 * main thread after each render request: a host view per image component, tagged with the
 * component's native id (as the play/pause command finds it), placed where the component is drawn
 * and holding a LithoAnimatedDrawable. The image's bytes come through the image fetcher (memory
 * cache, disk cache or the gateway), are decoded at the size the image is shown, fitted into the
 * component's box, and go into the host's drawable. Each box has a bare view and each web view component its
 * FbInlineWebView, tagged and placed the same way; views whose component is gone are taken down.
 */
public final class ImageHostMounter {
    /** The image id each host shows or is loading. */
    private static final Map<ComponentHost, Long> loading = new WeakHashMap<>();
    /** The drawn screen of each mounted view's tag; views of other tags are taken down. */
    private static final Map<Object, MScreen> screens = new HashMap<>();

    private ImageHostMounter() {
    }

    /**
     * Mounts, places and takes down the image hosts of every screen the window draws. The current
     * screen itself is drawn by the renderer view, so the renderer view carries its native id (the
     * burn-in finds a top-level sticker's parent view by it).
     */
    public static void mountAll(AndroidWindowManager manager) {
        ComponentsRendererView root = manager.rendererView;
        MScreen screen = manager.getCurrentScreen();
        screens.clear();
        if (screen != null) {
            if (screen.nativeId == 0) {
                screen.nativeId = View.generateViewId();
            }
            root.setTag(String.valueOf(screen.nativeId));
        }
        for (MScreen drawn : manager.getDrawnScreens()) {
            if (drawn.hidden) {
                continue;
            }
            int left = drawn.x - drawn.scrollX;
            int top = WindowManager.getScreenTop(manager, drawn) - drawn.scrollY;
            // The event thread may change the children meanwhile: a copy of each list is walked.
            Set<Object> mounted = new HashSet<>();
            for (RecordData child : drawn.getChildren().toArray(new RecordData[0])) {
                place(manager, child, left + child.x, top + child.y, mounted);
            }
            for (Object tag : mounted) {
                screens.put(tag, drawn);
            }
        }
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if ((child instanceof ComponentHost || child instanceof FbInlineWebView || child.getClass() == View.class)
                    && !screens.containsKey(child.getTag())) {
                loading.remove(child);
                root.removeViewAt(i);
            }
        }
    }

    /** The drawn screen view was mounted for, or null. */
    public static MScreen screenOf(View view) {
        return screens.get(view.getTag());
    }

    /** Mounts record drawn at (x, y), or the images of a container's children as the container stacks them. */
    private static void place(AndroidWindowManager manager, RecordData record, int x, int y, Set<Object> shown) {
        if (record.hidden || !(record instanceof BaseProps)) {
            return;
        }
        if (record instanceof WebViewComponent) {
            // A web view is not drawn: its FbInlineWebView, configured from the component, is mounted.
            WebViewComponent web = (WebViewComponent) record;
            View view = tagged(manager, web, shown);
            if (view == null) {
                FbInlineWebView page = new FbInlineWebView(manager.activity);
                page.setTag(String.valueOf(web.nativeId));
                manager.rendererView.addView(page, new FrameLayout.LayoutParams(web.width, web.height));
                WebProps props = new WebProps(web.url, web.html, null, web.useUrl, web.scrollable, web.contentType,
                        web.encoding, web.linkHandling, web.enabled, web.watchAndBrowse);
                props.webConfig = new WebConfig(web.allowPermissions, web.loggingId, web.linkHandling);
                page.configure(props);
                view = page;
            }
            setBounds(view, x, y, web.width, web.height);
            return;
        }
        if (record instanceof ComponentTree2) {
            ComponentTree2 tree = (ComponentTree2) record;
            // A bare view stands for the box: the burn-in reads a sticker's parent's rotation and scale from it.
            View box = tagged(manager, tree, shown);
            if (box == null) {
                box = new View(manager.activity);
                box.setTag(String.valueOf(tree.nativeId));
                manager.rendererView.addView(box, new FrameLayout.LayoutParams(tree.width, tree.height));
            }
            setBounds(box, x, y, tree.width, tree.height);
            int top = y - tree.scrollY;
            for (RecordData child : tree.getChildren().toArray(new RecordData[0])) {
                place(manager, child, x - tree.scrollX + child.x, top + child.y, shown);
                top += child.getTrailingSpace() + child.getHeight();
            }
            return;
        }
        if (!(record instanceof Image) || ((Image) record).spec == 0) {
            return;
        }
        Image image = (Image) record;
        View found = tagged(manager, image, shown);
        ComponentHost host;
        if (found instanceof ComponentHost) {
            host = (ComponentHost) found;
        } else {
            host = new ComponentHost(manager.activity);
            host.setTag(String.valueOf(image.nativeId));
            host.mount(new LithoAnimatedDrawable(null));
            manager.rendererView.addView(host, new FrameLayout.LayoutParams(image.width, image.height));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) host.getLayoutParams();
        Long showing = loading.get(host);
        if (showing == null || showing != image.spec) {
            loading.put(host, image.spec);
            params.width = image.width;
            params.height = image.height;
            load(host, image.spec, image.width, image.height);
        }
        params.leftMargin = x + (image.width - params.width) / 2;
        params.topMargin = y + (image.height - params.height) / 2;
        host.setLayoutParams(params);
    }

    /** The view tagged with record's native id (given one when it has none), or null; the tag stays shown. */
    private static View tagged(AndroidWindowManager manager, BaseProps record, Set<Object> shown) {
        if (record.nativeId == 0) {
            record.nativeId = View.generateViewId();
        }
        String tag = String.valueOf(record.nativeId);
        shown.add(tag);
        return manager.rendererView.findViewWithTag(tag);
    }

    /** Places view at (x, y) of the renderer view, width by height. */
    private static void setBounds(View view, int x, int y, int width, int height) {
        FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) view.getLayoutParams();
        bounds.width = width;
        bounds.height = height;
        bounds.leftMargin = x;
        bounds.topMargin = y;
        view.setLayoutParams(bounds);
    }

    /** Fetches image imageId and shows it in host, fitted into a box of width by height. */
    private static void load(ComponentHost host, long imageId, int width, int height) {
        CallSession session = AppContext.instance.callSession;
        if (session == null) {
            loading.remove(host);
            return;
        }
        // Called from the main thread, the fetcher answers on its decode thread.
        ImageFetcher.fetch(session, imageId, (data, reason, error) -> {
            if (data == null) {
                ErrorLogger.logSoftError("image_host_fetch_" + reason, error);
                host.post(() -> {
                    Long showing = loading.get(host);
                    if (showing != null && showing == imageId) {
                        loading.remove(host);
                    }
                });
                return;
            }
            Drawable drawable;
            Rect fit;
            try {
                int[] size = AppContext.imageSizeDecoder.decodeImageSize(data, 0, data.length);
                fit = ErrorLogger.fitCenter(new Rect(0, 0, size[0], size[1]), new Rect(0, 0, width, height));
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)),
                        (decoder, info, source) -> {
                            if (fit.width() > 0 && fit.height() > 0 && fit.width() < size[0]) {
                                decoder.setTargetSize(fit.width(), fit.height());
                            }
                        });
            } catch (IOException | RuntimeException e) {
                ErrorLogger.logSoftError("image_host_decode", e);
                return;
            }
            host.post(() -> {
                if (loading.get(host) == null || loading.get(host) != imageId) {
                    return;
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) host.getLayoutParams();
                params.leftMargin += (params.width - fit.width()) / 2;
                params.topMargin += (params.height - fit.height()) / 2;
                params.width = fit.width();
                params.height = fit.height();
                host.setLayoutParams(params);
                ((LithoAnimatedDrawable) host.getImageContent().getDrawables().get(0)).setDrawable(drawable);
                host.invalidate();
            });
        });
    }
}
