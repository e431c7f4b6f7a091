package app.core;

import android.os.Build;

/**
 * The home-screen shortcut feature of this device: the account switcher shortcut where the
 * launcher can pin shortcuts (Android 8 and later), none before.
 */
public final class ShortcutRegistry {
    private static final ShortcutRegistry INSTANCE = new ShortcutRegistry();
    private AccountSwitcherShortcut shortcut;

    public static ShortcutRegistry getInstance() {
        return INSTANCE;
    }

    /** The shortcut feature, made on first use; null where shortcuts cannot be pinned. */
    public synchronized Object getShortcut() {
        if (shortcut == null && Build.VERSION.SDK_INT >= 26) {
            shortcut = new AccountSwitcherShortcut(AppContextProvider.getContext());
        }
        return shortcut;
    }
}
