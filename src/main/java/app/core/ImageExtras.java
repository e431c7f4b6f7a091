package app.core;

import java.util.Map;

/**
 * The extras reported with a loaded image: the component's, the shortcut origin's, the data
 * source's and the image's own.
 */
public final class ImageExtras {
    public final Map componentExtras;
    public final Map originExtras;
    public final Map dataSourceExtras;
    public final Map imageExtras;

    public ImageExtras(Map componentExtras, Map originExtras, Map dataSourceExtras, Map imageExtras) {
        this.componentExtras = componentExtras;
        this.originExtras = originExtras;
        this.dataSourceExtras = dataSourceExtras;
        this.imageExtras = imageExtras;
    }
}
