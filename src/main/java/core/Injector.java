package core;

/**
 * The process's dependency injector, set once by ClientApplication.onMainProcessCreate.
 */
public abstract class Injector {
    public static volatile Injector sInstance;
}
