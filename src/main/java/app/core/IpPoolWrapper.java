/*
 * Wraps an IpPoolConfig so holders can share one address and port snapshot.
 */
package app.core;

public final class IpPoolWrapper {

    public final IpPoolConfig config;

    public IpPoolWrapper(IpPoolConfig config) {
        this.config = config;
    }
}
