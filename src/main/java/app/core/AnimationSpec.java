package app.core;

/**
 * How a view property changes when a new value is applied (one per animated property of
 * ViewProperties: alpha, translation, elevation, background, rotation, scale, position, size and
 * pivot). ViewProperties only holds and hands on these, so the spec is the object itself.
 */
public final class AnimationSpec {
}
