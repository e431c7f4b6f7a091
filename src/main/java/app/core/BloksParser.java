package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Bloks expression from its text form:
 * <pre>
 *   (name arg ...)   a call of the function called name (FunctionCall)
 *   {expr}           expr passed unevaluated, as an ExpressionValue (bodies, callbacks)
 *   #0               argument 0 of the scope (ArgRef)
 *   "text"           a string (\" \\ \n \t escapes)
 *   12  12L  1.5  1.5d   int, long, float and double numbers
 *   null true false  NullValue, and 1 and 0
 * </pre>
 * Spaces and commas separate arguments. Malformed text throws IOException.
 */
public final class BloksParser {
    private final String text;
    private int pos;

    private BloksParser(String text) {
        this.text = text;
    }

    public static BloksExpression parse(String text) throws IOException {
        BloksParser parser = new BloksParser(text);
        BloksExpression expression = parser.readExpression();
        parser.skipSpace();
        if (parser.pos != text.length()) {
            throw parser.error("unexpected text after the expression");
        }
        return expression;
    }

    private IOException error(String message) {
        return new IOException(message + " at " + pos + " in: " + text);
    }

    private void skipSpace() {
        while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
            pos++;
        }
    }

    private BloksExpression readExpression() throws IOException {
        skipSpace();
        if (pos >= text.length()) {
            throw error("expression expected");
        }
        char c = text.charAt(pos);
        switch (c) {
            case '(': {
                pos++;
                skipSpace();
                String name = readWord();
                if (name.isEmpty()) {
                    throw error("function name expected");
                }
                List<BloksExpression> args = new ArrayList<>();
                while (true) {
                    skipSpace();
                    if (pos >= text.length()) {
                        throw error("')' expected");
                    }
                    if (text.charAt(pos) == ')') {
                        pos++;
                        return new FunctionCall(name, args);
                    }
                    args.add(readExpression());
                }
            }
            case '{': {
                pos++;
                BloksExpression body = readExpression();
                skipSpace();
                if (pos >= text.length() || text.charAt(pos) != '}') {
                    throw error("'}' expected");
                }
                pos++;
                return new ExpressionValue(body);
            }
            case '#': {
                pos++;
                String digits = readWord();
                try {
                    return new ArgRef(Integer.parseInt(digits));
                } catch (NumberFormatException e) {
                    throw error("argument index expected");
                }
            }
            case '"':
                return BloksValues.wrap(readString());
            default:
                break;
        }
        String word = readWord();
        if (word.isEmpty()) {
            throw error("unexpected '" + c + "'");
        }
        switch (word) {
            case "null":
                return NullValue.INSTANCE;
            case "true":
                return new IntValue(1);
            case "false":
                return new IntValue(0);
            default:
                return readNumber(word);
        }
    }

    private String readWord() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isWhitespace(c) || c == ',' || c == '(' || c == ')' || c == '{' || c == '}' || c == '"') {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private String readString() throws IOException {
        pos++;
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                if (pos >= text.length()) {
                    break;
                }
                char e = text.charAt(pos++);
                sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
            } else {
                sb.append(c);
            }
        }
        throw error("unterminated string");
    }

    private BloksValue readNumber(String word) throws IOException {
        try {
            char last = word.charAt(word.length() - 1);
            String digits = word.substring(0, word.length() - 1);
            switch (last) {
                case 'L':
                case 'l':
                    return new LongValue(Long.parseLong(digits));
                case 'F':
                case 'f':
                    return new FloatValue(Float.parseFloat(digits));
                case 'D':
                case 'd':
                    return new DoubleValue(Double.parseDouble(digits));
                default:
                    break;
            }
            if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0) {
                return new FloatValue(Float.parseFloat(word));
            }
            return new IntValue(Integer.parseInt(word));
        } catch (NumberFormatException e) {
            throw error("not a value: " + word);
        }
    }
}
