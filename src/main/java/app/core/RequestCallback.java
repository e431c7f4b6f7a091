/*
 * Routes request results by subclass. A ControllerSubscriber forwards progress, results and
 * failures to its ImageController; a BitmapCallback receives the bitmap once finished; a
 * LoggingRequestCallback logs and reports failures. The final onSuccess and onFailure wrap the
 * overridable handlers and close the result afterwards. onFailure always closes it, while
 * onSuccess closes it only if it was finished on arrival. For success, any subclass that is not a
 * BitmapCallback must be a ControllerSubscriber; for failure, any that is not a
 * LoggingRequestCallback must be one, or the cast throws.
 */
package app.core;

import android.graphics.Bitmap;

public abstract class RequestCallback implements RequestListener2 {
  @Override
  public final void onSubmitted(AsyncResult result) {
  }

  @Override
  public void onIntermediate(AsyncResult result) {
    if (this instanceof ControllerSubscriber) {
      ControllerSubscriber subscriber = (ControllerSubscriber) this;
      boolean finished = result.isFinished();
      float progress = result.getProgress();
      ImageController controller = subscriber.controller;
      // A result no longer expected for this subscriber's id is closed. An expected one updates
      // progress only while it is unfinished.
      if (!ImageController.isExpectedResult(controller, subscriber.id, result)) {
        result.close();
      } else if (!finished) {
        controller.hierarchy.setProgress(progress, false);
      }
    }
  }

  public void handleSuccess(AsyncResult result) {
    if (!(this instanceof BitmapCallback)) {
      ControllerSubscriber subscriber = (ControllerSubscriber) this;
      boolean finished = result.isFinished();
      float progress = result.getProgress();
      Object value = result.getResult();
      if (value != null) {
        ImageController.notifyNewResult(
            subscriber.controller, subscriber.id, result, value, progress, finished, subscriber.immediate, false);
      } else if (finished) {
        ImageController.notifyFailure(
            subscriber.controller, subscriber.id, result, new NullPointerException(), true);
      }
    } else {
      BitmapCallback callback = (BitmapCallback) this;
      if (result.isFinished()) {
        // The bitmap is null unless the reference holds a BitmapImage. The reference is closed
        // after onBitmap, even if onBitmap throws.
        CloseableReference ref = (CloseableReference) result.getResult();
        Bitmap bitmap =
            ref != null && ref.get() instanceof BitmapImage ? ((BitmapImage) ref.get()).getBitmap() : null;
        try {
          callback.onBitmap(bitmap);
        } finally {
          CloseableReference.closeSafely(ref);
        }
      }
    }
  }

  public void handleFailure(AsyncResult result) {
    if (!(this instanceof LoggingRequestCallback)) {
      ControllerSubscriber subscriber = (ControllerSubscriber) this;
      ImageController.notifyFailure(
          subscriber.controller, subscriber.id, result, result.getFailureCause(), true);
      return;
    }
    LoggingRequestCallback callback = (LoggingRequestCallback) this;
    callback.tracker.logEvent(null, "failure_called", result.getFailureCause());
    PipelineImageLoader.report(callback.errorReporter, (short) 328, "onFailure", callback.requestInfo, result);
  }

  @Override
  public final void onFailure(AsyncResult result) {
    try {
      handleFailure(result);
    } finally {
      result.close();
    }
  }

  @Override
  public final void onSuccess(AsyncResult result) {
    // Read before handling, so the close decision reflects the state of the result on arrival.
    boolean done = result.isFinished();
    try {
      handleSuccess(result);
    } finally {
      if (done) {
        result.close();
      }
    }
  }
}
