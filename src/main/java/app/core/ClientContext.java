package app.core;

/**
 * What the client opens gateway sockets with: the app's socket factory (AppContext.socketFactory),
 * or a LiteSocketFactoryImpl when the app has not installed one.
 */
public final class ClientContext {
    private volatile LiteSocketFactory fallback;

    public LiteSocketFactory getSocketFactory() {
        LiteSocketFactory factory = AppContext.socketFactory;
        if (factory != null) {
            return factory;
        }
        if (fallback == null) {
            fallback = new LiteSocketFactoryImpl();
        }
        return fallback;
    }
}
