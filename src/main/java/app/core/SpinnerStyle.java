package app.core;

/**
 * The spinner component that SpinnerComponentProps are the props of; its one required prop is
 * spinnerProps.
 */
public final class SpinnerStyle {
}
