package app.core;

import android.content.res.Configuration;

/**
 * The system's light or dark theme.
 */
public final class SystemTheme {
    public static boolean isDarkMode() {
        int nightMode = AppContextProvider.get().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
