package app.core;

/**
 * Free list of SampleNodes that a ShakeWindow reuses, so sensor events rarely allocate.
 */
public final class NodePool {
    public SampleNode head;
}
