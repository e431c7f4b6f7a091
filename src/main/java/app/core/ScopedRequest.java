/*
 * A BaseRequest built from the three given parts that also carries a RequestState taken from
 * RequestStates.create() once, at construction.
 */
package app.core;

public final class ScopedRequest extends BaseRequest {
    public final RequestState state;

    public ScopedRequest(ResponseType returnTypeToUse, RequestDispatcher concreteDispatcher, RequestPolicy policyToUse) {
        super(returnTypeToUse, concreteDispatcher, policyToUse);
        this.state = RequestStates.create();
    }
}
