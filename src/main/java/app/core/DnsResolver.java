package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the gateway host for a connect: a literal address as it is, otherwise a system lookup
 * whose answer is kept in an in-memory cache for a minute. When the lookup fails, the addresses
 * saved from an earlier connect (addressStore, kept in Config2) are used.
 */
public final class DnsResolver {
    /** Cached lookups by host name. */
    public static final AddressCache cache = new AddressCache();
    /** Addresses saved for a host across starts. */
    public static final AddressStore addressStore = new AddressStore();

    private DnsResolver() {
    }

    /** A lookup cache whose entries expire after TTL_MS. */
    public static final class AddressCache {
        public static final long TTL_MS = 60000L;
        private final Map<String, List<InetAddress>> addresses = new HashMap<>();
        private final Map<String, Long> times = new HashMap<>();

        public List<InetAddress> lookup(String host) throws UnknownHostException {
            synchronized (this) {
                Long time = times.get(host);
                if (time != null && System.currentTimeMillis() - time < TTL_MS) {
                    return addresses.get(host);
                }
            }
            List<InetAddress> resolved = Collections.unmodifiableList(Arrays.asList(InetAddress.getAllByName(host)));
            synchronized (this) {
                addresses.put(host, resolved);
                times.put(host, System.currentTimeMillis());
            }
            return resolved;
        }
    }

    /** Saved addresses, one Config2 string array ("dns_<host>") of address literals per host. */
    public static final class AddressStore {
        public void save(String host, List<InetAddress> list) {
            String[] literals = new String[list.size()];
            for (int i = 0; i < literals.length; i++) {
                literals[i] = list.get(i).getHostAddress();
            }
            Config2.putString("dns_" + host, Config2.join(literals));
        }

        /** The saved addresses, empty when none were saved. */
        public List<InetAddress> load(String host) {
            List<InetAddress> result = new ArrayList<>();
            String[] literals = Config2.getStringArray("dns_" + host);
            if (literals != null) {
                for (String literal : literals) {
                    try {
                        // A literal address resolves without a lookup.
                        result.add(InetAddress.getByName(literal));
                    } catch (UnknownHostException ignored) {
                        // a malformed entry is skipped
                    }
                }
            }
            return result;
        }
    }

    /** The addresses to try for the connect's target; throws when none can be found. */
    public static List<InetAddress> resolve(ConnectParams params, ChannelBase channel) throws UnknownHostException {
        String host = params.target.hostname;
        ChannelBase.logMarker(channel, "dns_resolve_start");
        try {
            List<InetAddress> addresses = cache.lookup(host);
            ChannelBase.logMarker(channel, "dns_resolve_end");
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> saved = addressStore.load(host);
            if (saved.isEmpty()) {
                ChannelBase.logMarker(channel, "dns_resolve_failed");
                throw e;
            }
            ChannelBase.logMarker(channel, "dns_resolve_saved");
            return saved;
        }
    }
}
