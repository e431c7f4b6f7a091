package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads a single-sign-on login from the device's account manager: the first account of the type
 * stored under "sso_account_type", its name as the user id and its cached "access_token" auth
 * token. Only when config "consume_sso_from_fb4a_via_account_manager" is 1 (the server's setting).
 */
public final class SsoTokenReader {
    public static final String ACCOUNT_TYPE_KEY = "sso_account_type";
    public static final String TOKEN_TYPE = "access_token";

    private SsoTokenReader() {
    }

    /** The credentials, or null when the setting is off, no such account exists or access is denied. */
    public static SsoCredentials read() {
        if (Config2.getInt(Config2.key("consume_sso_from_fb4a_via_account_manager"), 0) != 1) {
            return null;
        }
        String accountType = Config2.getString(ACCOUNT_TYPE_KEY, null);
        Context context = AppContextHolder.get();
        if (accountType == null || context == null) {
            return null;
        }
        try {
            AccountManager manager = AccountManager.get(context);
            Account[] accounts = manager.getAccountsByType(accountType);
            if (accounts == null || accounts.length == 0) {
                return null;
            }
            String token = manager.peekAuthToken(accounts[0], TOKEN_TYPE);
            if (token == null || token.length() == 0) {
                return null;
            }
            return new SsoCredentials(accounts[0].name, token, (byte) 2);
        } catch (SecurityException e) {
            // The account belongs to an app with another signature.
            return null;
        }
    }
}
