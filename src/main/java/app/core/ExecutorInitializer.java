/*
 * Wires the process-wide executor registries: a shared ExecutorPool, a composite provider and a
 * composite source built from callback and auth executors, a flag-chosen fallback source, and
 * default scheduler and timer holders. setRejectionHandler attaches a handler backed by a
 * scheduled executor to thread-pool executors.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ExecutorInitializer extends core.ThreadUtils {
  public static final ExecutorPool defaultExecutor = new ExecutorPool();

  public static void setRejectionHandler(
      ScheduledExecutor scheduledExecutor, Executor executor) {
    // Executors that are not ThreadPoolExecutor get no rejection handler.
    if (!(executor instanceof ThreadPoolExecutor)) {
      return;
    }

    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
    threadPoolExecutor.setRejectedExecutionHandler(new RejectedTaskHandler(scheduledExecutor));
  }

  public void initialize() {
    // initialize must run on a HandlerExecutorFactory; the cast throws for any other subclass.
    HandlerExecutorFactory factory = (HandlerExecutorFactory) this;
    ExecutorSetup.enabled = true;
    AuthExecutors authExecutors = new AuthExecutors();
    CallbackExecutor callbackExecutor = new CallbackExecutor();
    AuthRetryHandlerFactory authRetryHandlerFactory = new AuthRetryHandlerFactory(factory);
    AuthExecutorRegistry authExecutorRegistry = new AuthExecutorRegistry(authRetryHandlerFactory);

    // The default provider is listed first among providers but is left out of the composite
    // source, where it serves only as the fallback.
    ExecutorProviders.current =
        new CompositeExecutorProvider(
            new ExecutorProvider[] {
              DefaultExecutorProvider.INSTANCE, callbackExecutor, authExecutorRegistry, authExecutors
            });
    ExecutorSources.composite =
        new CompositeExecutorSource(new ExecutorSource[] {callbackExecutor, authExecutorRegistry, authExecutors});
    // With flag 1610 on, no fallback source is set.
    ExecutorSources.fallback = FeatureFlags.isEnabled(1610) ? null : DefaultExecutorProvider.INSTANCE;
    FeatureFlags.isEnabled(1609);
    SchedulerHolder.scheduler = new DefaultScheduler();
    TimerHolder.timer = new DefaultTimer();
  }

}
