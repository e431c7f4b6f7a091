/*
 * Opens sockets for a connection, either fresh ones or ones built on an "early" socket prepared
 * ahead of time. getSocket first tries buildFizzSocket, which loads a connector class by
 * reflection and runs it, and falls back to createSslOrPlainSocket for a TLS or plain TCP socket.
 * getEarlySocket waits on a future for an EarlySocketResult and validates its socket. It then
 * reuses the socket as an early SSL socket, converts it through the connector using its file
 * descriptor, or layers SSL over it. Outcomes go to EventQueue and the usage log through
 * reportBadEarlySocket and reportGoodEarlySocket, gated by the static EarlySocketConfig and
 * SocketExperimentConfig flag words.
 */
package app.core;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.util.Log;

import com.facebook.litf.testing.TestRun;
import core.BaseLiteSocketFactory;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public final class LiteSocketFactoryImpl extends BaseLiteSocketFactory implements LiteSocketFactory {
  /**
   * Application context, read once at construction; used to build the SSLSessionCache and passed
   * as the first argument to the reflectively built connector.
   */
  public final Context context;

  public LiteSocketFactoryImpl() {
    this.context = AppContextProvider.get();
  }

  /** We created an early socket but then failed to use it. */
  public static void reportBadEarlySocket(
      EarlySocketResult earlySocketResult,
      long timeToFetchEarlySocketFuture,
      Integer validityCheckResult,
      ChannelBase channel) {
    // Early-socket details are added only for a non-null result, because addEarlySocketDetails
    // dereferences it; a timeout report therefore carries only retrieval fields.
    final Map<String, Object> params = new HashMap<>();
    final String retrievalStatus;
    if (earlySocketResult != null) {
      addEarlySocketDetails(params, earlySocketResult);
      retrievalStatus = "success";
    } else {
      retrievalStatus = "failure";
    }
    params.put("retrieval_status", retrievalStatus);
    // Elapsed time from the start of the wait to when the future returned or timed out, in Clock
    // units.
    params.put("time_to_retrieve_early_socket_future", timeToFetchEarlySocketFuture);
    params.put("retrieval_timeout", EarlySocketConfig.timeoutMs);
    final String validityCheckResultStr;
    // The switch unboxes validityCheckResult, so callers must pass a non-null Integer.
    // getEarlySocket passes 6 on a timed-out future, which is reported as "TIMEOUT". Its code 0
    // (result status not connected) has no case and falls to "BAD_EARLY_STATE".
    switch (validityCheckResult) {
      case 1:
        validityCheckResultStr = "NULL_EARLY_SOCKET";
        break;
      case 2:
        validityCheckResultStr = "READ_CHECK_FAILURE";
        break;
      case 3:
        validityCheckResultStr = "READ_CHECK_RESET_FAIL";
        break;
      case 4:
        validityCheckResultStr = "NULL_TCP_SOCKET";
        break;
      case 5:
        validityCheckResultStr = "INVALID_SOCKET";
        break;
      case 6:
        validityCheckResultStr = "TIMEOUT";
        break;
      case 7:
        validityCheckResultStr = "DIFFERENT_MAGIC_VALUE";
        break;
      case 8:
        validityCheckResultStr = "MAGIC_VALUE_RESET_FAIL";
        break;
      case 9:
        validityCheckResultStr = "VALID";
        break;
      default:
        validityCheckResultStr = "BAD_EARLY_STATE";
        break;
    }
    params.put("validity_check_result", validityCheckResultStr);

    // Unlike the usage log below, this queue submission is not gated by any flag.
    EventQueue.getInstance()
        .submitWithParams(EarlySocketPhase.EARLY_SOCKET_USAGE_FAILURE, params, channel);
    // Sends the same params to the usage log, which returns early unless bit 2 of
    // EarlySocketConfig.flags is set.
    logEarlySocketEvent("good_early_socket".equals("") ? "" : "bad_early_socket", params);
  }

  /**
   * Reports how an early socket was converted into a {@link ConnectedSocket}. Nothing is reported
   * unless EARLY_SOCKET_CREATION_START is enabled or bit 2 of EarlySocketConfig.flags is set.
   */
  public static void reportGoodEarlySocket(
      EarlySocketResult earlySocketResult,
      SocketType socketTypeUsed,
      long startTime,
      long timeToFinishAsyncDnsWork,
      boolean shouldUseFizz,
      boolean isSocketConnectedAndOpen,
      boolean socketIsEligible,
      ChannelBase channel) {
    final boolean earlySocketCreationEnabled;
    // Enabled if the filter accepts the creation-start phase, or otherwise if flag value 2 is set;
    // for example, flags 0x6 enables reporting even when the filter is off.
    if (!EventFilter.getInstance().isEnabled(EarlySocketPhase.EARLY_SOCKET_CREATION_START)) {
      earlySocketCreationEnabled = (EarlySocketConfig.flags & 2) != 0;
    } else {
      earlySocketCreationEnabled = true;
    }
    if (!earlySocketCreationEnabled) {
      return;
    }

    final long timeToGetEarlyParams =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_PARAMS));
    final long timeToEnd =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_SOCKET_CONNECTED));
    final long referenceTime =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.REFERENCE_TIME));
    // Both durations are measured from startTime: with start 1000, future done at 1040 and now
    // 1100, time to use is 100 and time to fetch is 40.
    final long timeToUse = Clock.now() - startTime;
    final long timeToFetchEarlySocketFuture = timeToFinishAsyncDnsWork - startTime;

    final Long usageTime = timeToFetchEarlySocketFuture;
    final Long utilizationTime = timeToUse;
    final Boolean fizzSocketUsed = shouldUseFizz;
    final Map<String, Object> params = new HashMap<>();
    // Safe to dereference here only because getEarlySocket reaches this report only after
    // validation yielded 9, which requires a non-null result.
    addEarlySocketDetails(params, earlySocketResult);
    params.put("time_to_retrieve_early_socket_future", usageTime);
    params.put("time_to_use_early_socket", utilizationTime);
    params.put("converted_socket_type", socketTypeUsed.name());
    params.put("should_use_fizz", fizzSocketUsed);
    params.put("is_converted_socket_valid", isSocketConnectedAndOpen);
    params.put("should_use_ssl", socketIsEligible);
    params.put("retrieval_timeout", EarlySocketConfig.timeoutMs);

    EventFilter filter = EventFilter.getInstance();
    // The five timeline events go out only when the filter is on. The two result timings are
    // converted with Clock.toWallClock, while startTime and the fetch time are passed as they are.
    if (filter.isEnabled(EarlySocketPhase.EARLY_SOCKET_CREATION_START)) {
      EventQueue.getInstance()
          .submitWithTime(
              EarlySocketPhase.EARLY_SOCKET_CREATION_START,
              Clock.toWallClock(earlySocketResult.timing(TimingKey.REFERENCE_TIME)),
              channel);
      EventQueue.getInstance()
          .submitWithTime(
              EarlySocketPhase.EARLY_SOCKET_CREATION_END,
              Clock.toWallClock(earlySocketResult.timing(TimingKey.TIME_TO_SOCKET_CONNECTED)),
              channel);
      EventQueue.getInstance()
          .submitWithTime(
              EarlySocketPhase.EARLY_SOCKET_USAGE_START,
              startTime,
              channel);
      EventQueue.getInstance()
          .submitWithTime(
              EarlySocketPhase.EARLY_SOCKET_RETRIEVAL_END,
              timeToFinishAsyncDnsWork,
              channel);
      EventQueue.getInstance()
          .submitWithParams(
              EarlySocketPhase.EARLY_SOCKET_USAGE_END,
              params,
              channel);
    }

    // When only the filter is on and flag bit 2 is clear, the queue events above are sent but this
    // usage log call returns without logging.
    logEarlySocketEvent("good_early_socket", params);
  }

  /**
   * Posts one "early_socket_event" usage record whose "phase" field is the given string, followed
   * by every entry of params; a param key "phase" would overwrite it if putAll replaces existing
   * keys.
   */
  public static void logEarlySocketEvent(String phase, Map<String, Object> params) {
    final boolean shouldUsageLogEarlySocketEvents = (EarlySocketConfig.flags & 2) != 0;
    if (!shouldUsageLogEarlySocketEvents) {
      return;
    }

    EventBuilder builder = new EventBuilder("early_socket_event");
    builder.set("phase", phase);
    builder.putAll(params);

    Analytics.bus.post(new UsageLogTask(builder));
  }

  // Add common details for published events
  public static void addEarlySocketDetails(
      Map<String, Object> params, EarlySocketResult earlySocketResult) {
    // Result timings are in nanoseconds and converted to milliseconds. Params and connected times
    // are reported relative to the reference time: reference 5000 ms and params 5012 ms gives 12.
    // The count and magic timings are reported unadjusted.
    final long timeToGetEarlyParams =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_PARAMS));
    final long timeToEnd =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_SOCKET_CONNECTED));
    final long referenceTime =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.REFERENCE_TIME));
    final long timeToGetSocketCount =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_GET_SOCKET_COUNT));
    final long timeToMagicEnabled =
        TimeUnit.NANOSECONDS.toMillis(earlySocketResult.timing(TimingKey.TIME_TO_MAGIC_ENABLED));

    final String earlySocketStatus;
    // Status 2 is the connected state that getEarlySocket requires before it uses the socket;
    // every code other than 1 and 2 reads as NOT_ENABLED.
    switch (earlySocketResult.status) {
      case 1:
        earlySocketStatus = "ERROR";
        break;
      case 2:
        earlySocketStatus = "SOCKET_CONNECTED";
        break;
      default:
        earlySocketStatus = "NOT_ENABLED";
        break;
    }
    params.put("early_socket_status", earlySocketStatus);
    final String earlySocketError;
    // Codes outside 1 to 8, including 0, are reported as NONE.
    switch (earlySocketResult.error) {
      case 1:
        earlySocketError = "NO_CACHED_DNS_RESULT";
        break;
      case 2:
        earlySocketError = "EARLY_PARAMS_NOT_AVAILABLE";
        break;
      case 3:
        earlySocketError = "EXCEPTION_RESOLVING_DNS_HOST";
        break;
      case 4:
        earlySocketError = "EXCEPTION_CONNECTING_SOCKET";
        break;
      case 5:
        earlySocketError = "FAILED_TO_DUP_FD";
        break;
      case 6:
        earlySocketError = "FAILED_TO_GET_FD";
        break;
      case 7:
        earlySocketError = "FAILED_TO_SET_MAGIC_VALUE";
        break;
      case 8:
        earlySocketError = "EXCEPTION_CREATING_EARLY_SOCKET_CONCURRENTLY";
        break;
      default:
        earlySocketError = "NONE";
        break;
    }
    params.put("early_socket_error", earlySocketError);
    params.put("time_to_get_early_socket_params", timeToGetEarlyParams - referenceTime);
    params.put("time_to_early_socket_connected", timeToEnd - referenceTime);
    final String message = earlySocketResult.message;
    // The key is omitted for a null or empty message, so its absence means there was no message.
    if (!StringUtils.isEmpty(message)) {
      params.put("connection_error_message", message);
    }
    params.put("socket_creation_mode", earlySocketResult.creationMode);
    params.put("time_to_get_socket_count", timeToGetSocketCount);
    params.put("time_to_get_magic_enabled", timeToMagicEnabled);
    params.put("is_early_ssl_socket", earlySocketResult.isEarlySsl);
  }

  /** Should we create a fizz-based socket? */
  public static boolean shouldBuildFizzSocket(ConnectionInfo assignedConnectionInfo) {
    // All four conditions must hold, and eligibility is checked first. The last check needs value
    // 4 in SocketExperimentConfig.settings.flags; for example, flags 0x4 passes it and 0x8 does
    // not.
    return isSocketEligible(assignedConnectionInfo)
        && !TestRun.isRunning()
        && Gatekeeper.isEnabled(Protocol.FIZZ)
        && (SocketExperimentConfig.settings.flags & 4) != 0;
  }

  public static boolean isSocketEligible(ConnectionInfo assignedConnectionInfo) {
    // A target is eligible for SSL only when it is not a local server and, in a test run, no
    // server host property is set.
    final String scheduledHostname = assignedConnectionInfo.params.target.hostname;
    // We don't want to use SSL with local servers.
    final boolean wantServerBehavior;
    // Outside test runs, only the local-server check decides eligibility.
    if (TestRun.isRunning()) {
      wantServerBehavior = TestRun.getProperty("facebook.lite.ServerHost") != null;
    } else {
      wantServerBehavior = false;
    }
    return !wantServerBehavior && !LocalServerFinder.isLocalServer(scheduledHostname);
  }

  /** Initiates and finalizes a fizz-based socket. */
  public final ConnectedSocket buildFizzSocket(
      ConnectionInfo assignedConnectionInfo, int earlyFd) {
    // Returns the connector's result, or null when the gate or flag is off or the connector can't
    // be built. A ConnectException from connecting is rethrown; other failures are logged and give
    // null. Marker calls use the current thread's hash code as the instance key.
    ScopedTimer t = Tracer.begin("build_fizz_socket");
    AppContext.markerLogger().logEvent(38076418, Thread.currentThread().hashCode());
    AppContext.markerLogger()
        .logBoolean(
            38076418, Thread.currentThread().hashCode(), "is_bg_startup", BackgroundState.isBackground());
    // An earlyFd of -1 means no early socket descriptor was supplied, which is how getSocket calls
    // this.
    AppContext.markerLogger()
        .logBoolean(
            38076418,
            Thread.currentThread().hashCode(),
            "is_early_socket_used",
            earlyFd != -1);
    AppContext.markerLogger()
        .logBoolean(
            38076418,
            Thread.currentThread().hashCode(),
            "is_during_startup",
            StartupState.isDuringStartup());
    ResultTask fizzSocketConnector = null;
    try {
      ScopedTimer connectorProvider = Tracer.begin("init_fizz_socket_connector");
      AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "fizz_socket_connector_start", null);
      try {
        final Context context = this.context;
        // This gate is separate from the Protocol.FIZZ gate in shouldBuildFizzSocket; both must be
        // on when called through getSocket or getEarlySocket.
        if (Gatekeeper.isEnabled(SocketExperimentConfig.fizzGate)) {
          final boolean canTryFizzForTarget = (SocketExperimentConfig.settings.flags & 4) != 0;
          if (canTryFizzForTarget) {
            final String hostname = assignedConnectionInfo.params.target.sniHostname;
            Preconditions.checkHost(hostname);
            // Flag value 8 decides whether the connector is asked to use an SSL session cache.
            final boolean useSslSessionCacheForFizz = (SocketExperimentConfig.settings.flags & 8) != 0;
            try {
              ScopedTimer t1 = Tracer.begin("find_class_fizz_connector");
              AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "find_class_fizz_connector_start", null);
              final Class<?> fizzSocketConnectorProviderCls;
              try {
                // The class is looked up by name at run time. If it is absent,
                // ClassNotFoundException is caught below and the method returns null instead of
                // failing.
                fizzSocketConnectorProviderCls =
                        Class.forName("com.facebook.litf.fizz.wrapper.FizzSocketConnector");
              } finally {
                t1.close();
                AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "find_class_fizz_connector_end", null);
              }
              // The constructor must match these six parameter types exactly; any mismatch throws
              // NoSuchMethodException, which is handled by the same catch.
              final Constructor<?> ctor =
                  fizzSocketConnectorProviderCls.getConstructor(
                      Context.class,
                      ConnectionInfo.class,
                      String.class,
                      boolean.class,
                      boolean.class,
                      int.class);
              ScopedTimer t2 = Tracer.begin("construct_fizz_connector");
              final int flags = SocketExperimentConfig.settings.flags;
              // The PSK identity string replaces the SNI hostname as the third argument only when
              // flag value 0x20 is set and the hostname has the fixed domain suffix. For example,
              // flags 0x24 enables both the connector path and PSK.
              final boolean enablePsk = (flags & 0x20) != 0 && hostname.endsWith(".facebook.com");
              final boolean enableMlock = (flags & 0x40) != 0;
              try {
                // The new instance must be a ResultTask; otherwise the ClassCastException is
                // caught below like any other construction failure.
                fizzSocketConnector =
                    (ResultTask)
                        ctor.newInstance(
                            context,
                            assignedConnectionInfo,
                            enablePsk ? "snaptu-psk-identity" : hostname,
                            useSslSessionCacheForFizz,
                            enableMlock,
                            earlyFd);
              } finally {
                t2.close();
              }
            } catch (Exception e) {
              // Construction failures are soft-reported with code 449 and turn into a null result
              // rather than an exception.
              Log.e("FizzProvider", "Failed to instantiate provider", e);
              ErrorReporter.reporter.softReport((short) 449, "load_class", e);
              fizzSocketConnector = null;
            }
          }
        }
      } finally {
        connectorProvider.close();
        AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "fizz_socket_connector_end", null);
      }
      // Returning here still runs the outer finally, which logs 3 because the connector is null.
      if (fizzSocketConnector == null) {
        return null;
      }
      ScopedTimer connectionProvider = Tracer.begin("connect_fizz_socket");
      AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "connect_fizz_socket_start", null);
      try {
        // Exceptions from call() reach the catches below: ConnectException propagates, anything
        // else ends in the final return null.
        return fizzSocketConnector.call();
      } finally {
        connectionProvider.close();
        AppContext.markerLogger().logTag(38076418, Thread.currentThread().hashCode(), "connect_fizz_socket_end", null);
      }
    } catch (ConnectException e) {
      AppContext.markerLogger().logShort(38076418, Thread.currentThread().hashCode(), (short) 3);
      // rethrow lets the checked ConnectException escape although this method declares no checked
      // exceptions.
      throw rethrow(e);
    } catch (Exception e) {
      AppLogger.error(
          "LiteSocketFactoryImpl", e, "Failed building a fizz-based socket connector: ");
      AppContext.markerLogger().logShort(38076418, Thread.currentThread().hashCode(), (short) 3);
      // IOExceptions are only logged; any other exception is also soft-reported with code 536.
      if (!(e instanceof IOException)) {
        ErrorReporter.reporter.softReport((short) 536, null, e);
      }
    } finally {
      t.close();
      // The closing marker value depends only on whether a connector was constructed (2) or not
      // (3), not on whether call() succeeded.
      AppContext.markerLogger()
          .logShort(
              38076418,
              Thread.currentThread().hashCode(),
              fizzSocketConnector == null ? (short) 3 : (short) 2);
    }
    // Reached only after an exception other than ConnectException was caught and logged.
    return null;
  }

  /** Builds an SSL socket, or a plain one when SSL isn't used for the target. */
  public final ConnectedSocket createSslOrPlainSocket(
      ConnectionInfo assignedConnectionInfo, Socket earlySocket) {
    // Set only once an SSL socket exists, so the catch at the end closes it on any later failure;
    // the plain-socket branch never sets it.
    Socket openedSslSocket = null;
    try {
      final boolean withSsl = isSocketEligible(assignedConnectionInfo);
      final ConnectTarget target = assignedConnectionInfo.params.target;
      final int connectTimeoutMillis = assignedConnectionInfo.params.timeout;
      ConnectedSocket connectedSocket;

      if (withSsl) {
        Socket sslSocket;
        ScopedTimer t = Tracer.begin("simple_ssl_socket_create");
        AppContext.markerLogger().logTag(38076417, Thread.currentThread().hashCode(), "socket_creation_start", null);
        try {
          try (ScopedTrace ignored = ScopedTraceFactory.create(19922953)) {
            SSLSessionCache sessionCache;
            // A failure to build the session cache is tolerated; the factory is then created
            // without a cache.
            try {
              sessionCache = new SSLSessionCache(context);
            } catch (Exception e) {
              sessionCache = null;
            }

            // With a cache, the Android factory is requested with handshake timeout 0, which that
            // API treats as no timeout.
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory)
                (sessionCache == null? SSLCertificateSocketFactory.getDefault() :
                SSLCertificateSocketFactory.getDefault(
                    0 /* handshake timeout */, sessionCache));
            // Pinning trust managers replace the factory's default trust only when they are
            // available.
            final TrustManager[] trustManagers =
                PinningTrustManagers.DEFAULT.trustManagers;
            if (trustManagers != null) {
              sslSocketFactory.setTrustManagers(trustManagers);
            }
            // With an early socket, the SSL socket is layered over the already connected socket,
            // and autoClose makes closing the SSL socket also close the early one. Without one, an
            // unconnected socket is created and connected below.
            if (earlySocket != null) {
              sslSocket =
                      sslSocketFactory.createSocket(
                              earlySocket, target.sniHostname, target.port, true /* autoClose */);
            } else {
              sslSocket = sslSocketFactory.createSocket();
            }
          }
        } finally {
          t.close();
          AppContext.markerLogger().logTag(38076417, Thread.currentThread().hashCode(), "socket_creation_end", null);
        }
        openedSslSocket = sslSocket;
        try (ScopedTrace ignored = ScopedTraceFactory.create(19922954)) {
          SniConfigurator.getInstance().configure(sslSocket, target.sniHostname);
        }
        Diagnostics.record("last_hostname", target.hostname);
        Diagnostics.record("last_hostname_ip", assignedConnectionInfo.addresses.get(0).toString());
        // The port is 443 unless a test run overrides it, in which case the target's port is used.
        final int port = TestRun.isPortOverridden()? target.port : 443;
        assignedConnectionInfo.address();
        try (ScopedTrace ignored = ScopedTraceFactory.create(19922956)) {
          ScopedTimer t2 = Tracer.begin("simple_ssl_socket_connect");
          AppContext.markerLogger().logTag(38076417, Thread.currentThread().hashCode(), "ssl_socket_connect_start", null);
          try {
            final InetSocketAddress address = new InetSocketAddress(assignedConnectionInfo.address(), port);
            // A layered socket is already connected, so connect is skipped and the port above goes
            // unused; a fresh socket connects with the target's timeout in milliseconds.
            if (!sslSocket.isConnected()) {
              sslSocket.connect(address, connectTimeoutMillis);
            }
            connectedSocket = new SocketConnection(target, sslSocket);
          } finally {
            t2.close();
            AppContext.markerLogger().logTag(38076417, Thread.currentThread().hashCode(), "ssl_socket_connect_end", null);
          }
        }
        try (ScopedTrace ignored = ScopedTraceFactory.create(19922957)) {
          sslSocket.getInputStream();
        }
        try (ScopedTrace ignored = ScopedTraceFactory.create(19922958)) {
          final BrowserCompatHostnameVerifier browserCompatHostnameVerifier =
              new BrowserCompatHostnameVerifier();
          // A hostname mismatch throws an IOException, which the outer catch turns into closing
          // the SSL socket and rethrowing.
          browserCompatHostnameVerifier.verify(target.sniHostname, (SSLSocket) sslSocket);
        }
      } else {
        AppContext.markerLogger();
        try (ScopedTrace ignored = new ScopedTrace(19922953)) {
          // The plain branch ignores earlySocket and always opens a new Socket to the target's own
          // port.
          final Socket socket = new Socket();
          final int port = target.port;
          final InetSocketAddress address = new InetSocketAddress(assignedConnectionInfo.address(), port);
          if (!socket.isConnected()) {
            socket.connect(address, connectTimeoutMillis);
          }
          connectedSocket = new SocketConnection(target, socket);
        }
      }
      // We may be interrupted but the connect() worked.
      // Handle the case here.
      if (Thread.currentThread().isInterrupted()) {
        try {
          connectedSocket.close();
        } catch (IOException e) {
          e.getMessage(); // we need to move on
        }
        connectedSocket = null;
      }
      return connectedSocket;
    } catch (Throwable e) {
      if (openedSslSocket != null) {
        try {
          openedSslSocket.close();
        } catch (IOException closeException) {
          closeException.getMessage(); // we need to move on
        }
      }
      throw rethrow(e);
    }
  }

  @Override
  public final ConnectedSocket getSocket(ConnectionInfo assignedConnectionInfo) {
    // A null from buildFizzSocket falls through to the regular SSL or plain socket; a
    // ConnectException rethrown from it skips the fallback.
    try (ScopedTrace ignored = ScopedTraceFactory.create(19922952)) {
      if (shouldBuildFizzSocket(assignedConnectionInfo)) {
        final ConnectedSocket fizzSocket = buildFizzSocket(assignedConnectionInfo, -1);
        if (fizzSocket != null) {
          return fizzSocket;
        }
        AppLogger.warn(
            "LiteSocketFactoryImpl",
            "Failed to build a fizz-based socket. Falling back to a regular socket.");
      }

      final ScopedTimer t = Tracer.begin("build_simple_socket");

      AppContext.markerLogger().logEvent(38076417, Thread.currentThread().hashCode());
      AppContext.markerLogger()
          .logBoolean(
              38076417,
              Thread.currentThread().hashCode(),
              "in_background_during_start",
              BackgroundState.isBackground());
      // Stays null if createSslOrPlainSocket throws, so the finally logs 3 for both a null result
      // and a failure, and 2 only for a socket.
      ConnectedSocket simpleSocket = null;
      try {
        simpleSocket = createSslOrPlainSocket(assignedConnectionInfo, null);
        return simpleSocket;
      } finally {
        AppContext.markerLogger()
            .logShort(
                38076417,
                Thread.currentThread().hashCode(),
                simpleSocket == null ? (short) 3 : (short) 2);
        t.close();
      }
    }
  }

  @Override
  public final WrappedSocket getEarlySocket(
      FutureTask socketFutureTask, ChannelBase channel) throws TimeoutException {
    // Declared before the try blocks so the finally below can report and clean up whatever the
    // conversion reached.
    EarlySocketResult earlySocketResult = null;
    ConnectedSocket connectedSocket = null;
    SocketType socketTypeUsed = SocketType.NOT_USED;

    final long start = Clock.now();
    try {
      try {
        // A timeoutMs of -1 means wait for the future with no limit.
        if (EarlySocketConfig.timeoutMs != -1) {
          // A timeout propagates to the outer catch, which reports code 6 and rethrows; nothing is
          // returned in that case.
          earlySocketResult =
              (EarlySocketResult)
                  socketFutureTask.get(EarlySocketConfig.timeoutMs, TimeUnit.MILLISECONDS);
        } else {
          earlySocketResult = (EarlySocketResult) socketFutureTask.get();
        }
      } catch (InterruptedException | ExecutionException e) {
        // Interruption or a failed computation is soft-reported with code 579 and treated as a
        // missing result, which is then classified as code 1.
        ErrorReporter.reporter.softReport((short) 579, null, e);
        earlySocketResult = null;
      }
    } catch (TimeoutException e) {
      reportBadEarlySocket(null, Clock.now() - start, BoxedIntegers.SIX, channel);
      throw e;
    }
    // The moment the future produced its result; it is the end point of the retrieval time in both
    // reports.
    final long timeToFinishAsyncDnsWork = Clock.now();

    Integer validityCheckResult;
    // Classification: 1 means no result, 0 means a status other than connected, 4 means a null
    // socket, and 5 means the socket is not connected or is closed. Further down, 7 and 8 come
    // from the marker check, 2 and 3 from the read check, and 9 means valid.
    if (earlySocketResult == null) {
      validityCheckResult = BoxedIntegers.ONE;
    } else if (earlySocketResult.status != BoxedIntegers.TWO) {
      validityCheckResult = BoxedIntegers.ZERO;
    } else {
      final Socket socket = earlySocketResult.socket;
      // Early Socket has socket but we don't know if its valid
      if (socket == null) {
        validityCheckResult = BoxedIntegers.FOUR;
      } else if (socket.isConnected() && !socket.isClosed()) {
        // Still unset while no check has failed.
        validityCheckResult = null;
        if (earlySocketResult.magicValueSet) {
          // The early socket was marked with a magic SO_TIMEOUT value.
          try {
            // The expected marker value is cleared back to 0 so later reads block normally; any
            // other value marks the socket as 7 and skips the read check.
            if (socket.getSoTimeout() == 711) {
              socket.setSoTimeout(0);
            } else {
              AppLogger.info(
                  "LiteSocketFactoryImpl", "EarlySocket magic doesn't match!");
              validityCheckResult = BoxedIntegers.SEVEN;
            }
          } catch (SocketException e) {
            AppLogger.error(
                "LiteSocketFactoryImpl", e, "Failed to use socket timeout!");
            validityCheckResult = BoxedIntegers.EIGHT;
          }
        }

        if (validityCheckResult == null) {
          // Optional read check: a usable socket has nothing to read yet.
          final boolean useEarlySocketValidityCheck = (EarlySocketConfig.flags & 0x40) != 0;
          if (!useEarlySocketValidityCheck) {
            validityCheckResult = BoxedIntegers.NINE;
          } else {
            validityCheckResult = BoxedIntegers.NINE;
            try {
              // Tries to read with a 1 ms timeout. A timeout is the expected result for an idle
              // socket and keeps 9, while an IOException marks it 2.
              socket.setSoTimeout(1);
              socket.getInputStream().read();
            } catch (SocketTimeoutException e) {
              // Nothing was readable: the socket is still usable.
            } catch (IOException e) {
              validityCheckResult = BoxedIntegers.TWO;
              AppLogger.error(
                  "LiteSocketFactoryImpl", e, "Failed to read from socket - bad socket.");
            } catch (Throwable e) {
              // Other failures leave the result unchanged.
            }
            // The timeout is restored to 0 only while the socket is still rated valid; a failure
            // here gives 3.
            if (validityCheckResult == BoxedIntegers.NINE) {
              try {
                socket.setSoTimeout(0);
              } catch (SocketException ignored) {
                validityCheckResult = BoxedIntegers.THREE;
              }
            }
          }
        }
      } else {
        validityCheckResult = BoxedIntegers.FIVE;
      }
    }
    // Any result other than 9 is reported as a bad early socket and the caller gets null.
    if (validityCheckResult != BoxedIntegers.NINE) {
      reportBadEarlySocket(
          earlySocketResult,
          timeToFinishAsyncDnsWork - start,
          validityCheckResult,
          channel);
      return null;
    }

    final ConnectionInfo assignedConnectionInfo = earlySocketResult.info;
    boolean shouldBuildFizzSocket = false;
    try {
      // Try to create a Fizz socket if possible and compatible with Early Socket. Fall back to a
      // Simple Socket if there are any problems
      if (earlySocketResult.isEarlySsl) {
        if (isSocketEligible(assignedConnectionInfo)) {
          socketTypeUsed = SocketType.EARLY_SSL_SOCKET;
          final WrappedSocket earlySslSocket =
              new WrappedSocket(
                  new SocketConnection(
                      assignedConnectionInfo.params.target, earlySocketResult.socket),
                  assignedConnectionInfo,
                  true /*isEarlySsl*/);
          connectedSocket = earlySslSocket;
          return earlySslSocket;
        }
      } else {
        shouldBuildFizzSocket = shouldBuildFizzSocket(assignedConnectionInfo);
        if (shouldBuildFizzSocket) {
          // The start and end events bracket the conversion; if buildFizzSocket throws, the end
          // event is not submitted.
          EventQueue.getInstance().submitWithListener(EarlySocketPhase.EARLY_SOCKET_CONVERT_TO_FIZZ_START, channel);
          int earlySocketFd;
          // Flag value 0x80 selects the duplicated descriptor instead of the original; a missing
          // descriptor gives -1, the same value getSocket uses for no early socket.
          if ((EarlySocketConfig.flags & 0x80) != 0) {
            earlySocketFd =
                earlySocketResult.dupDescriptor != null
                    ? earlySocketResult.dupDescriptor.getFd()
                    : -1;
          } else {
            earlySocketFd =
                earlySocketResult.descriptor != null ? earlySocketResult.descriptor.getFd() : -1;
          }
          connectedSocket = buildFizzSocket(assignedConnectionInfo, earlySocketFd);
          EventQueue.getInstance().submitWithListener(EarlySocketPhase.EARLY_SOCKET_CONVERT_TO_FIZZ_END, channel);
          if (connectedSocket != null) {
            socketTypeUsed = SocketType.FIZZ_SOCKET;
            return connectedSocket != null
                ? new WrappedSocket(connectedSocket, assignedConnectionInfo, true)
                : null;
          }
          AppLogger.warn(
              "LiteSocketFactoryImpl",
              "Failed to build an early-socket-based fizz socket. Falling back to a regular"
                  + " early-socket.");
        }
        // Fallback: for an eligible target, SSL is layered over the early socket; otherwise a new
        // plain socket is opened and the early socket is left for the finally to close.
        connectedSocket = createSslOrPlainSocket(assignedConnectionInfo, earlySocketResult.socket);
        if (connectedSocket != null) {
          socketTypeUsed = SocketType.SIMPLE_SOCKET;
        } else {
          AppLogger.warn(
              "LiteSocketFactoryImpl", "Failed to build a socket based on the Early Socket.");
        }
      }
    } finally {
      // Only when no socket type was chosen, or a plain socket was opened apart from it for a
      // target not eligible for SSL, does this close the early socket and release the result;
      // otherwise the returned wrapper owns the socket. This runs on every path, including
      // exceptions from the conversion attempts.
      if (socketTypeUsed == SocketType.NOT_USED
          || socketTypeUsed == SocketType.SIMPLE_SOCKET && !isSocketEligible(assignedConnectionInfo)) {
        try {
          if (earlySocketResult.socket != null) {
            earlySocketResult.socket.close();
          }
        } catch (IOException e) {
          e.getMessage(); // we need to move on
        } finally {
          earlySocketResult.release();
        }
      }
      // Runs on every path, including bad conversions and exceptions, so a failed conversion is
      // still reported with type NOT_USED and validity taken from the null socket.
      reportGoodEarlySocket(
          earlySocketResult,
          socketTypeUsed,
          start,
          timeToFinishAsyncDnsWork,
          shouldBuildFizzSocket,
          SocketUtils.isConnectedAndOpen(connectedSocket),
          isSocketEligible(assignedConnectionInfo),
          channel);
    }
    // A non-null socket from the fallback is wrapped the same way as the connector result, with
    // the third argument true.
    return connectedSocket != null
        ? new WrappedSocket(connectedSocket, assignedConnectionInfo, true)
        : null;
  }

  @Override
  public final ConnectedSocket getSocketUnsupported(
      ConnectionInfo assignedConnectionInfo, int earlyFd) {
    // Always throws; this factory does not support this entry point.
    throw new UnsupportedOperationException();
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
