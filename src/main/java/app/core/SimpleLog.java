package app.core;

import android.util.Log;

/**
 * Logcat warnings whose message has "{}" placeholders, filled with the arguments in order.
 */
public final class SimpleLog {
    private SimpleLog() {
    }

    public static void warn(String tag, String pattern, Object[] args) {
        Log.w(tag, fill(pattern, args));
    }

    /** "{} => {}" with ("a", 1) gives "a => 1"; placeholders beyond the arguments stay. */
    public static String fill(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        while (true) {
            int at = pattern.indexOf("{}", from);
            if (at < 0 || args == null || argIndex >= args.length) {
                out.append(pattern, from, pattern.length());
                return out.toString();
            }
            out.append(pattern, from, at).append(args[argIndex++]);
            from = at + 2;
        }
    }
}
