package app.core;

import android.content.ContentResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/** Reads an image from a content uri through the content resolver. */
public final class ContentFetchProducer implements Producer {
    public final Executor executor;
    public final PooledByteBufferFactory byteBufferFactory;
    public final ContentResolver contentResolver;

    public ContentFetchProducer(Executor executor, PooledByteBufferFactory byteBufferFactory, ContentResolver contentResolver) {
        this.executor = executor;
        this.byteBufferFactory = byteBufferFactory;
        this.contentResolver = contentResolver;
    }

    @Override
    public byte[] produce(ImageRequestResult request) throws IOException {
        InputStream in = contentResolver.openInputStream(request.uri);
        if (in == null) {
            throw new IOException("no stream for " + request.uri);
        }
        try {
            return byteBufferFactory.readAll(in);
        } finally {
            in.close();
        }
    }
}
