package app.core;

/**
 * A call to an API, the source its result goes to and the API it is for.
 */
public final class ApiRequestHolder {
    public final RequestCall call;
    public final ResultSource resultSource;
    public final ApiKey apiKey;

    public ApiRequestHolder(RequestCall call, ResultSource resultSource, ApiKey apiKey) {
        this.call = call;
        this.resultSource = resultSource;
        this.apiKey = apiKey;
    }
}
