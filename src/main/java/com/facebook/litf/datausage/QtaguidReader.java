package com.facebook.litf.datausage;

import java.io.File;

public final class QtaguidReader {

  /**
   * Kernel file with per-UID network traffic counters from the xt_qtaguid module.
   */
  public static final File STATS_FILE = new File("/proc/net/xt_qtaguid/stats");
}
