package app.core;

/**
 * Per-device feature bits. Bit 0 asks for the lean client application on the next start.
 */
public final class DeviceFlags {
    public static final DeviceFlags instance = new DeviceFlags();

    public volatile int flags;
}
