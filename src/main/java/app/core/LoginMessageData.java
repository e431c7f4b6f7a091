package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The values one login message is built from. LoginMessageCache.precompute fills the fields that
 * change rarely; buildLoginMessage fills the live ones and then writes them in wire order.
 */
public final class LoginMessageData {
    // Precomputed
    public long totalMemory;
    public byte networkClass;
    public byte networkSubtype;
    public int appVersionCode;
    public String appVersion;
    public String deviceId;
    public String deviceModel;
    public String userAgent;
    public String osVersion;
    public short osApiLevel;
    public int configVersion;
    public HashMap settingsByGroup = new HashMap();
    public String installerPackage;
    public String timezone;
    public int timezoneOffset;
    public ClientIdentity clientIdentity;
    public String carrierName;
    public String simOperator;
    public String networkOperator;
    public String networkOperatorName;
    public short screenWidthDp;
    public short screenHeightDp;
    public String buildId;
    public int featureMask;
    public int sessionFlags;
    public String locale;
    public Integer networkQuality;
    public int retryCount;

    // Live
    public byte deviceFlags;
    public boolean isRooted;
    public float fontScale;
    public int perfTimestamp;
    public long clientTimeMillis;
    public boolean browserAvailable;
    public long capabilities;
    public short screenWidth;
    public short screenHeight;
    public long freeMemory;
    public byte[] resumptionData;
    public byte loginFlags;
    public byte protocolVersion;
    public boolean hasProxy;
    public String proxyHost;
    public String proxyUser;
    public String proxyPassword;
    public int loginSequence;
    public String[] locales;
    public short dpiSetting;
    public short densityDpi;
    public Map fontCache;
    public int fontVersion;
    public byte[] experimentalFeatures;
}
