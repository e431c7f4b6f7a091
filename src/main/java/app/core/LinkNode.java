package app.core;

/**
 * A node of the screen and image cache's recency list (a ring through two sentinels): entries
 * used last sit before the head sentinel, the next to be evicted right after the tail sentinel.
 */
public class LinkNode {
    public LinkNode next;
    public LinkNode prev;
}
