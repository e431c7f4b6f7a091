/*
 * Captures an InteractionBuilder's nine fields at construction. The boolean and int values are
 * copied, but the three ArrayLists, the strings and the Long are the same objects, so later
 * additions to the builder's lists also show in the snapshot.
 */
package app.core;

import java.util.ArrayList;

public final class InteractionSnapshot
{
    public boolean isActive;
    public boolean isFinished;
    public ArrayList pendingEvents;
    public ArrayList pendingRecords;
    public ArrayList pendingTasks;
    public int sequenceId;
    public String tag;
    public String name;
    public Long timestamp;
    
    /**
     * A null builder throws NullPointerException on the first field read.
     */
    public InteractionSnapshot(final InteractionBuilder interactionBuilder) {
        this.isActive = interactionBuilder.isActive;
        this.isFinished = interactionBuilder.isFinished;
        this.sequenceId = interactionBuilder.sequenceId;
        this.pendingEvents = interactionBuilder.pendingEvents;
        this.pendingTasks = interactionBuilder.pendingTasks;
        this.pendingRecords = interactionBuilder.pendingRecords;
        this.tag = interactionBuilder.tag;
        this.name = interactionBuilder.name;
        this.timestamp = interactionBuilder.timestamp;
    }
}
