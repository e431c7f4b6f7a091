/*
 * Times one user interaction at a time as a performance marker, from the triggering action until
 * the target screen is drawn and its pending media finish. beginInteraction opens the marker and
 * moves state from 0 to 1. handleScreenChange records the screens it sees, and the first key with
 * screenId -1 fixes the target id and moves to state 2. onScreenDrawn, startMedia and finishMedia
 * add tagged points once a screen has been seen, and each re-runs updateState, which ends the
 * marker as finished when enabled is false and every media set is empty. endInteraction resets
 * state to 0; cancelInteraction and a new beginInteraction end a running interaction early.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Single shared tracker. All timing state lives in this one instance, and six of its methods
 * synchronize on it.
 */
public enum InteractionTracker {
    INSTANCE;
    
    /**
     * 0 means idle, 1 means started and waiting for the target screen, and 2 means the target
     * screen has arrived; every end sets it back to 0.
     */
    public Integer state;
    /**
     * Per-interaction bookkeeping. closed gates media and draw tracking, typeSets hold screens
     * waiting for each draw phase, kindSets hold screen ids with pending media, and count holds
     * the target screen's id. beginInteraction replaces this object for each new interaction.
     */
    public BucketState interactionState = new BucketState(true, -1);
    
    /** Where the interaction being timed came from (ActionType.FIRST: a menu item's command). */
    public volatile Integer source;

    /** Records where the interaction came from and marks it on the running interaction, if any. */
    public final synchronized void setSource(final Integer source) {
        // The source is stored even while idle, but it is marked on the marker only while an
        // interaction is running.
        this.source = source;
        if (this.state != null && this.state != 0) {
            PerformanceLogging.getLogger().markPointKeyValue(InteractionMarker.markerId, "source", String.valueOf(source));
        }
    }

    /**
     * Starts idle.
     */
    private InteractionTracker() {
        this.state = IntConstants.VALUE_0;
    }
    
    /**
     * Type 0, negative values and anything above 5 all fall through to CHANGE_SCREEN.
     */
    public static String interactionTypeName(final Integer type) {
        switch (type) {
            default: {
                return "CHANGE_SCREEN";
            }
            case 5: {
                return "NAVIGATE_BACK";
            }
            case 4: {
                return "PUSH_NOTIFICATION";
            }
            case 3: {
                return "APP_REQUEST";
            }
            case 2: {
                return "SUBMIT";
            }
            case 1: {
                return "CHANGE_SCREEN_INSTANTLY";
            }
        }
    }
    
    /**
     * Does nothing when idle. A userLeft cancel ends with result 3, which endInteraction logs as
     * end action 630; otherwise result 2 gives end action 4. Both use the reason user_cancel.
     */
    public static void cancelInteraction(final InteractionTracker interactionTracker, final int waitedScreenId, final boolean userLeft) {
        if (interactionTracker.state == IntConstants.VALUE_0) {
            return;
        }
        // -1 means no screen was being waited for, so the tag is left out.
        if (waitedScreenId != -1) {
            PerformanceLogging.getLogger().addMarkerTagIntDefault(InteractionMarker.markerId, "waited_for_screen", waitedScreenId);
        }
        Integer result;
        if (userLeft) {
            result = IntConstants.VALUE_3;
        }
        else {
            result = IntConstants.VALUE_2;
        }
        interactionTracker.endInteraction(result, "user_cancel");
    }
    
    /**
     * Marks the target screen's draw point. Only the DRAW phase clears enabled, which lets
     * updateState finish the interaction once no media is pending.
     */
    public static void onDrawComplete(final InteractionTracker interactionTracker, final DrawPhase phase) {
        String s;
        // Ordinal 0 is logged as pre_draw_complete and every other ordinal as draw_complete.
        if (phase.ordinal() != 0) {
            s = "draw_complete";
        }
        else {
            s = "pre_draw_complete";
        }
        PerformanceLogging.getLogger().markPointKeyValue(InteractionMarker.markerId, s, null);
        if (phase == DrawPhase.DRAW) {
            interactionState(interactionTracker).enabled = false;
        }
    }
    
    private static BucketState interactionState(final InteractionTracker interactionTracker) {
        return interactionTracker.interactionState;
    }
    
