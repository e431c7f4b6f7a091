package app.core;

/**
 * Reads the open mode passed to BaseFileOpener.openFile: ActionType.APPEND appends, anything
 * else (ActionType.OVERWRITE) truncates.
 */
public final class OpenModes {

    public static boolean isAppend(Integer mode) {
        return ActionType.APPEND.equals(mode);
    }
}
