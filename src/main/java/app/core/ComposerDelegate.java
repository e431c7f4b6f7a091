package app.core;

/**
 * The screen delegate of a composer's media picker field (ComposerFieldSpec.screenDelegate); the
 * spec's field names say what it is configured with.
 */
public final class ComposerDelegate {
}
