package app.core;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The app's saved sign-in credentials (commands 138-141): kept in the app's private preferences
 * ("saved_credentials", by account id), offered back to sign in, deleted on request; and the
 * device account picker, whose answer reaches the host activity's onActivityResult under the
 * given request code.
 */
public final class AuthLauncher {
    public final Context context;
    private final SharedPreferences store;

    public AuthLauncher(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences("saved_credentials", Context.MODE_PRIVATE);
    }

    /** Offers a saved credential, when one is kept. */
    public void retrieveCredentials(PhotoPickerFlow flow, Activity activity, int requestCode) {
        String found = null;
        for (String key : store.getAll().keySet()) {
            if (key.startsWith("password:")) {
                found = key.substring("password:".length());
                break;
            }
        }
        if (found == null) {
            flow.onNoCredential();
        } else {
            flow.onCredential(found, store.getString("password:" + found, null));
        }
    }

    public void saveCredential(String accountId, String password, String name, Uri picture, PasswordAuthFlow flow, Activity activity, int requestCode) {
        if (accountId == null || accountId.isEmpty() || password == null) {
            flow.onFailure();
            return;
        }
        boolean saved = store.edit()
                .putString("password:" + accountId, password)
                .putString("name:" + accountId, name)
                .putString("picture:" + accountId, picture == null ? null : picture.toString())
                .commit();
        if (saved) {
            flow.onSaved();
        } else {
            flow.onFailure();
        }
    }

    /** Forgets the credential of accountId (its password must match when one is given). */
    public void deleteCredential(String accountId, String password) {
        String kept = store.getString("password:" + accountId, null);
        if (kept == null || (password != null && !password.equals(kept))) {
            return;
        }
        store.edit().remove("password:" + accountId).remove("name:" + accountId).remove("picture:" + accountId).apply();
    }

    /** Opens the device's account picker for Google accounts. */
    public void requestAccount(Activity activity, int requestCode) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        ActivityLauncher.getDefault().launchForResult(intent, requestCode, activity);
    }
}
