package app.core;

import android.graphics.BitmapFactory;

/**
 * Waits for the picture of an account switcher shortcut (message 159) to reach the image cache,
 * then pins the shortcut with it.
 */
public final class ShortcutHandler implements ImageCallback {
    public final SessionController session;
    public final long imageId;
    public final AccountSwitcherShortcut shortcut;
    public final long accountId;
    public final byte source;
    public final String name;
    public final byte entryPoint;

    public ShortcutHandler(SessionController session, long imageId, AccountSwitcherShortcut shortcut, long accountId, byte source, String name, byte entryPoint) {
        this.session = session;
        this.imageId = imageId;
        this.shortcut = shortcut;
        this.accountId = accountId;
        this.source = source;
        this.name = name;
        this.entryPoint = entryPoint;
    }

    @Override
    public void onImageLoaded(long loadedId) {
        if (loadedId != imageId) {
            return;
        }
        CachedImage image = session.imageCache.getImage(imageId, false);
        if (image == null) {
            return;
        }
        shortcut.installShortcut(accountId, name, BitmapFactory.decodeByteArray(image.getBytes(), 0, image.getLength()), source, entryPoint);
    }
}
