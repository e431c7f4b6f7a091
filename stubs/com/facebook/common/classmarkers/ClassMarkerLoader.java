// Stands in for the maker's class-marker library: it loads marker classes whose loading shows
// (in a class-load trace) that a point of the app was reached. Only the members this app calls.
package com.facebook.common.classmarkers;

public final class ClassMarkerLoader {
    /** Set once the "login message sent" marker has been loaded. */
    public static volatile boolean liteLoginMessageSentLoaded;

    private ClassMarkerLoader() {
    }

    public static void loadLiteLoginMessageSentMarker() {
        liteLoginMessageSentLoaded = true;
    }

    /** Set once the "session message received" marker has been loaded. */
    public static volatile boolean liteSessionMessageReceivedLoaded;

    public static void loadLiteSessionMessageReceived() {
        liteSessionMessageReceivedLoaded = true;
    }
}
