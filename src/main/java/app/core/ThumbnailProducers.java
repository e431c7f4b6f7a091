package app.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Makes a thumbnail of a content uri's media (a JPEG) when its full image cannot be read. */
public final class ThumbnailProducers {
    public final ContentResolver contentResolver;
    public final int size;

    public ThumbnailProducers(ContentResolver contentResolver, int size) {
        this.contentResolver = contentResolver;
        this.size = size;
    }

    public byte[] produceThumbnail(ImageRequestResult request) throws IOException {
        Bitmap bitmap = contentResolver.loadThumbnail(request.uri, new Size(size, size), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
