package app.core;

/**
 * Visits the nodes of a component tree in ViewTreeTraverser's walk: what it returns for a node is
 * the value its children are visited with.
 */
public interface EntryVisitor {
    Object visit(CacheEntry entry, Object arg);
}
