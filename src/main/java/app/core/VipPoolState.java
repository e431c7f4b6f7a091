/*
 * Holds a plan type per carrier key, copied at construction from Config2's "vip_pool_cache" map
 * into a new HashMap. Each stored value is a PlanType name. getCarrierKey builds the key for the
 * current network, SIM, device and session. ZeroServerSelector and ZeroStateCallback use that key
 * to look up the stored type, and fall back to FREE when it is absent.
 */
package app.core;

import android.telephony.TelephonyManager;

import com.facebook.litf.common.AndroidDeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class VipPoolState {
    public final Map poolTypes;

    public VipPoolState() {
        HashMap map = new HashMap();
        Map map2 = Config2.INSTANCE.getMap("vip_pool_cache");
        // A missing cache map leaves poolTypes empty, so every lookup misses.
        if (map2 != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                String str = (String) entry.getKey();
                // PlanType.valueOf throws IllegalArgumentException on an unknown name, which
                // aborts construction.
                map.put(str, PlanType.valueOf((String) entry.getValue()));
            }
        }
        this.poolTypes = new HashMap(map);
    }

    public static String getCarrierKey() {
        // The key has five ";"-joined parts: network operator, SIM operator, the restricted-device
        // flag, a literal false, and the session key. A change in any one part gives a different
        // key.
        return ((TelephonyManager) AppContextProvider.getContext().getSystemService("phone")).getNetworkOperator() + ";" + ((TelephonyManager) AppContextProvider.getContext().getSystemService("phone")).getSimOperator() + ";" + AndroidDeviceUtil.isRestrictedDevice() + ";" + false + ";" + Config2.getSessionKey();
    }
}
