package app.core;

/**
 * Completes an ApiResultTask with a result or an exception, once.
 */
public final class ResultSource {
    public final ApiResultTask task = new ApiResultTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
