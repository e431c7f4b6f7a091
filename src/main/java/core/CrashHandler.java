package core;

/**
 * The process's default uncaught exception handler: runs the handler chain, writes the crash
 * report, then hands the exception to the handler it replaced so the process ends as usual.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashReporter reporter;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(CrashReporter reporter) {
        this.reporter = reporter;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        try {
            ExceptionHandlerChain.dispatch(thread, t);
            reporter.handleException(thread, t);
        } finally {
            if (previous != null && previous != this) {
                previous.uncaughtException(thread, t);
            }
        }
    }
}
