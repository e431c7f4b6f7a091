/*
 * Reporter whose notifyOutcome maps the download outcome onto its result future.
 */
package app.core;

public final class OutcomeRequest extends EventReporter2 {
    public final ResultFuture result;

    public OutcomeRequest(ResultFuture resultFuture) {
        super();
        this.result = resultFuture;
    }
}
