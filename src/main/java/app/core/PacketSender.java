package app.core;

import core.DeviceConfig;

/**
 * The client's outgoing side toward the gateway: built once at startup around the device
 * configuration, and the owner of the error logger that reports client-side faults.
 */
public final class PacketSender {
    public final DeviceConfig deviceConfig;
    public final ErrorLogger errorLogger = new ErrorLogger();

    public PacketSender(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public ErrorLogger getErrorLogger() {
        return errorLogger;
    }
}
