package app.core;

/**
 * A WireInput that also reports start and end offsets for the bytes it covers.
 */
public interface SizedWireInput extends WireInput { int mayAllocate(); int startOffset(); int endOffset(); }
