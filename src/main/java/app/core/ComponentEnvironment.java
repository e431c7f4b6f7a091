package app.core;

/**
 * What a shown component reports through: the app's error reporter. The component code reaches it
 * along several paths (getHost().environment.errorReporter, getOwner().environment.errorLogger,
 * getHostContext().telemetry.errorLogger, getEnvironment().host.logger); all of them end here.
 */
public final class ComponentEnvironment {
    /** The environment every component of this process is shown in. */
    public static final ComponentEnvironment INSTANCE = new ComponentEnvironment(ErrorReporter.INSTANCE);

    public final ComponentEnvironment environment = this;
    public final ComponentEnvironment telemetry = this;
    public final ComponentEnvironment host = this;
    public final ErrorReporter errorReporter;
    public final ErrorReporter errorLogger;
    public final ErrorReporter logger;

    public ComponentEnvironment(ErrorReporter reporter) {
        this.errorReporter = reporter;
        this.errorLogger = reporter;
        this.logger = reporter;
    }
}
