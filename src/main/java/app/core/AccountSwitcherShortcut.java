package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.facebook.litf.MainActivity;

/**
 * The home-screen shortcut that opens the app as one account (message 159): asks the launcher to
 * pin a shortcut with the account's name and picture.
 */
public final class AccountSwitcherShortcut {
    public final Context context;

    public AccountSwitcherShortcut(Context context) {
        this.context = context;
    }

    public static void logEvent(String name, long accountId, byte source) {
        Analytics2.log(new EventBuilder(name).set("account_id", accountId).set("source", source));
    }

    /**
     * Pins the shortcut of accountId; the shortcut starts the main activity with the account id
     * and the entry point. Returns whether the launcher took the request.
     */
    public boolean installShortcut(long accountId, String name, Bitmap picture, byte source, byte entryPoint) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            logEvent("fblite_account_switcher_shortcut_not_supported", accountId, source);
            return false;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("account_id", accountId);
        intent.putExtra("shortcut_entry_point", entryPoint);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "account_switcher_" + accountId)
                .setShortLabel(name == null || name.isEmpty() ? context.getPackageName() : name)
                .setIntent(intent);
        if (picture != null) {
            builder.setIcon(Icon.createWithBitmap(picture));
        }
        boolean requested = manager.requestPinShortcut(builder.build(), null);
        logEvent(requested ? "fblite_account_switcher_shortcut_requested" : "fblite_account_switcher_shortcut_failed", accountId, source);
        return requested;
    }
}
