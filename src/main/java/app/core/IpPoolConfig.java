/*
 * Snapshot of the reader's address array (slot 5) and port array (slot 6), read once at
 * construction.
 */
package app.core;

public final class IpPoolConfig {

    public final String[] addresses;

    public final int[] ports;

    public IpPoolConfig(PropertiesReader reader) {
        this.addresses = reader.getStringArray(5);
        this.ports = reader.getIntArray(6);
    }
}
