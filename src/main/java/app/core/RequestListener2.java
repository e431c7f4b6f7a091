package app.core;

/** Callback interface for {@link AsyncResult} objects. */
public interface RequestListener2 {
  /**
   * Invoked when a request has been submitted.
   *
   * @param result Handle to the request.
   */
  void onSubmitted(AsyncResult result);

  /**
   * Invoked when a request has failed.
   *
   * @param result Handle to the request.
   */
  void onFailure(AsyncResult result);

  /**
   * Invoked when a request has succeeded.
   *
   * @param result Handle to the request.
   */
  void onSuccess(AsyncResult result);

  /**
   * Invoked when intermediate results of a request are available.
   *
   * @param result Handle to the request.
   */
  void onIntermediate(AsyncResult result);
}
