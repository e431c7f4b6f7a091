package app.core;

import java.util.Map;

/**
 * What DeviceInfoCollector gathers about the device, the install and this session in one pass:
 * identifiers, versions, network, locale data, the flag checksum and free space.
 */
public final class DeviceInfo {
    public SsoCredentials ssoToken;
    public String deviceDescriptor;
    public byte platformRequestInfo;
    public byte signatureId;
    public String sessionKey;
    public String serverAddress;
    public String installSource;
    public String manufacturer;
    public String hardware;
    public String model;
    /** Font experiment name -> its parameters (name -> value). */
    public Map fontExperimentData;
    public int fontExperimentHash;
    public String timeZone;
    public short requestNonce;
    public String metaInfo;
    public String activityClass;
    /** The active network's ConnectivityManager type, -1 with no network. */
    public int networkType;
    public int appVersionCode;
    public int yearClass;
    public String osVersion;
    /** ActionType.DEFAULT while the device is interactive, ActionType.APPEND otherwise. */
    public Integer deviceState;
    public int configChecksum;
    public byte adTrackingStatus;
    public String advertisingId;
    public String orcaVersion;
    public String mliteVersion;
    public short dataFreeSpace;
    public short externalFreeSpace;
}
