package app.core;

/**
 * How a native input box offers mentions: whether they are on, the kind of entity looked up and
 * the four strings the server sends with it (its typeahead source, header, empty text and hint).
 */
public final class InputMentionConfig {
    public final boolean enabled;
    public final int type;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public InputMentionConfig(boolean enabled, int type, String first, String second, String third, String fourth) {
        this.enabled = enabled;
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
