package app.core;

/**
 * The component ComponentProps are the props of: a plain content component, which declares no
 * required props.
 */
public final class ContentProps {
}
