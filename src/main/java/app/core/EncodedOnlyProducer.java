package app.core;

import java.io.IOException;

/** The end of an encoded-image sequence: the bytes of the stage below, not decoded. */
public final class EncodedOnlyProducer implements Producer {
    public final Producer input;

    public EncodedOnlyProducer(Producer input) {
        this.input = input;
    }

    @Override
    public byte[] produce(ImageRequestResult request) throws IOException {
        return input.produce(request);
    }
}
