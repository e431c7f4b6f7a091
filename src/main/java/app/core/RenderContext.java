package app.core;

/**
 * The context a layout pass runs in. The screens and parts that take one lay themselves out from
 * their own geometry; it marks the call as part of a layout pass and carries nothing more.
 */
public class RenderContext {
}
