package core;

/**
 * Marks the extended Fury recording (gate 765) as present: Fury.extension is non-null only when
 * the gate is on, and the object itself carries no state.
 */
public final class FuryExtension {
}
