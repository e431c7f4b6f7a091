package app.core;

import org.json.JSONArray;

import java.util.List;

/**
 * Hands a TokenFetchTask's tokens to its result callback as the reply to its request: the tokens
 * as a JSON array (null where an account gave none), and the request's own payload.
 */
public final class ResultDispatch implements Runnable {
    public final TokenFetchTask task;
    public final List tokens;

    public ResultDispatch(TokenFetchTask task, List tokens) {
        this.task = task;
        this.tokens = tokens;
    }

    @Override
    public final void run() {
        JSONArray array = new JSONArray();
        boolean allFetched = true;
        for (Object token : tokens) {
            array.put(token == null ? org.json.JSONObject.NULL : token);
            allFetched &= token != null;
        }
        task.resultCallback.onPacket(task.requestId, allFetched, array.toString(), allFetched ? 200 : 0, task.payload);
    }
}
