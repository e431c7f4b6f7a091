package app.core;

/**
 * The app that embeds or launches this client, as the login message reports it: its name, its
 * version and up to four flag bits.
 */
public final class ClientIdentity {
    public final String name;
    public final String version;
    public final int flags;

    public ClientIdentity(String name, String version, int flags) {
        this.name = name;
        this.version = version;
        this.flags = flags;
    }
}
