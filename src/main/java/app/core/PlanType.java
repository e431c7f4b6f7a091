/*
 * Two plans, each pairing an int code with a RouteConfig: FREE with 1 and MINI, PAID with 0 and
 * POOL1.
 */
package app.core;

public enum PlanType {
    FREE(1, RouteConfig.MINI),
    PAID(0, RouteConfig.POOL1);

    public final RouteConfig pool;

    public int code;

    private PlanType(int i, RouteConfig routeConfig) {
        this.code = i;
        this.pool = routeConfig;
    }
}
