package app.core;

import java.util.Map;

/**
 * Where the per-carrier plans (VipPoolState.poolTypes) are kept across starts: Config2's
 * "vip_pool_cache", which VipPoolState reads back when it is made.
 */
public final class PolicyStore {
    public static final String KEY = "vip_pool_cache";

    public static void save(Map poolTypes) {
        Config2.instance.putMap(KEY, poolTypes);
    }
}
