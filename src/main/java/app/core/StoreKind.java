package app.core;

/**
 * What a network report says: the network type changed and held, or a run of changes (an
 * unstable network) ended.
 */
public enum StoreKind {
    TYPE_CHANGED,
    UNSTABLE
}
