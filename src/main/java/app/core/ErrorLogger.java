/*
 * Groups error-reporting helpers with two rectangle utilities. The instance methods pass
 * categorized codes and exceptions on to the shared ErrorReporter. logSoftError writes to the
 * Android log and sends an analytics event whose message appendThrowable builds. fitCenter and
 * getRelativeRect do only geometry: the first scales one rectangle to fit inside another, and the
 * second places a view's scaled box in renderer coordinates.
 */
package app.core;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.facebook.litf.components.ComponentsRendererView;

public final class ErrorLogger
{
    /** Instances are the error logger PacketSender hands out; they report through ErrorReporter. */
    public void log(final short category, final short code, final String message) {
        ErrorReporter.instance.log(category, code, message);
    }

    /** Reports a code with no message (a GL error, for example). */
    public void reportLog(final short category, final short code) {
        log(category, code, null);
    }

    /** Reports an exception the caller survived, under code. */
    public void reportException(final short code, final String message, final Throwable t) {
        ErrorReporter.instance.logException(code, message, t);
    }

    /**
     * Appends the class, then the message when it is non-null, then up to the first 20 stack
     * frames as file:line, each after a space; a frame with no file name appends null.
     */
    public static void appendThrowable(final StringBuilder sb, final Throwable t) {
        sb.append(" ");
        sb.append(t.getClass());
        sb.append(" ");
        if (t.getMessage() != null) {
            sb.append(t.getMessage());
        }
        for (int i = 0; i < 20; ++i) {
            final StackTraceElement[] stackTrace = t.getStackTrace();
            if (i < stackTrace.length) {
                sb.append(" ");
                sb.append(stackTrace[i].getFileName());
                sb.append(":");
                sb.append(stackTrace[i].getLineNumber());
            }
        }
    }
    
    /**
     * Scales rect by the smaller of the width and height ratios, so it fits inside rect2 with its
     * aspect ratio kept, then centers it; offsets count from 0,0, not from rect2's own corner.
     * E.g. 400x200 into 1000x1000: scale min(2.5, 5) = 2.5, size 1000x500, result (0, 250, 1000,
     * 750).
     */
    public static Rect fitCenter(final Rect rect, final Rect rect2) {
        double scale;
        if ((double)rect.width() / rect.height() > (double)rect2.width() / rect2.height()) {
            scale = Math.min((double)rect2.width() / rect.width(), (double)rect2.height() / rect.height());
        }
        else {
            scale = Math.min((double)rect2.width() / rect.width(), (double)rect2.height() / rect.height());
        }
        final int width = (int)Math.floor(rect.width() * scale);
        final int height = (int)Math.floor(scale * rect.height());
        // Subtraction binds tighter than the shift, so this halves the leftover space.
        final int left = rect2.width() - width >> 1;
        final int top = rect2.height() - height >> 1;
        return new Rect(left, top, width + left, height + top);
    }
    
    public static Rect getRelativeRect(final ComponentsRendererView componentsRendererView, final View view, final int height, final float factor, final float scale) {
        final int[] center = new int[2];
        final int[] rootLocation = new int[2];
        final int[] viewLocation = new int[2];
        componentsRendererView.getLocationInWindow(rootLocation);
        view.getLocationInWindow(viewLocation);
        // Subtracting the renderer's window position makes the view's position relative to the
        // renderer.
        viewLocation[0] -= rootLocation[0];
        viewLocation[1] -= rootLocation[1];
        center[0] = ScaledCoordinates.centerX(viewLocation[0], view.getWidth(), view.getHeight(), factor, scale);
        center[1] = ScaledCoordinates.centerY(viewLocation[1], view.getWidth(), view.getHeight(), factor, scale);
        final int round = Math.round(view.getWidth() * scale);
        // The box height comes from the height argument, not from the view. Each half-size uses
        // integer division, so an odd scaled width such as 101 gives a box 100 wide.
        final int round2 = Math.round(height * scale);
        return new Rect(center[0] - round / 2, center[1] - round2 / 2, center[0] + round / 2, center[1] + round2 / 2);
    }
    
    /**
     * Writes to the Android log only when t is present, with tag as both tag and message. It then
     * sends an event with the tag and, when t is present, the formatted throwable followed by its
     * direct cause.
     */
    public static void logSoftError(final String tag, final Throwable t) {
        if (t != null) {
            Log.e(tag, tag, t);
        }
        final Analytics2 eventBuilder = new EventBuilder("lite_camera_event");
        eventBuilder.addField("action", "soft_erorr");
        eventBuilder.addField("soft_error_tag", tag);
        if (t != null) {
            final StringBuilder sb = new StringBuilder();
            appendThrowable(sb, t);
            if (t.getCause() != null) {
                appendThrowable(sb, t.getCause());
            }
            eventBuilder.addField("soft_error_message", sb.toString());
        }
        Analytics2.logWithType(eventBuilder, ActionType.DEFAULT);
    }
}
