package app.core;

import java.io.IOException;

/** The full image from the stage below, or a thumbnail when that stage fails. */
public final class ThumbnailBranchProducer implements Producer {
    public final Producer input;
    public final ThumbnailProducers thumbnails;

    public ThumbnailBranchProducer(Producer input, ThumbnailProducers thumbnails) {
        this.input = input;
        this.thumbnails = thumbnails;
    }

    @Override
    public byte[] produce(ImageRequestResult request) throws IOException {
        try {
            return input.produce(request);
        } catch (IOException e) {
            if (thumbnails == null) {
                throw e;
            }
            return thumbnails.produceThumbnail(request);
        }
    }
}
