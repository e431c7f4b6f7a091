package app.core;

/**
 * The drawing phases of a screen that an interaction waits for, in order: the pre-draw pass
 * (ordinal 0) and the draw itself.
 */
public enum DrawPhase {
    PRE_DRAW,
    DRAW
}
