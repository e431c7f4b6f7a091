package app.core;

/**
 * Names of the product surfaces an upload is made for, as the reliability event reports them.
 */
public final class ProductLogNames {
    private ProductLogNames() {
    }

    /** 1 feed, 2 messenger, 3 stories, 4 profile; anything else is "unknown". */
    public static String productNameOf(Integer product) {
        if (product == null) {
            return "unknown";
        }
        switch (product) {
            case 1:
                return "feed";
            case 2:
                return "messenger";
            case 3:
                return "stories";
            case 4:
                return "profile";
            default:
                return "unknown";
        }
    }
}
