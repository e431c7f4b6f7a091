package app.core;

import android.os.Bundle;

import java.util.Set;

/**
 * A free-text reply field attached to a notification action. The typed text comes back in the
 * action's intent under RESULT_KEY.
 */
public final class ReplyInput {
    public static final String RESULT_KEY = "reply_input_key";

    public final CharSequence label;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public ReplyInput(CharSequence label, Bundle extras, Set allowedDataTypes) {
        this.label = label;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }
}
