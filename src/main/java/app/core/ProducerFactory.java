package app.core;

import android.content.ContentResolver;

/** What the pipeline's stages are made with: executors, byte buffers and the content resolver. */
public final class ProducerFactory {
    public final ExecutorSupplier executorSupplier = new ExecutorSupplier();
    public final PooledByteBufferFactory byteBufferFactory = new PooledByteBufferFactory();
    public final ContentResolver contentResolver;

    public ProducerFactory(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
