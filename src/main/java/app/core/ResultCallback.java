/*
 * Single-method callback receiving a result object, which implementations cast to the type they
 * expect.
 */
package app.core;

public interface ResultCallback {
    void onResult(Object zeroCheckResult);
}
