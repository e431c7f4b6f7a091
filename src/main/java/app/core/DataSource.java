/*
 * Exposes a payload list and a hook that takes a sized wire input.
 */
package app.core;

public interface DataSource {
    IntList getPayload();

    void onPayload(SizedWireInput callback);
}
