package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * The terms-of-service state commands: 116 asks the app manager again whether the terms still
 * need accepting and answers with message 117 (needed, 0); 129 sets the answer the gateway knows
 * (a boolean), kept as "show_tos" and "oxygen_tos_needed".
 */
public final class OxygenCommands {
    private OxygenCommands() {
    }

    public static void handleQuery(CallSession session, WireInput input) {
        Context context = AppContextProvider.getContext();
        PackageManager packageManager = context.getPackageManager();
        boolean needed = new PackageSdkChecker(context, packageManager).supportsSdk(3) && OxygenTosQuery.query(context).required;
        store(context, needed);
        Packet p = MessageFactory.create(117);
        p.writeByte((byte) (needed ? 1 : 0));
        p.writeByte((byte) 0);
        CallSession.sendPacket(p);
    }

    public static void handleUpdate(CallSession session, WireInput input) {
        store(AppContextProvider.getContext(), input.readBoolean());
    }

    private static void store(Context context, boolean needed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("show_tos", needed).apply();
        Config2.putBoolean("oxygen_tos_needed", needed);
    }
}
