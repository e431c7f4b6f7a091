package app.core;

/**
 * A request as the request layer sees it: the kind of response it expects, the dispatcher that
 * sends it and the policy it is sent under.
 */
public class BaseRequest {
    public final ResponseType responseType;
    public final RequestDispatcher dispatcher;
    public final RequestPolicy policy;

    public BaseRequest(ResponseType responseType, RequestDispatcher dispatcher, RequestPolicy policy) {
        this.responseType = responseType;
        this.dispatcher = dispatcher;
        this.policy = policy;
    }
}
