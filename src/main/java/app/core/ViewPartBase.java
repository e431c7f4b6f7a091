package app.core;

/**
 * A part of a screen built from a server template; options are its fields by name.
 */
public abstract class ViewPartBase extends BaseProps {

    /** Called when the part's template cannot be shown by this client. */
    public abstract void handleUnsupported(RenderContext context, int partId, int templateVersion);
}
