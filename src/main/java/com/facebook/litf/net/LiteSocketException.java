package com.facebook.litf.net;

import java.io.IOException;

/**
 * A failure of a gateway socket operation, such as setting a socket option on a connected socket.
 */
public class LiteSocketException extends IOException {
    public LiteSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
