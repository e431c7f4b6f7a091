package app.core;

/**
 * A copy of a provider's state taken at one moment (StateProvider.getState); later changes of the
 * provider do not reach a snapshot already handed out.
 */
public final class StateSnapshot {
}
