/*
 * Decides whether server addresses point at the local machine, and rewrites local-host names to an
 * address found by a background lookup. isTestServerConfigured and isLocalServer take an address
 * after RouteConfig.stripPrefix and compare it by exact string match against fixed lists and
 * config values. findLocalServer returns cachedServer when it is set; otherwise it runs a
 * LocalServerLookupTask and blocks until the result arrives. rewriteAddress calls findLocalServer
 * for each local-host name it finds in an address.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.litf.testing.TestRun;

import java.util.concurrent.ExecutionException;

/** Find the address of the local server. */
public final class LocalServerFinder {
  public static final LocalServerFinder INSTANCE = new LocalServerFinder();

  public static final String[] LOCAL_HOSTS = new String[] {"localhost", "127.0.0.1", "::1"};

  public static final String[] EMULATOR_ADDRESSES =
      new String[] {
        "192.168.56.1",
        "192.168.57.1",
        "192.168.58.1",
        "192.168.59.1",
        "192.168.60.1",
        "192.168.64.1",
        "10.0.2.2",
        "127.0.0.1"
      };

  /**
   * When non-null, findLocalServer returns this value without starting a lookup.
   */
  public static String cachedServer;
  private static final String TAG = "LocalServerFinder";

  public static final boolean isTestServerConfigured() {
    // Only the first configured address is checked. A null or empty list falls straight through to
    // TestRun.isActive.
    String[] list = Config2.getStringArray("tcp_server_addresses");

    String serverVip = null;
    if (list != null && list.length > 0) {
      String firstAddr = list[0];
      serverVip = firstAddr;
    }

    if (serverVip != null) {
      String actualServer = RouteConfig.stripPrefix(serverVip);

      boolean contained = false;
      for (String id : LOCAL_HOSTS) {
        if ((id).equals(actualServer)) {
          contained = true;
          break;
        }
      }

      if (contained) {
        return true;
      }
    }
    return TestRun.isActive();
  }

  public static final boolean isLocalServer(String address) {
    String actualServer = RouteConfig.stripPrefix(address);

    String devIp = Config2.getString("local_server_ip", null);
    if (devIp != null && devIp.equals(actualServer)) {
      return true;
    }

    for (String id : EMULATOR_ADDRESSES) {
      if ((id).equals(actualServer)) {
        return true;
      }
    }
    return false;
  }

  public static final String findLocalServer() {
    if (cachedServer != null) {
      return cachedServer;
    }
    LocalServerLookupTask task = new LocalServerLookupTask();
    AsyncTask<Void, ?, ?> asyncTask = task.execute();

    try {
      // AsyncTask.get waits for the task to finish. An interruption or a failure inside the task
      // is logged and rethrown unchecked.
      return (String) asyncTask.get();
    } catch (ExecutionException | InterruptedException ex) {
      Log.e(TAG, "Failed to run async task", ex);
      throw new RuntimeException(ex);
    }
  }

  /** Change address of known local hosts for finding the real host address. */
  public final String rewriteAddress(String address) {
    String actualServer = RouteConfig.stripPrefix(address);

    for (String serverAddr : LOCAL_HOSTS) {
      // This is a substring match, so an address such as localhost:8080 has only the name replaced
      // and keeps its port.
      if (actualServer.contains(serverAddr)) {
        actualServer = actualServer.replace(serverAddr, LocalServerFinder.findLocalServer());
      }
    }

    // The prefix that stripPrefix removed is put back in front, joined with @.
    String prefix = RouteConfig.getPrefix(address);
    if (prefix != null) {
      return prefix + "@" + actualServer;
    }
    return actualServer;
  }
}
