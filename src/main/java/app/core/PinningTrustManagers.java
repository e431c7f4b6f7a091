package app.core;

import javax.net.ssl.TrustManager;

public final class PinningTrustManagers {
  /**
   * Built once, at class load. The flag is cleared on first use, so later instances get null.
   */
  public static final PinningTrustManagers DEFAULT = new PinningTrustManagers();

  /** null when pinning is disabled or its setup failed. */
  public final TrustManager[] trustManagers;

  public PinningTrustManagers() {
    TrustManager[] tms = null;
    if (Config2.getBoolean("pref_enable_certificate_pinning_non_fizz")) {
      // The flag is cleared so that pinning is set up only once
      Config2.putBoolean("pref_enable_certificate_pinning_non_fizz", false);
      // A setup failure is logged rather than thrown, leaving trustManagers null. The flag is
      // already cleared, so setup is not retried.
      try {
        tms = new TrustManager[] {PinningTrustManagerFactory.create()};
      } catch (IllegalStateException | PinningSetupException e) {
        ErrorReporter.INSTANCE.logError((short) 609, "init PinningTrustManagerFactory failed", e);
      }
    }
    trustManagers = tms;
  }
}
