package app.core;

import java.io.IOException;

/** One stage of the image pipeline: produces the encoded bytes of a request's image. */
public interface Producer {
    byte[] produce(ImageRequestResult request) throws IOException;
}
