package app.core;

/**
 * Every outcome except progress sets holder.data before counting down the latch, so a waiter finds
 * the final value once the latch is released.
 */
public final class ResultCallback3 implements ResultListener {
    public final Tracer tracer;
    public final ResultHolder holder;
    public final ErrorLogger logger;
    public final SourceRef source;

    public ResultCallback3(Tracer tracer, ResultHolder holder, ErrorLogger logger, SourceRef source) {
        this.tracer = tracer;
        this.holder = holder;
        this.logger = logger;
        this.source = source;
    }

    @Override
    public final void onCancellation(AsyncResult asyncResult) {
        this.holder.data = null;
        this.holder.latch.countDown();
        Tracer.report(this.logger, (short)327, "onCancellation", this.source, asyncResult);
    }

    @Override
    public final void onFailure(AsyncResult asyncResult) {
        Tracer.report(this.logger, (short)327, "onFailure", this.source, asyncResult);
        this.holder.data = null;
        this.holder.latch.countDown();
    }

    @Override
    public final void onNewResult(AsyncResult asyncResult) {
        if (asyncResult.isSuccess()) {
            Object resultObj = asyncResult.getResult();
            CloseableImage closeable = (CloseableImage) resultObj;
            // The bytes are copied into a new array before close, so holder.data stays valid after
            // the image is released.
            ByteSource bs = closeable.getByteSource();
            int size = bs.size();
            byte[] bytes = new byte[size];
            ByteSource bs2 = closeable.getByteSource();
            bs2.copyTo(0, bytes, 0, size);
            closeable.close();
            this.holder.data = bytes;
            this.holder.latch.countDown();
        } else {
            this.holder.data = null;
            this.holder.latch.countDown();
            // Only the first five unsuccessful results per tracer are reported; later ones still
            // release the latch.
            if (this.tracer.failures.incrementAndGet() <= 5) {
                Tracer.report(this.logger, (short)327, "result==null", this.source, asyncResult);
            }
        }
    }

    @Override
    public final void onProgressUpdate(AsyncResult asyncResult) {
    }
}
