package app.core;

/**
 * The push service connection in use. sService is the process's current one (set at login
 * message time when absent); serviceState is the state it last reported.
 */
public class ServiceHolder {
    public static volatile ServiceHolder sService;

    public volatile Object serviceState;

    /**
     * The current service when one is set, otherwise this holder.
     */
    public ServiceHolder resolve() {
        ServiceHolder current = sService;
        return current != null ? current : this;
    }
}
