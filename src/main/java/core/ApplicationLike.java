package core;

/**
 * The application delegate's base: the Application forwards its onCreate and onTrimMemory here.
 */
public abstract class ApplicationLike {
    public abstract void onCreate();

    public void onTrimMemory(int level) {
        // The base delegate holds no caches; subclasses release theirs after calling this.
    }
}
