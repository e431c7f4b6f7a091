package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Kinds of event the event thread handles. The declaration order fixes each ordinal, and
 * EventDispatcher.handleEvent switches on that ordinal, so the order follows its cases (the
 * comment on each value names what its case does). RESERVED_n values have no case there: nothing
 * in this code posts them, and handleEvent logs one with code 70 if it arrives. RUNNABLE carries
 * work to run on the event thread.
 */
public enum ZeroEventType {
    /** 0: no case. */
    RESERVED_0,
    /** 1: connection listener's onStop. */
    CONNECTING,
    /** 2: no case. */
    RESERVED_2,
    /** 3: connection listener's onResume. */
    CONNECTIONESTABLISHED,
    /** 4: an incoming message for the connection listener. */
    MESSAGERECEIVED,
    /** 5: connection listener's onStart. */
    CONNECTIONNOTAUTHORIZED,
    /** 6: connection listener's onConfig. */
    CONNECTORFAILURE,
    /** 7: a key for the window manager. */
    KEYPRESSED,
    /** 8: a key that dismisses the current screen when the screen handles it. */
    DISMISS_SCREEN_KEY,
    /** 9. */
    POINTERPRESSED,
    /** 10. */
    POINTERRELEASED,
    /** 11: the latest pending drag position. */
    POINTERDRAGGED,
    /** 12. */
    NONPRIMARYPTR_PRESSED,
    /** 13. */
    REPORTEXCEPTION,
    /** 14. */
    REPORTLOG,
    /** 15. */
    REPORTLOG2,
    /** 16. */
    REPORTLOG3,
    /** 17: a scheduled timeout reaching its index listener. */
    TIMEOUT,
    /** 18: no case. */
    RESERVED_18,
    /** 19: work run on the event thread. */
    RUNNABLE,
    /** 20: no case. */
    RESERVED_20,
    /** 21: nothing but the layout pass every handled event ends with. */
    LAYOUT,
    /** 22: no case. */
    RESERVED_22,
    /** 23: a screen command run by id. */
    SCREEN_COMMAND,
    /** 24. */
    PUSH_TOKEN_RECEIVED,
    /** 25. */
    PUSH_ERROR_RECEIVED,
    /** 26. */
    PUSH_PAYLOAD_RECEIVED,
    /** 27: a request for the command handler. */
    APP_REQUEST_RECEIVED,
    /** 28: no case. */
    RESERVED_28,
    /** 29: image bytes decoded into a session's storage, then its success or failure event. */
    LOAD_IMAGE_RESOURCE,
    /** 30. */
    HTTP_REQUEST_REPLY,
    /** 31: no case. */
    RESERVED_31,
    /** 32: no case. */
    RESERVED_32,
    /** 33: window manager pause. */
    PAUSE_WINDOW,
    /** 34: window manager resume. */
    RESUME_WINDOW,
    /** 35: window manager stop. */
    STOP_WINDOW,
    /** 36. */
    POINTERRELEASED_SUPPRESS_ACTION,
    /** 37. */
    SMARTPHONE_PUSH_TOKEN_RECEIVED,
    /** 38: an image arrived: display refresh and image cache listeners. */
    IMAGE_RECEIVED,
    /** 39: work run on the event thread, posted as a delayed task. */
    DELAYED_RUNNABLE,
    /** 40: work run on the event thread, posted by a UI task. */
    UI_RUNNABLE,
    /** 41: connection listener's onFlag. */
    NETWORK_DISCONNECTED,
    /** 42: no case. */
    RESERVED_42,
    /** 43: request statistics counted and cleared. */
    FLUSH_REQUEST_STATS,
    /** 44: the current screen handles a command. */
    SCREEN_ACTION,
    /** 45: the last known location sent to the gateway. */
    SEND_LOCATION,
    /** 46: no case. */
    RESERVED_46,
    /** 47: the next frame of the startup screen's animation. */
    ANIMATE_STARTUP_SCREEN,
    /** 48: no case. */
    RESERVED_48,
    /** 49: bytes for the call session. */
    SESSION_BYTES,
    /** 50: bytes and text for the call session. */
    SESSION_BYTES_AND_TEXT,
    /** 51: keyed strings and bytes for the call session. */
    SESSION_KEYED_BYTES,
    /** 52: connection listener's onDestroy. */
    DATA_RECEIVED,
    /** 53: a grid component's columns, spacing and padding. */
    GRID_LAYOUT,
    /** 54: connection listener's onState. */
    RESET_SESSION,
    /** 55: a component's default command. */
    COMPONENT_DEFAULT_COMMAND,
    /** 56: connection listener's onCode. */
    RELOGIN_TO_SERVER,
    /** 57: a gallery clip uploaded with its caption. */
    UPLOAD_VIDEO_TO_THREAD,
    /** 58: a component's action command. */
    COMPONENT_ACTION_COMMAND,
    /** 59: a component's alternate command. */
    COMPONENT_ALTERNATE_COMMAND,
    /** 60: push permission status for the push listener. */
    OS_PUSH_PERMISSIONS_STATUS_UPDATED,
    /** 61: string triples and bytes for the call session, then the default command. */
    SESSION_TRIPLES;

    /** The index events carry as typeIndex; it is the ordinal. */
    public final int index = ordinal();

    /** Each type by its index. */
    public static final Map<Integer, ZeroEventType> typesByIndex = new HashMap<>();

    static {
        for (ZeroEventType type : values()) {
            typesByIndex.put(type.index, type);
        }
    }
}
