package core;

/**
 * The process's activity helper slot, published as AppContext.activityHelper by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class ActivityHelper {
}
