package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The IP store hands out only entries that are still valid; the adapter names the rest. */
public class ZeroIpStoreTest {
    @Test
    public void expiredAndFailingEntriesAreNotUsed() {
        ZeroIpStore store = new ZeroIpStore();
        long now = System.currentTimeMillis();
        store.entriesByKey.put("free", new ArrayList<>(Arrays.asList(
                new ZeroPoolEntry("127.0.0.1:1", now - 1000L),
                new ZeroPoolEntry("127.0.0.1:2", now + 60000L),
                new ZeroPoolEntry("127.0.0.1:3", null),
                new ZeroPoolEntry("127.0.0.1:4", null))));
        store.failureCounts.put("127.0.0.1:4", 3);
        store.failureCounts.put("127.0.0.1:3", 2);

        ZeroPoolResult dropped = new ZeroIpStoreAdapter(store).getAddresses("free");
        assertEquals(Arrays.asList("127.0.0.1:1", "127.0.0.1:4"), dropped.addresses);
        ZeroPoolResult usable = store.getAddresses("free");
        assertEquals(Arrays.asList("127.0.0.1:2", "127.0.0.1:3"), usable.addresses);
        assertEquals(StatusTokens.IP_STORE, usable.category);
        assertEquals(Collections.emptyList(), store.getAddresses("paid").addresses);
    }

    @Test
    public void allExpiredDropsTheKey() {
        ZeroIpStore store = new ZeroIpStore();
        List<ZeroPoolEntry> entries = new ArrayList<>();
        entries.add(new ZeroPoolEntry("127.0.0.1:5", System.currentTimeMillis() - 1L));
        store.entriesByKey.put("free", entries);
        assertEquals(Collections.emptyList(), store.getAddresses("free").addresses);
        assertEquals(false, store.entriesByKey.containsKey("free"));
    }
}
