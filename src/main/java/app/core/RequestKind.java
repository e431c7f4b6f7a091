package app.core;

/** The stage an image request reached, as its RequestRecord keeps it. */
public enum RequestKind {
    REQUEST_SEND_OUT,
    REQUEST_FAIL,
    RECEIVED_IMAGE
}
