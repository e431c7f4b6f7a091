/*
 * Keeps address entries per request key, each with an optional expiry time, plus failure counts
 * per address. getValidEntries gathers a key's entries that have expired or whose address has
 * three or more failures, and caches that list in validEntriesByKey. getAddresses removes the
 * gathered entries from the key's list, drops the key once nothing remains, and returns the
 * remaining addresses under the IP_STORE category. Both methods hold the store's monitor.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZeroIpStore implements ZeroPoolSource {
  public final Map entriesByKey = new HashMap();
  public final Map validEntriesByKey = new HashMap();
  public final Map failureCounts = new HashMap();

  @Override
  public synchronized ZeroPoolResult getAddresses(String request) {
    // An unknown key gives an empty result with time -1, and no list is gathered.
    List entries = (List) entriesByKey.get(request);
    if (entries == null) {
      return new ZeroPoolResult(request, Collections.emptyList(), getCategory(), -1L, null);
    }
    // The gathered list starts from the one cached for this key, so it also holds entries gathered
    // on earlier calls.
    List valid = getValidEntries(this, request);
    if (valid != null) {
      entries.removeAll(valid);
    }
    // Once a key's list empties it is removed, so later calls take the empty-result path above.
    if (entries.isEmpty()) {
      entriesByKey.remove(request);
    }
    List addresses = new ArrayList();
    Iterator iterator = entries.iterator();
    while (iterator.hasNext()) {
      addresses.add(((ZeroPoolEntry) iterator.next()).address);
    }
    return new ZeroPoolResult(request, addresses, getCategory(), -1L, null);
  }

  // Collects the entries whose time has passed or whose address failed at least three times.
  public static List getValidEntries(ZeroIpStore store, String request) {
    // Calls synchronized on the store to keep entriesByKey, the cached lists and failureCounts
    // consistent. The nested block below re-enters the same lock.
    synchronized (store) {
      List valid = (List) store.validEntriesByKey.get(request);
      // With no cached list, it starts a fresh one. That list is stored only when the key has
      // entries, so an unknown key returns a new empty list each time.
      if (valid == null) {
        valid = new ArrayList();
      }

      List entries = (List) store.entriesByKey.get(request);
      if (entries != null) {
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
          ZeroPoolEntry entry = (ZeroPoolEntry) iterator.next();
          // A null expiry never expires. For example, with expiresAt 1000 and now 1000, the check
          // is true because it uses >=.
          boolean expired = entry.expiresAtMillis != null && System.currentTimeMillis() >= entry.expiresAtMillis;
          if (expired) {
            valid.add(entry);
            continue;
          }
          boolean reachedThreshold;
          synchronized (store) {
            Integer count = (Integer) store.failureCounts.get(entry.address);
            // For example, a count of 2 keeps the entry and a count of 3 gathers it.
            reachedThreshold = count != null && count >= 3;
          }
          if (reachedThreshold) {
            valid.add(entry);
            // Dropping the count means a gathered address starts again from no failures.
            store.failureCounts.remove(entry.address);
          }
        }
        store.validEntriesByKey.put(request, valid);
      }
      return valid;
    }
  }

  @Override
  public Integer getCategory() {
    return StatusTokens.IP_STORE;
  }
}
