/*
 * Gives read-only access to UdpPrimingState. The start and end times come from get() on its
 * fields, the token comes from getToken, and the IP address is read while holding the
 * UdpPrimingState class monitor.
 */
package com.facebook.litf.common;

import app.core.UdpPrimingState;

public class PrimaryDexUdpPrimingFacade {

  public static long getEndTime() {
    return UdpPrimingState.endTime.get();
  }

  public static String getIpAddressUsed() {
    String ipAddress;
    synchronized (UdpPrimingState.class) {
      ipAddress = UdpPrimingState.ipAddressUsed;
    }
    return ipAddress;
  }

  public static long getStartTime() {
    return UdpPrimingState.startTime.get();
  }

  public static String getUdpPrimingToken() {
    return UdpPrimingState.getToken();
  }
}
