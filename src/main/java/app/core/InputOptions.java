package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The options a native or rich input is opened with: mentions and hashtags, the limit of mentions,
 * the entities already tagged in the text (id, start, end) and the thread's hint and subtitle.
 */
public final class InputOptions {
    public final boolean showsMentions;
    public final boolean showsHashtags;
    public final int mentionLimit;
    public final List ids;
    public final List starts;
    public final List ends;
    public final String hintText;
    public final String subtitle;
    public final Long threadId;

    public InputOptions(InputOptionsBuilder builder) {
        this.showsMentions = builder.showsMentions;
        this.showsHashtags = builder.showsHashtags;
        this.mentionLimit = builder.mentionLimit;
        this.ids = Collections.unmodifiableList(new ArrayList(builder.ids));
        this.starts = Collections.unmodifiableList(new ArrayList(builder.starts));
        this.ends = Collections.unmodifiableList(new ArrayList(builder.ends));
        this.hintText = builder.hintText;
        this.subtitle = builder.subtitle;
        this.threadId = builder.threadId;
    }

    /** The tagged entities as mentions (start and length), in the order the server sent them. */
    public Mention[] toMentions() {
        int count = Math.min(ids.size(), Math.min(starts.size(), ends.size()));
        Mention[] mentions = new Mention[count];
        for (int i = 0; i < count; i++) {
            Mention mention = new Mention();
            mention.id = ((Long) ids.get(i)).longValue();
            mention.start = ((Short) starts.get(i)).shortValue();
            mention.length = (short) (((Short) ends.get(i)).shortValue() - mention.start);
            mentions[i] = mention;
        }
        return mentions;
    }
}
