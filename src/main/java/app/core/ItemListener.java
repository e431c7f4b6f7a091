/*
 * Receives one sized wire input for each call.
 */
package app.core;

public interface ItemListener {
    void onItem(SizedWireInput sizedWireInput);
}
