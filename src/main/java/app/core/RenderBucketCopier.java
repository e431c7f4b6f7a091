package app.core;

/**
 * Copies render buckets into requests built from the current render source.
 */
public final class RenderBucketCopier
{
    /**
     * Copies every bucket's entries into a new request group.
     *
     * @param buckets       The buckets to copy.
     * @param requestSetId   The request set id for the new groups.
     * @param state         Supplies the render source.
     * @return The copied buckets, or null if there is no render source, it is not
     *         cloneable, or there is nothing to copy.
     */
    public static IntMap cloneRenderBuckets(final IntMap buckets, final int requestSetId,
                                            final RenderingState state) {
        // Bail if there is no cloneable render source or nothing to copy.
        if (((state.getRenderSource() == null) || !state.isCloneable()) || (buckets == null) || (buckets.size == 0)) {
            return null;
        }

        final IntMap copies = new IntMap();

        for (int key : buckets.keys()) {
            final Object entries = buckets.get(key);
            if (entries == null) {
                continue;
            }
            final RequestGroup group = new RequestGroup(requestSetId);
            for (RequestEntry entry : (RequestEntry[])entries) {
                // Copies are requested at low priority
                final ImageRequestBuilderImpl builder = state.getRenderSource().requestFactory.find(entry.id);
                builder.priority = ImagePriority.LOW;
                group.items.add(new LayoutItem(builder.build(),
                        0, entry.id, entry.offset, entry.length));
            }
            copies.put(key, group);
        }
        return copies;
    }
}
