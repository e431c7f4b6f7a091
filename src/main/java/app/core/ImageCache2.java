package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Notification images by URL: a small in-memory cache in front of PNG files in the given
 * directory, so a picture downloaded once is reused by later pushes and after a restart.
 */
public final class ImageCache2 {
    public final File directory;
    public final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageCache2(File directory) {
        this.directory = directory;
    }

    public final Bitmap get(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = fileFor(url);
        if (!file.isFile()) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            memory.put(url, bitmap);
        }
        return bitmap;
    }

    public final void put(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        memory.put(url, bitmap);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return;
        }
        File file = fileFor(url);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The image stays in memory; only the copy that survives a restart is lost.
            file.delete();
        }
    }

    private File fileFor(String url) {
        return new File(directory, "notif_" + Integer.toHexString(url.hashCode()) + "_" + url.length() + ".png");
    }
}
