package app.core;

import java.util.Map;

/**
 * Builds the ImageExtras of a loaded image.
 */
public final class ExtrasBuilder {
    private ExtrasBuilder() {
    }

    /** The data source's extras are taken from fetchResult when there is one, else from sourceExtras. */
    public static ImageExtras build(Map componentExtras, Map originExtras, AsyncResult fetchResult, Map sourceExtras, Map imageExtras) {
        Map dataSourceExtras = fetchResult != null ? fetchResult.getExtras() : sourceExtras;
        return new ImageExtras(componentExtras, originExtras, dataSourceExtras, imageExtras);
    }
}
