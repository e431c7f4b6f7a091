// Stands in for the maker's analytics library store of installation funnel data. Only the member
// the app calls: the install's meta information, here the install referrer the app's receivers
// stored in its main preferences ("referrer"), or null when none arrived.
package com.facebook.analyticslite.events;

import app.core.PrefStore;

public final class InstallationFunnelDataStore {
    private InstallationFunnelDataStore() {
    }

    public static String getMetaInfo() {
        try {
            return PrefStore.getString("referrer", null);
        } catch (IllegalStateException e) {
            // The application is not set up yet, so nothing can have been stored.
            return null;
        }
    }
}
