package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the calls the gateway asks for (command 217): the call screen is opened with the call's
 * id, options and texts, and the screen parts that show the call's state are kept for its results.
 */
public final class CallStarter {
    public final CallSession session;
    /** The call being started, 0 when none. */
    public volatile long callId;
    /** The screen parts the call reports to, in the order the command names them. */
    public volatile ViewRef[] views;

    public CallStarter(CallSession session) {
        this.session = session;
    }

    public void startCall(long callId, boolean video, boolean muted, boolean speaker, boolean group,
                          ViewRef view1, ViewRef view2, ViewRef view3, ViewRef view4, ViewRef view5, ViewRef view6,
                          byte mode, String text1, String text2, String text3, String text4,
                          boolean outgoing, int value, ViewRef view7) {
        this.callId = callId;
        this.views = new ViewRef[]{view1, view2, view3, view4, view5, view6, view7};
        session.activeCallId = callId;
        Context context = AppContext.instance.context;
        Intent intent = new Intent();
        intent.setClassName(context, "com.facebook.litf.rtc.RTCActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("call_id", callId);
        intent.putExtra("video", video);
        intent.putExtra("muted", muted);
        intent.putExtra("speaker", speaker);
        intent.putExtra("group", group);
        intent.putExtra("mode", mode);
        intent.putExtra("texts", new String[]{text1, text2, text3, text4});
        intent.putExtra("outgoing", outgoing);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }
}
