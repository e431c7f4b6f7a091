package app.core;

/**
 * A component that shows text: the text it shows when nothing else was set.
 */
public abstract class TextComponent extends StyledTextComponent {
    public String defaultText = "";
}
