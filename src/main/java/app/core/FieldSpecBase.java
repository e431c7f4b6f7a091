package app.core;

/**
 * The props a component is built from (ComponentProps, ScreenComponentProps, SpinnerComponentProps
 * and the other *Props and *Spec holders). Each one declares its own component, context and, where
 * it has them, the names of its required props with one bit per name.
 */
public abstract class FieldSpecBase {
}
