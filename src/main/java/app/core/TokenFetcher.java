package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Gets an auth token for one of the device's Google accounts through the AccountManager, without
 * prompting the user. Returns null when the account gives none.
 */
public final class TokenFetcher {
    private TokenFetcher() {
    }

    public static String fetch(Context context, String authScope, String accountName) {
        try {
            Account account = new Account(accountName, "com.google");
            return AccountManager.get(context).blockingGetAuthToken(account, authScope, true);
        } catch (Exception e) {
            ErrorLogger.logSoftError("AuthUtils", e);
            return null;
        }
    }
}
