package core;

/**
 * The device configuration that ClientApplication.initGlobalLiteDeps hands to the PacketSender;
 * no first-commit caller reads members from it yet.
 */
public final class DeviceConfig {
}
