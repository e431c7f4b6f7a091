package app.core;

/**
 * The contact table requests the session queues on the database thread.
 */
public enum OperationType {
    /** The hash of the contact ids, sent for a contact upload. */
    DEFAULT
}
