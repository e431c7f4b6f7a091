package app.core;

import java.util.ArrayList;

/**
 * Collects the options of a native input as the open-input command reads them; InputOptions
 * copies them once they are all set.
 */
public final class InputOptionsBuilder {
    public boolean showsMentions;
    public boolean showsHashtags;
    public int mentionLimit;
    /** Ids of the entities already tagged in the text, with their start and end offsets. */
    public ArrayList ids = new ArrayList();
    public ArrayList starts = new ArrayList();
    public ArrayList ends = new ArrayList();
    public String hintText;
    public String subtitle;
    public Long threadId;
}
