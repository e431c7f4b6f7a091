/*
 * Returns the listener in ImageLoadingListenerHolder's static field, read again on every call.
 */
package com.facebook.litf.fresco.impl;

import core.ImageLoadingListener;
import core.ImageLoadingListenerHolder;

public class LiteFrescoImageLoadingListenerImpl {
    public static ImageLoadingListener getInstance() {
        return ImageLoadingListenerHolder.listener;
    }
}
