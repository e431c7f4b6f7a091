/*
 * Builds TriggerInfo from the boost controller's trigger ids, using an empty array when the
 * controller or its ids are null.
 */
package app.core;

public final class TriggerInfoFactory extends PerfEventListener {
    @Override
    public final TriggerInfo createTriggerInfo() {
        int[] iArr;
        if (AppContext.getBoostController() == null || AppContext.getBoostController().getTriggerIds() == null) {
            iArr = new int[0];
        } else {
            iArr = AppContext.getBoostController().getTriggerIds();
        }
        return new TriggerInfo(null, iArr);
    }
}
