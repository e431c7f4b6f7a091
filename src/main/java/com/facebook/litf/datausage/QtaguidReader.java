package com.facebook.litf.datausage;

import java.io.File;

public final class QtaguidReader {

  /**
   * Kernel file with per-UID network traffic counters from the xt_qtaguid module (not final, so
   * a test run can give a file of its own).
   */
  public static File STATS_FILE = new File("/proc/net/xt_qtaguid/stats");
}
