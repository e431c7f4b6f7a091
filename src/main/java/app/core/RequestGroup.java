package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The image requests copied from one render bucket (RenderBucketCopier), made for one request
 * set: each item is an image to fetch with its place on the screen.
 */
public final class RequestGroup {
    public final int requestSetId;
    public final List<LayoutItem> items = new ArrayList<>();

    public RequestGroup(int requestSetId) {
        this.requestSetId = requestSetId;
    }
}
