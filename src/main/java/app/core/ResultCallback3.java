/*
 * Turns the outcome of an AsyncResult into a byte array in a ResultHolder and releases one waiter
 * through its latch. A success copies the CloseableImage's bytes. Cancellation, failure and an
 * unsuccessful new result store null instead. Those three outcomes are reported with the source
 * request through PipelineImageLoader.report, although unsuccessful results are reported only a
 * limited number of times.
 */
package app.core;

/**
 * Every outcome except progress sets holder.bytes before counting down the latch, so a waiter finds
 * the final value once the latch is released.
 */
public final class ResultCallback3 implements ResultListener {
    public final PipelineImageLoader tracer;
    public final ResultHolder holder;
    public final Config logger;
    public final ImageRequestResult source;

    public ResultCallback3(PipelineImageLoader tracer, ResultHolder holder, Config logger, ImageRequestResult source) {
        this.tracer = tracer;
        this.holder = holder;
        this.logger = logger;
        this.source = source;
    }

    @Override
    public final void onCancellation(AsyncResult asyncResult) {
        this.holder.bytes = null;
        this.holder.latch.countDown();
        // Here the waiter is released before the report is sent, while onFailure reports first.
        PipelineImageLoader.report(this.logger, (short)327, "onCancellation", this.source, asyncResult);
    }

    @Override
    public final void onFailure(AsyncResult asyncResult) {
        PipelineImageLoader.report(this.logger, (short)327, "onFailure", this.source, asyncResult);
        this.holder.bytes = null;
        this.holder.latch.countDown();
    }

    @Override
    public final void onNewResult(AsyncResult asyncResult) {
        // An unsuccessful result goes to the else branch, which stores null just as a failure
        // does.
        if (asyncResult.isSuccess()) {
            Object resultObj = asyncResult.getResult();
            CloseableImage closeable = (CloseableImage) resultObj;
            // The bytes are copied into a new array before close, so holder.bytes stays valid after
            // the image is released.
            byte[] copied = null;
            try {
                if (closeable != null) {
                    ByteSource bs = closeable.getByteSource();
                    // The array is sized from the byte source and filled from offset 0; for
                    // example, a 4096-byte source gives a 4096-byte copy.
                    int size = bs.size();
                    byte[] bytes = new byte[size];
                    ByteSource bs2 = closeable.getByteSource();
                    bs2.copyTo(0, bytes, 0, size);
                    copied = bytes;
                }
            } finally {
                // Runs even if copying throws, so the waiter is not left blocked; in that case
                // copied is still null and the exception continues after close.
                this.holder.bytes = copied;
                this.holder.latch.countDown();
                if (closeable != null) {
                    // The image is closed only after its bytes are copied, so holder.bytes does
                    // not depend on it.
                    closeable.close();
                }
            }
        } else {
            this.holder.bytes = null;
            this.holder.latch.countDown();
            // The failures counter is shared through the tracer, so only the first five
            // unsuccessful results are reported; the sixth is counted but not logged.
            if (this.tracer.failures.incrementAndGet() <= 5) {
                PipelineImageLoader.report(this.logger, (short)327, "result==null", this.source, asyncResult);
            }
        }
    }

    @Override
    public final void onProgressUpdate(AsyncResult asyncResult) {
    }
}