    /**
     * Stores the new state and, only in state 2, checks whether the interaction is done, so states
     * 0 and 1 are never finished here. Example: after DRAW has cleared enabled, an image still
     * pending for screen 12 keeps the interaction running until finishMedia removes 12 from the
     * image set.
     */
    private void updateState(final Integer state) {
        this.state = state;
        boolean b = false;
        if (state == IntConstants.VALUE_2) {
            final BucketState interactionState = this.interactionState;
            if (!interactionState.enabled) {
                // Finished once every media kind has no pending screens left.
                b = true;
                final Iterator iterator = interactionState.kindSets.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (!((Set) ((Map.Entry) iterator.next()).getValue()).isEmpty()) {
                        b = false;
                        break;
                    }
                }
            }
        }
        if (b) {
            this.endInteraction(IntConstants.VALUE_0, "finished");
        }
    }
    
    /**
     * trackMedia and maxSize build the new bucket. A maxSize other than -1 is the id that
     * endInteraction later removes from InteractionRegistry.activeIds.
     */
    public final synchronized void beginInteraction(final Integer type, final int fromScreenId, final int requestedScreenId, final boolean trackMedia, final String extraType, final int maxSize) {
        boolean started = false;
        // A running interaction is ended first; the loop then starts the new one.
        while (!started) {
            // State 0 starts the marker and stops the loop. States 1 and 2 end the running
            // interaction, which sets state to 0, so the next pass starts the new one.
            switch (this.state) {
                case 0: {
                    final PerformanceMarkerLogger logger = PerformanceLogging.getLogger();
                    // If the last recorded user action carries a time in its extras, it becomes
                    // the marker's start and supplies the user_action tags.
                    final ActionRecord record = ((UserActionTracker) UserActionStore.provider.get()).getLastAction();
                    ActionExtras extras;
                    long time;
                    UserAction action;
                    if (record != null && (extras = ActionRecords.getExtras(record, IntConstants.VALUE_0)) != null
                            && (time = extras.getLong(0, -1L)) != -1L) {
                        // Extras slot 1 indexes into IntConstants.values(3). Slot 2 is a key code,
                        // with -1 meaning none, slot 3 is a test id, and slots 4, 5, 7 and 6 hold
                        // x, y, width and height.
                        final Integer actionType = IntConstants.values(3)[extras.getInt(1, -1)];
                        action = new UserAction(time, actionType);
                        if ((action.keyCode = Integer.valueOf(extras.getInt(2, -1))).intValue() == -1) {
                            action.keyCode = null;
                        }
                        action.testId = extras.getString(3);
                        action.x = (Integer) extras.getValue(4);
                        action.y = (Integer) extras.getValue(5);
                        action.width = (Integer) extras.getValue(7);
                        action.height = (Integer) extras.getValue(6);
                    }
                    else {
                        action = null;
                    }
                    if (action != null) {
                        final int actionMarker = InteractionMarker.markerId;
                        logger.startMarkerWithTimeoutMillis(actionMarker, 0, action.id);
                        String userAction;
                        // Type 1 is a key event, 2 is a pull to refresh, and anything else is a
                        // click.
                        switch (action.type) {
                            case 1:
                                userAction = "KEY_EVENT";
                                break;
                            case 2:
                                userAction = "PULL_TO_REFRESH";
                                break;
                            default:
                                userAction = "CLICK";
                                break;
                        }
                        logger.addMarkerKeyValueDefault(actionMarker, "user_action", userAction);
                        final Integer keyCode = action.keyCode;
                        if (keyCode != null) {
                            logger.addMarkerTagIntDefault(actionMarker, "key_code", keyCode);
                        }
                        logger.markPointSimple(actionMarker, "command_executed");
                        final String testId = action.testId;
                        if (testId != null) {
                            logger.addMarkerKeyValueDefault(actionMarker, "component_test_id", testId);
                        }
                        final Integer x = action.x;
                        if (x != null) {
                            logger.addMarkerTagIntDefault(actionMarker, "component_x", x);
                        }
                        final Integer y = action.y;
                        if (y != null) {
                            logger.addMarkerTagIntDefault(actionMarker, "component_y", y);
                        }
                        final Integer height = action.height;
                        if (height != null) {
                            logger.addMarkerTagIntDefault(actionMarker, "component_height", height);
                        }
                        final Integer width = action.width;
                        if (width != null) {
                            logger.addMarkerTagIntDefault(actionMarker, "component_width", width);
                        }
                    }
                    else {
                        // With no usable action, the marker starts now instead.
                        logger.startMarker(InteractionMarker.markerId);
                    }
                    final int marker = InteractionMarker.markerId;
                    boolean markerOn;
                    // If the logger did not activate the marker, no tags are added and state stays
                    // 0, so this interaction is not tracked at all.
                    if (!logger.isMarkerActive(marker)) {
                        markerOn = false;
                    }
                    else {
                        PerformanceLogging.getLogger().addMarkerTagIntDefault(marker, "from_screen_id", fromScreenId);
                        PerformanceLogging.getLogger().addMarkerTagIntDefault(InteractionMarker.markerId, "requested_screen_id", requestedScreenId);
                        PerformanceLogging.getLogger().addMarkerKeyValueDefault(InteractionMarker.markerId, "interaction_type", interactionTypeName(type));
                        if (extraType != null) {
                            PerformanceLogging.getLogger().addMarkerKeyValueDefault(InteractionMarker.markerId, "interaction_extra_type", extraType);
                        }
                        PerformanceLogging.getLogger().addMarkerTagBooleanDefault(InteractionMarker.markerId, "is_blocking", true);
                        markerOn = true;
                    }
                    if (markerOn) {
                        // A fresh bucket drops any screens, media and closed flag left over from
                        // the last interaction before the state moves to 1.
                        this.interactionState = new BucketState(trackMedia, maxSize);
                        this.updateState(IntConstants.VALUE_1);
                    }
                    started = true;
                    continue;
                }
                case 1:
                case 2:
                    PerformanceLogging.getLogger().addMarkerTagIntDefault(InteractionMarker.markerId, "override_screen_id", requestedScreenId);
                    // If a screen was already seen, the old interaction is cancelled (result 2,
                    // end action 4). Otherwise it never reached a screen and is ended as bad
                    // (result 1, end action 3).
                    if (this.interactionState.closed) {
                        this.endInteraction(IntConstants.VALUE_2,
                                new StringBuilder().append("cancel_interaction_")
                                .append(type != null ? interactionTypeName(type) : "null").toString());
                        continue;
                    }
                    this.endInteraction(IntConstants.VALUE_1,
                            new StringBuilder().append("bad_interaction_")
                            .append(type != null ? interactionTypeName(type) : "null").toString());
                    continue;
                default:
                    continue;
            }
        }
    }
    
    /**
     * Tags the reason and closes the marker with an end action derived from result: 0 gives 2, 2
     * gives 4, 3 gives 630, and any other value, including 1, gives 3.
     */
    public final void endInteraction(final Integer result, final String reason) {
        final PerformanceMarkerLogger logger = PerformanceLogging.getLogger();
        logger.addMarkerKeyValueDefault(InteractionMarker.markerId, "reason", reason);
        int endAction;
        switch (result) {
            case 2: {
                endAction = 4;
                break;
            }
            case 3: {
                endAction = 630;
                break;
            }
            default: {
                endAction = 3;
                break;
            }
            case 0: {
                endAction = 2;
                break;
            }
        }
        logger.endMarkerDefault(InteractionMarker.markerId, (short)endAction);
        // Resetting to 0 makes every later media, draw and screen event a no-op until
        // beginInteraction runs again.
        this.state = IntConstants.VALUE_0;
        final int maxSize = this.interactionState.maxSize;
        if (maxSize != -1) {
            InteractionRegistry.activeIds.remove(Integer.valueOf(maxSize));
        }
    }
    
    /**
     * Closes one pending media item for a screen. It is ignored for screenId -1, before any screen
     * has been seen, or while idle.
     */
    public final synchronized void finishMedia(final CacheType kind, final short screenId, final Integer result, final String origin) {
        ThreadGuard.verify();
        if (screenId != -1 && this.interactionState.closed) {
            final Integer state = this.state;
            final Integer idle = IntConstants.VALUE_0;
            if (state != idle) {
                // Only a screen id that startMedia added gets logged, so a repeated finish for the
                // same id logs nothing the second time.
                if (((Set) this.interactionState.kindSets.get(kind)).remove((Object) screenId)) {
                    String s;
                    if (kind == CacheType.VIDEO) {
                        s = "_autoplay";
                    }
                    else {
                        s = "";
                    }
                    s = new StringBuilder().append(screenId).append(s).toString();
                    final PerformanceMarkerLogger logger = PerformanceLogging.getLogger();
                    final int marker = InteractionMarker.markerId;
                    final StringBuilder sb = new StringBuilder().append(s);
                    String outcome;
                    // Result 1 is FAIL, 2 is CANCEL, and anything else is SUCCESS. Example: a
                    // video on screen 12 with result 0 logs 12_autoplay_end = SUCCESS.
                    if (result != 1) {
                        if (result != 2) {
                            outcome = "SUCCESS";
                        }
                        else {
                            outcome = "CANCEL";
                        }
                    }
                    else {
                        outcome = "FAIL";
                    }
                    logger.markPointKeyValue(marker, sb.append("_end").toString(), outcome);
                    final PerformanceMarkerLogger originLogger = PerformanceLogging.getLogger();
                    final StringBuilder sb2 = new StringBuilder().append(s).append("_media_origin");
                    originLogger.addMarkerKeyValueDefault(marker, sb2.toString(), origin);
                    // Removing a pending item may leave every set empty, so completion is checked
                    // again.
                    this.updateState(this.state);
                }
                // A successful autoplay video also finishes the same screen's image. The recursive
                // call uses IMAGE, so it does not recurse again.
                if (kind == CacheType.VIDEO && result == IntConstants.VALUE_0) {
                    this.finishMedia(CacheType.IMAGE, screenId, result, "finish_by_video_autoplay");
                }
            }
        }
    }
    
    /**
     * Screen id 5 is ignored in every state.
     */
    public final synchronized void handleScreenChange(final ScreenKey screenKey) {
        if (screenKey.screenId == 5) {
            return;
        }
        final int state = this.state;
        if (state != 0) {
            switch (state) {
                default: {
                    break;
                }
                // In state 2, any screen whose id differs from count ends the interaction as bad
                // (result 1) with reason override_screen; a matching id changes nothing.
                case 2: {
                    final int count = this.interactionState.count;
                    final int id = screenKey.id;
                    if (count != id) {
                        PerformanceLogging.getLogger().addMarkerTagIntDefault(InteractionMarker.markerId, "override_screen_id", id);
                        this.endInteraction(IntConstants.VALUE_1, "override_screen");
                        break;
                    }
                    break;
                }
                // In state 1, each seen screen closes the bucket and waits in every draw phase's
                // set. Only a key with screenId -1 becomes the target, storing its id in count and
                // moving to state 2.
                case 1: {
                    this.interactionState.closed = true;
                    InteractionMarker.recordScreen(screenKey);
                    final DrawPhase[] values = DrawPhase.values();
                    for (int length = values.length, i = 0; i < length; ++i) {
                        ((Set) this.interactionState.typeSets.get(values[i])).add(screenKey);
                    }
                    if (screenKey.screenId == -1) {
                        this.interactionState.count = screenKey.id;
                        this.updateState(IntConstants.VALUE_2);
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Runs only once a screen has been seen and while the tracker is not idle.
     */
    public final synchronized void onScreenDrawn(final ScreenKey screenKey, final DrawPhase phase) {
        ThreadGuard.verify();
        if (this.state != IntConstants.VALUE_0 && this.interactionState.closed) {
            final int id = screenKey.id;
            final int count = this.interactionState.count;
            final short screenId = screenKey.screenId;
            // isCurrent means the drawn key is the target recorded in count.
            boolean isCurrent = false;
            if (id == count) {
                isCurrent = true;
            }
            // A key missing from the phase's set is still logged when it is a non-target key with
            // screenId -1, so repeated draws of such screens each add an other_ point.
            if (((Set) this.interactionState.typeSets.get(phase)).remove(screenKey) || (!isCurrent && screenId == -1)) {
                if (isCurrent) {
                    onDrawComplete(this, phase);
                }
                else {
                    // Non-target keys are named by their screenId; a key with screenId -1 is
                    // instead logged as an other_ point carrying its id.
                    boolean isOther = false;
                    if (screenId == -1) {
                        isOther = true;
                    }
                    String s;
                    if (!isOther) {
                        if (phase.ordinal() != 0) {
                            s = "draw_complete_" + screenId;
                        }
                        else {
                            s = "pre_draw_complete_" + screenId;
                        }
                        PerformanceLogging.getLogger().markPointKeyValue(InteractionMarker.markerId, s, null);
                    }
                    else {
                        if (phase.ordinal() != 0) {
                            s = "other_draw_complete";
                        }
                        else {
                            s = "other_pre_draw_complete";
                        }
                        PerformanceLogging.getLogger().markPointKeyValue(InteractionMarker.markerId, s, String.valueOf(screenKey.id));
                    }
                }
            }
            // Runs even when nothing was logged, so each draw re-checks completion.
            this.updateState(this.state);
        }
    }
    
    /**
     * Adds the screen id to the kind's pending set, so updateState waits for the matching
     * finishMedia, and logs the start point with the source. It is ignored for screenId -1, before
     * any screen has been seen, or while idle.
     */
    public final synchronized void startMedia(final CacheType kind, final short screenId, final String source) {
        ThreadGuard.verify();
        if (screenId != -1 && this.interactionState.closed) {
            final Integer state = this.state;
            final Integer idle = IntConstants.VALUE_0;
            if (state != idle) {
                ((Set) this.interactionState.kindSets.get(kind)).add(screenId);
                final PerformanceMarkerLogger logger = PerformanceLogging.getLogger();
                final int marker = InteractionMarker.markerId;
                String s;
                if (kind == CacheType.VIDEO) {
                    s = "_autoplay";
                }
                else {
                    s = "";
                }
                // Example: a video on screen 12 logs 12_autoplay_start, while an image logs
                // 12_start.
                logger.markPointKeyValue(marker, new StringBuilder().append(screenId).append(s).append("_start").toString(), source);
            }
        }
    }
}
