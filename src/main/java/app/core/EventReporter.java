/*
 * Reports response codes, error codes with a message, session details with a duration, tags, and
 * device details.
 */
package app.core;

public interface EventReporter {
    void reportCode(Integer responseCode);

    void reportError(int a1, int a2, String msg);

    void reportSession(String url, long duration, String a3, String a4, String a5, String a6, String a7);

    void reportTag(String sessionId, String tagValue, String timestamp);

    void reportDevice(String a1, String osVersion, String screenGeometry, String dpi, String a5, String networkInfo);
}
