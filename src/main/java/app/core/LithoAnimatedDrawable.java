package app.core;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A mounted image drawable whose image may be animated: holder.handle is set while an image is
 * bound and gives the image's Animatable (null for a still image).
 */
public final class LithoAnimatedDrawable extends DrawableWrapper {
    public final Holder holder = new Holder();

    public LithoAnimatedDrawable(Drawable image) {
        super(image);
        this.holder.handle = image != null ? new Handle(this) : null;
    }

    @Override
    public Drawable setDrawable(Drawable drawable) {
        Drawable previous = super.setDrawable(drawable);
        if (this.holder != null) {
            this.holder.handle = drawable != null ? new Handle(this) : null;
        }
        return previous;
    }

    /** Where the bound image's handle is kept. */
    public static final class Holder {
        public volatile Handle handle;
    }

    /** The bound image of one drawable. */
    public static final class Handle {
        public final LithoAnimatedDrawable owner;

        public Handle(LithoAnimatedDrawable owner) {
            this.owner = owner;
        }

        /** The shown image when it animates, else null. */
        public Animatable getAnimatable() {
            Drawable image = this.owner.getDrawable();
            return image instanceof Animatable ? (Animatable) image : null;
        }
    }
}
