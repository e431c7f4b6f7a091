package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes images at the size they are shown, so large downloads do not take full-size memory.
 */
public final class BitmapScaler {

    /**
     * Where a new photo file goes: the public pictures folder when it has room, else the app's
     * own pictures folder; a file URI named by the current time.
     */
    public static android.net.Uri getOutputTarget(Context context, boolean external) {
        java.io.File dir = external
                ? android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return android.net.Uri.fromFile(new java.io.File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /** The file path behind uri: a file URI's path, or a media store entry's data column. */
    public static String getFilePath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {android.provider.MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * options must already hold the image bounds (a decode with inJustDecodeBounds). The image is
     * subsampled by the largest power of two that keeps its shorter side at least minSize, then
     * scaled down so its longer side is at most maxSize. Returns null when it cannot be decoded.
     * The context is not needed to decode a stream; callers pass it for resource-based images.
     */
    public static Bitmap decodeScaled(Context context, int maxSize, int minSize, InputStream stream, BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.min(width, height) / (sampleSize * 2) >= minSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float factor = (float) maxSize / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** bitmap turned by degrees (clockwise when positive); the same bitmap when degrees is 0. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Degrees the photo at path must turn to stand upright, from its EXIF orientation. */
    public static int exifDegrees(String path) {
        if (path == null) {
            return 0;
        }
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(path);
            switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (java.io.IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Turns bitmap upright (EXIF orientation of path) and then by the user's degrees. With
     * clipHeight, a picture taller than wide is cut to a centred square. The source bitmap is
     * recycled when a new one replaces it; logger, when given, records the rotation.
     */
    public static Bitmap applyRotation(String path, Bitmap bitmap, EventBuilder logger, int userDegrees, boolean clipHeight) {
        if (bitmap == null) {
            return null;
        }
        int degrees = (exifDegrees(path) + userDegrees) % 360;
        if (logger != null) {
            logger.addLong("rotation_degrees", degrees);
        }
        Bitmap result = rotate(bitmap, degrees);
        if (clipHeight && result.getHeight() > result.getWidth()) {
            int top = (result.getHeight() - result.getWidth()) / 2;
            Bitmap clipped = Bitmap.createBitmap(result, 0, top, result.getWidth(), result.getWidth());
            if (clipped != result && result != bitmap) {
                result.recycle();
            }
            result = clipped;
        }
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Decodes the photo at path at most 2048 pixels on its longer side, upright and turned by the
     * user's degrees. Returns null when it cannot be read.
     */
    /** Decodes the file at path through a stream this method closes itself; null when unreadable. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromPath(String path, EventBuilder logger, Context context, int userDegrees) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            if (logger != null) {
                logger.addBoolean("decoding_success", false);
            }
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) > 2048 * sample) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (logger != null) {
            logger.addBoolean("decoding_success", bitmap != null);
        }
        return applyRotation(path, bitmap, logger, userDegrees, false);
    }

    /** Decodes the image at uri scaled to about width x height (full size when either is 0). */
    public static Bitmap decodeBitmap(Context context, android.content.ContentResolver resolver, android.net.Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            int sample = 1;
            if (width > 0 && height > 0) {
                while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (java.io.IOException | SecurityException e) {
            AppLogger.error("BitmapScaler", e, "unable to decode " + uri);
            return null;
        }
    }

    /** Removes the media store row of uri (and, for a file uri, the file). */
    public static void deleteMedia(Context context, android.net.Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            new java.io.File(uri.getPath()).delete();
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (RuntimeException e) {
            AppLogger.error("BitmapScaler", e, "unable to delete " + uri);
        }
    }

    /** The photo at path, upright and turned by the user's degrees, as JPEG bytes; null when unreadable. */
    public static byte[] toJpegBytes(Context context, int quality, String path, EventBuilder logger, int userDegrees) {
        Bitmap bitmap = getBitmapFromPath(path, logger, context, userDegrees);
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
