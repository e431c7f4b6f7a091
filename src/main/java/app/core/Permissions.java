package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Answers whether this app holds a runtime permission, as ActionType.GRANTED or ActionType.DENIED.
 */
public final class Permissions {
    public final Context context;

    public Permissions(Context context) {
        this.context = context;
    }

    public final Integer check(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED ? ActionType.GRANTED : ActionType.DENIED;
    }
}
