/*
 * Mutable holder for an interaction's fields. The constructor creates the three lists, so they
 * start empty rather than null, and InteractionSnapshot copies every field from it.
 */
package app.core;

import java.util.ArrayList;

public final class InteractionBuilder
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
    
    public InteractionBuilder() {
        this.pendingEvents = new ArrayList();
        this.pendingTasks = new ArrayList();
        this.pendingRecords = new ArrayList();
    }
}
