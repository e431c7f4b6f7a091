package app.core;

/**
 * A chunked image request made for a component: what the image is (descriptor, such as its id
 * and size) and the view or cache entry it is for (destination).
 */
public class BaseImageRequest extends ChunkRequest {
    public final Object descriptor;
    public final Object destination;

    public BaseImageRequest(long imageId, Object descriptor, Object destination) {
        super(imageId);
        this.descriptor = descriptor;
        this.destination = destination;
    }
}
