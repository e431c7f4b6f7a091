/*
 * Holds a pool config, an IP pool wrapper and a mutable plan-type override, where null means no
 * override is set.
 */
package app.core;

public final class IpPoolHolder {

    public final ZeroPoolConfig config;

    public PlanType poolTypeOverride;

    public final IpPoolWrapper poolWrapper;

    public IpPoolHolder(ZeroPoolConfig config, IpPoolWrapper poolWrapper) {
        this.config = config;
        this.poolWrapper = poolWrapper;
    }
}
