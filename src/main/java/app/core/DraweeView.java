package app.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that shows a GenericHierarchy: the hierarchy is its drawable.
 */
public class DraweeView extends ImageView {
    private GenericHierarchy hierarchy;

    public DraweeView(Context context) {
        super(context);
        setHierarchy(new GenericHierarchy());
    }

    public GenericHierarchy getHierarchy() {
        return this.hierarchy;
    }

    public void setHierarchy(GenericHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        setImageDrawable(hierarchy);
    }
}
