package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes the drawables image views show: a decoded image as a bitmap drawable (rounded when its
 * options ask), through imageDrawableFactory; emptyDrawable where there is nothing to show.
 */
public final class DrawableFactory {
    public static final Drawable emptyDrawable = new ColorDrawable(0);

    public final Resources resources;
    public final DrawableUtils drawableUtils;
    public final ImageDrawables imageDrawableFactory;

    public DrawableFactory(Resources resources, DrawableUtils drawableUtils) {
        this.resources = resources;
        this.drawableUtils = drawableUtils;
        this.imageDrawableFactory = new ImageDrawables(this);
    }

    /** Turns a decoded (or still encoded) pipeline image into a drawable. */
    public static final class ImageDrawables {
        public final DrawableFactory owner;

        public ImageDrawables(DrawableFactory owner) {
            this.owner = owner;
        }

        /** The image's bitmap as a drawable, or null when it has none and its bytes don't decode. */
        public Drawable createDrawable(CloseableImage image, ImageOptions options) {
            if (image == null) {
                return null;
            }
            Bitmap bitmap = null;
            if (image instanceof BitmapImage) {
                bitmap = ((BitmapImage) image).getBitmap();
            } else if (image.getByteSource() != null) {
                ByteSource bytes = image.getByteSource();
                byte[] data = new byte[bytes.size()];
                bytes.copyTo(0, data, 0, data.length);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (bitmap == null) {
                return null;
            }
            Resources res = this.owner.resources;
            RoundingOptions rounding = options != null ? options.roundingOptions : null;
            if (rounding == null) {
                return new BitmapDrawable(res, bitmap);
            }
            if (this.owner.drawableUtils.allowRoundedBitmap && !rounding.asCircle) {
                RoundedBitmapDrawable rounded = new RoundedBitmapDrawable(res, bitmap);
                rounded.cornerRadius = rounding.cornerRadius;
                rounded.borderParams = options.borderParams;
                RoundedBitmapDrawable.refreshRounding(rounded);
                return rounded;
            }
            RoundedDrawable rounded = new RoundedDrawable(new BitmapDrawable(res, bitmap));
            rounded.setRadius(rounding.cornerRadius, rounding.asCircle);
            DrawableUtils.applyBorder(rounded, options.borderParams);
            return rounded;
        }
    }
}
