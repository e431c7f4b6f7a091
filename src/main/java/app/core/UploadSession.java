package app.core;

/**
 * The last plan change the zero-balance controller handed on (the ZeroStateUpdate its callback
 * received), kept so a connection made later can use the same endpoint; null before any.
 */
public final class UploadSession {
    public volatile ZeroStateUpdate lastUpdate;
}
