/*
 * Exposes a ZeroIpStore's gathered entries (expired, or with three or more failures) as a
 * ZeroPoolSource under the VALID_IP_STORE category. Unlike ZeroIpStore.getAddresses, it removes
 * nothing from the key's entry list. Gathering still extends the cached list and clears the
 * failure counts it used.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ZeroIpStoreAdapter implements ZeroPoolSource {

  public ZeroIpStore store;

  public ZeroIpStoreAdapter(ZeroIpStore store) {
    this.store = store;
  }

  @Override
  public ZeroPoolResult getAddresses(String request) {
    ZeroIpStore store = this.store;
    // Holding the store lock makes gathering and copying the addresses atomic with respect to the
    // store's other calls.
    synchronized (store) {
      List entries = ZeroIpStore.getValidEntries(store, request);
      if (entries == null) {
        return new ZeroPoolResult(request, Collections.emptyList(), getCategory(), -1L, null);
      } else {
        List addresses = new ArrayList();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
          addresses.add(((ZeroPoolEntry) iterator.next()).address);
        }
        return new ZeroPoolResult(request, addresses, getCategory(), -1L, null);
      }
    }
  }

  @Override
  public Integer getCategory() {
    return StatusTokens.VALID_IP_STORE;
  }
}
