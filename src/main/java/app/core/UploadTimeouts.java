package app.core;

/**
 * The connect and read timeouts, in milliseconds, of each request an upload makes.
 */
public final class UploadTimeouts {
    public int connectTimeoutMs = 15000;
    public int readTimeoutMs = 60000;
}
