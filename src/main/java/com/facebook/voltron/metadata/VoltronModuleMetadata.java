/*
 * Maps each known module name to a fixed index from 0 to 9, and back again. It also maps each name
 * to a category token and a packaging code. getModuleIndex and getModuleName must stay inverse to
 * each other, and getPackaging is derived from getModuleIndex. The methods keep no mutable state,
 * so they can be called in any order. An unknown name or index is logged and answered with a
 * fallback value instead of an exception.
 */
package com.facebook.voltron.metadata;

import app.core.StatusTokens;
import app.core.Log2;

public class VoltronModuleMetadata {

  public static final int[] APP_MODULE_RANGES = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  public static final int[] APP_MODULE_INDICES = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

  /**
   * Returns the slot for a known name, or -1 for any other string. A null argument throws, because
   * Java's switch on a String throws on null. Example: "okhttp" gives 6, and getModuleName(6)
   * gives back "okhttp".
   */
  public static int getModuleIndex(String moduleName) {
    switch (moduleName) {
      case "boost":
        return 0;
      case "fizz":
        return 1;
      case "java.com.facebook.litf.backgroundlocation":
        return 2;
      case "java.com.facebook.litf.inappbrowser":
        return 3;
      case "java.com.facebook.litf.mediastreaming":
        return 4;
      case "java.com.facebook.video.heroplayer.service":
        return 5;
      case "okhttp":
        return 6;
      case "shared0":
        return 7;
      case "watls":
        return 8;
      case "yoga":
        return 9;
      default:
        return -1;
    }
  }

  /**
   * Only "shared0" maps to SHARED, and every other known name maps to APP. An unmatched name is
   * logged and gets UNKNOWN.
   */
  public static Integer getModuleCategory(String moduleName) {
    switch (moduleName) {
      case "boost":
        return StatusTokens.APP;
      case "fizz":
        return StatusTokens.APP;
      case "java.com.facebook.litf.backgroundlocation":
        return StatusTokens.APP;
      case "java.com.facebook.litf.inappbrowser":
        return StatusTokens.APP;
      case "java.com.facebook.litf.mediastreaming":
        return StatusTokens.APP;
      case "java.com.facebook.video.heroplayer.service":
        return StatusTokens.APP;
      case "okhttp":
        return StatusTokens.APP;
      case "shared0":
        return StatusTokens.SHARED;
      case "watls":
        return StatusTokens.APP;
      case "yoga":
        return StatusTokens.APP;
      default:
        Log2.log("VoltronModuleMetadata", "Unexpected module name: " + moduleName);
        return StatusTokens.UNKNOWN;
    }
  }

  /**
   * How a module ships: 1 built in, 2 downloadable, 3 both, 0 undefined. Every module this app
   * knows is compiled into the app itself, so each is built in; an unknown name is undefined.
   */
  public static int getPackaging(String moduleName) {
    // Example: "yoga" has index 9, which is not negative, so this returns 1. An unlisted name gets
    // index -1, so this returns 0.
    return getModuleIndex(moduleName) >= 0 ? 1 : 0;
  }

  /**
   * An index outside 0 to 9 is logged and returns null, so callers must check the result before
   * using it. This includes the -1 that getModuleIndex returns for an unknown name.
   */
  public static String getModuleName(int moduleIndex) {
    switch (moduleIndex) {
      case 0:
        return "boost";
      case 1:
        return "fizz";
      case 2:
        return "java.com.facebook.litf.backgroundlocation";
      case 3:
        return "java.com.facebook.litf.inappbrowser";
      case 4:
        return "java.com.facebook.litf.mediastreaming";
      case 5:
        return "java.com.facebook.video.heroplayer.service";
      case 6:
        return "okhttp";
      case 7:
        return "shared0";
      case 8:
        return "watls";
      case 9:
        return "yoga";
      default:
        Log2.log("VoltronModuleMetadata", "Unexpected module index: " + moduleIndex);
        return null;
    }
  }

}
