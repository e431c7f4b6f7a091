package app.core;

import android.util.Patterns;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks the text of a native input against its validation rule: a named rule ("email", "phone",
 * "number", "nonempty") or else a regular expression the whole text has to match. An input with
 * no rule is always valid.
 */
public final class InputValidator {
    private InputValidator() {
    }

    public static boolean isValid(String rule, String text, Locale locale) {
        if (rule == null || rule.isEmpty()) {
            return true;
        }
        String value = text == null ? "" : text.trim();
        String name = rule.toLowerCase(locale == null ? Locale.ROOT : locale);
        switch (name) {
            case "nonempty":
            case "required":
                return !value.isEmpty();
            case "email":
                return Patterns.EMAIL_ADDRESS.matcher(value).matches();
            case "phone":
                return value.replaceAll("[\\s().-]", "").matches("\\+?[0-9]{5,15}");
            case "number":
                return value.matches("-?[0-9]+");
            default:
                try {
                    return Pattern.compile(rule).matcher(value).matches();
                } catch (PatternSyntaxException e) {
                    // A rule that is no valid expression cannot reject anything.
                    return true;
                }
        }
    }
}
