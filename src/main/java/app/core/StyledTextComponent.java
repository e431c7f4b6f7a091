package app.core;

/**
 * A component whose text is styled: its alignment (the record's alignment byte, stored offset by
 * -128 as the table reader writes it) and the other text style fields of its subclasses.
 */
public abstract class StyledTextComponent extends BaseProps {
}
