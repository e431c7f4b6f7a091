/*
 * Fetches one token per account name, in list order, inside a named task, then posts a
 * ResultDispatch carrying this task and the collected tokens to the shared Dispatcher.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TokenFetchTask extends NamedTask {

  public final Context context;
  public final EventDispatcher resultCallback;

  public final int requestId;
  public final String authScope;
  public final byte[] payload;
  public final List accountNames;

  public TokenFetchTask(List accountNames, Context context, String authScope, EventDispatcher resultCallback, int requestId, byte[] payload) {
    super("AuthUtils", "getTokensBackground");
    this.accountNames = accountNames;
    this.context = context;
    this.authScope = authScope;
    this.resultCallback = resultCallback;
    this.requestId = requestId;
    this.payload = payload;
  }

  @Override
  public void run() {


    List tokens = new ArrayList();
    for (
        String accountName :
        (List<String>) this.accountNames
    ) {
      // Each fetch runs in turn on the calling thread and adds one entry, so tokens[i] belongs to
      // accountNames[i]; an empty name list posts an empty result.
      tokens.add(TokenFetcher.fetch(this.context, this.authScope, accountName));
    }
    Dispatcher.instance.post(
        new ResultDispatch(this, tokens));
  }
}
