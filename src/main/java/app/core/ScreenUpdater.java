/*
 * Decodes screen records: a full read of the inherited record plus screen state, or an update that
 * runs the inherited child-list change pass and then, for change type 3, reads the state again.
 * readScreenState reads a flag word and then flag-gated fields in a fixed order, including
 * key/value tables, slot payloads via readSlot, tags, paddings, subscriptions and ranges. After
 * reading, focus is routed up the parent chain or descendants are notified, and the screen is
 * refreshed. Updates run inside a layout or no-layout mode pushed before decoding and popped
 * after.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles updates to the MScreen record.
 */
public final class ScreenUpdater extends ChildListUpdater
{
    public ScreenUpdater(RecordFactory rc) { super(rc); }

    /**
     * Reads exactly length bytes in chunks of at most 64 KiB, reusing one buffer for full chunks
     * and allocating only for a shorter tail; e.g. 150000 bytes arrive as 65536, 65536 and 18928.
     */
    private static final int SLOT_READ_CHUNK = 64 * 1024;

    private static byte[] readSlotBytes(final WireInput remote, final int length)
    {
        final byte[] chunk = new byte[Math.min(length, SLOT_READ_CHUNK)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int left = length;
        while (left > 0) {
            final int n = Math.min(left, chunk.length);
            final byte[] part = (n == chunk.length) ? chunk : new byte[n];
            remote.readBytesInto(part);
            out.write(part, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }

    /**
     * Fills slot i from the stream: a short id, a tag-count value as the count, an int length and
     * that many bytes, with a non-positive length stored as an empty array. The index must fit all
     * three slot arrays, else IllegalArgumentException is thrown before anything is read.
     */
    public static void readSlot(WireInput remote, int i, MScreen screen)
    {
        if (i < 0 || i >= screen.getSlotIds().length
                || i >= screen.getSlotCounts().length || i >= screen.getSlotData().length) {
            throw new IllegalArgumentException("Slot index out of range: " + i);
        }

        // Write the slot id.
        screen.getSlotIds()[i] = remote.readShortValue();

        // Write the slot count.
        screen.getSlotCounts()[i] = remote.readTagCount();

        // Read the slot content length.
        final int slotLength = remote.readIntField();

        // Copy the slot content into a byte array.
        if (slotLength > 0) {
            screen.getSlotData()[i] = readSlotBytes(remote, slotLength);
        }
        else {
            screen.getSlotData()[i] = new byte[0];
        }
    }

    /**
     * Fields are read in fixed order, so each conditional read must match its flag bit or every
     * later field shifts. Absent flags reset anchorId, subscriptions, startId, endId, lastScreenId
     * and sessionId, but leave queued, requestCount, frameMode, priority, the position fields and
     * ranges as they were.
     */
    public static void readScreenState(WireInput b, MScreen s)
    {
        final int bits = b.readTagCount();
        s.focusable = (bits & 1) != 0;
        s.wasShown = (bits & 4) != 0;
        s.clickable = (bits & 2) != 0;
        s.longClickable = (bits & 8) != 0;
        s.dismissed = (bits & 32) != 0;
        s.dirty = (bits & 8192) != 0;
        final boolean hasActionType = (bits & 1024) != 0;
        final boolean hasActorID = (bits & 2048) != 0;
        final boolean hasActor = (bits & 4096) != 0;
        short finalStartId;
        short finalEndId;
        s.readActionType = false;
        boolean hasStartId = (bits & 16384) != 0;
        boolean hasEndId = (bits & 32768) != 0;
        boolean hasDirection = (bits & 65536) != 0;
        boolean readFillable = (bits & 131072) != 0;
        boolean readFrameMode = (bits & 8388608) != 0;
        boolean hasSessionId = (bits & 16777216) != 0;
        s.enabled = (bits & 134217728) != 0;
        s.scrollable = (bits & 268435456) != 0;
        s.animating = (bits & 33554432) != 0;
        s.readActionType = (bits & 262144) != 0;
        s.pending = (bits & 524288) != 0;
        s.busy = (bits & 1048576) != 0;
        s.targetId = b.readShortValue();

        // Key/value arrays are reused when the count matches and nulled for a count of zero or
        // less; child id/offset pairs and tags below follow the same rule.
        final short sc = b.readShortField();
        if (sc > 0) {
            // Don't reallocate if same size
            if (s.keys == null || s.keys.length != sc) {
                s.keys = new short[sc];
                s.values = new short[sc];
            }
            for (int i = 0; i < sc; i++) {
                s.keys[i] = b.readShortValue();
                s.values[i] = b.readShortValue();
            }
        } else {
            s.keys = null;
            s.values = null;
        }

        short cs = b.readShortField();
        if (cs > 0) {
            // Don't reallocate if same size
            if (s.childIds == null || s.childIds.length != cs) {
                s.childIds = new short[cs];
                s.childOffsets = new short[cs];
            }
            for (int i = 0; i < cs; i++) {
                s.childIds[i] = b.readShortValue();
                s.childOffsets[i] = b.readShortValue();
            }
        } else {
            s.childIds = null;
            s.childOffsets = null;
        }

        // Bit 16 selects a partial update, where only listed slots are reread by index into arrays
        // sized to numSlots; e.g. 4 existing slots and numSlots 6 keep slots 0 to 3 before the
        // listed ones are read. A full update resizes and rereads every slot in order, and
        // numSlots of zero or less empties them.
        final boolean partialSlotUpdate = (bits & 16) != 0;
        final int numSlots = b.readIntField();
        if (numSlots > 0) {
            if (partialSlotUpdate) {
                // Partial update: only changed slots are included
                short numSlotsToRead = b.readShortValue();

                // If slot count is different from current, resize arrays
                if (numSlots != s.getSlotIds().length) {
                    int oldLength = s.getSlotIds().length;
                    int newLength = numSlots;
                    final short[] oldIds = s.getSlotIds();
                    final int[] oldCounts = s.getSlotCounts();
                    final byte[][] oldData = s.getSlotData();

                    s.resizeSlots(newLength);

                    // Preserve existing slots
                    final int copyLength = Math.min(oldLength, newLength);
                    System.arraycopy(oldIds, 0, s.getSlotIds(), 0, copyLength);
                    System.arraycopy(oldCounts, 0, s.getSlotCounts(), 0, copyLength);
                    System.arraycopy(oldData, 0, s.getSlotData(), 0, copyLength);
                }

                for (int i = 0; i < numSlotsToRead; i++) {
                    short slotIndex = b.readShortValue();
                    readSlot(b, slotIndex, s);
                }
            } else {
                // Full update: all slots sent sequentially
                s.resizeSlots(numSlots);
                for (int i = 0; i < numSlots; i++) {
                    readSlot(b, i, s);
                }
            }
        } else {
            s.resizeSlots(0);
        }
        // setCommands runs after every branch, so commands always match the final slot arrays.
        s.setCommands(s.getSlotIds(), s.getSlotCounts(), s.getSlotData());

        short tg = b.readShortField();
        if (tg > 0) {
            // Don't reallocate if same size
            if (s.tags == null || s.tags.length != tg) {
                s.tags = new byte[tg];
                s.tagIds = new short[tg];
            }
            for (short i = 0; i < tg; i++) {
                s.tags[i] = b.readByteValue();
                s.tagIds[i] = b.readShortValue();
            }
        } else {
            s.tags = null;
            s.tagIds = null;
        }

        s.leftPad = b.readShortValue();
        s.topPad = b.readShortValue();
        s.rightPad = b.readShortValue();
        s.bottomPad = b.readShortValue();
        final boolean isQueued = (bits & 64) != 0;
        if (isQueued) {
            s.queued = true;
        }

        if (hasActionType) {
            s.anchorId = b.readShortValue();
        } else {
            s.anchorId = 0;
        }

        if (hasActorID) {
            s.requestCount = b.readInt32();
        }

        // With bit 4096 each key's set is stored by put, replacing that key's set but keeping
        // other keys; without it the map is cleared.
        if (hasActor) {
            int count = b.readIntField();
            for (int i = 0; i < count; i++) {
                short key = b.readShortValue();
                int setSize = b.readIntField();
                Set<Short> set = new HashSet<Short>();
                for (int j = 0; j < setSize; j++) {
                    set.add(b.readShortValue());
                }
                s.subscriptions.put(key, new HashSet<Short>(set));
            }
        }
        else {
            s.subscriptions.clear();
        }

        // The bytes under bits 16384 and 131072 are read and discarded to keep the stream aligned;
        // bit 32768 supplies startId and bit 65536 endId, each 0 when absent.
        if (hasStartId) {
            b.readByteValue();
        }
        if (hasEndId) {
            finalStartId = b.readShortValue();
        }
        else {
            finalStartId = 0;
        }
        if (hasDirection) {
            finalEndId = b.readShortValue();
        }
        else {
            finalEndId = 0;
        }
        if (readFillable) {
            b.readByteValue();
        }
        if (readFrameMode) {
            s.frameMode = b.readByteValue();
        }
        s.startId = finalStartId;
        s.endId = finalEndId;

        // Bit 262144 gates a priority byte: 1 maps to FIRST, 2 to THIRD, 3 to SECOND and any other
        // value to NONE.
        if (s.readActionType) {
            byte actionValue = b.readByteValue();
            switch (actionValue) {
                case 1:
                    s.priority = ActionType.FIRST;
                    break;
                case 2:
                    s.priority = ActionType.THIRD;
                    break;
                case 3:
                    s.priority = ActionType.SECOND;
                    break;
                default:
                    s.priority = ActionType.NONE;
                    break;
            }
        }

        // Read lastScreenId (if present)
        boolean hasLastScreenId = (bits & 4194304) != 0;
        if (hasLastScreenId) {
            s.lastScreenId = b.readShortValue();
            // hidden, like ready below, comes from hasMore() rather than from a value read off the
            // stream.
            s.hidden = b.hasMore();
        }
        else {
            s.lastScreenId = null;
            s.hidden = false;
        }

        if (hasSessionId) {
            s.sessionId = b.readInt64();
        }
        else {
            s.sessionId = -1;
        }

        boolean hasPosition = (bits & 536870912) != 0;
        if (hasPosition) {
            s.mode = b.readByteValue();
            s.focusedId = b.readShortValue();
            s.state = b.readByteValue();
            s.selectedId = b.readShortValue();
        }

        s.lastId = b.readShortValue();
        s.ready = b.hasMore();

        int extraBits = b.readTagCount();
        // Bit 1 says the screen has listeners: it gets an empty listener map, else none.
        s.listener = (extraBits & 1) != 0 ? new IntMap() : null;
        boolean hasRange = (extraBits & 2) != 0;
        // ranges is replaced with a fresh map only when bit 2 of extraBits is set; otherwise the
        // earlier map stays.
        if (hasRange) {
            int n = b.readIntField();
            s.ranges = new IntMap();

            for (int i = 0; i < n; i++) {
                int key = b.readTagCount();
                int value = b.readTagCount();
                s.ranges.put(key, value);
            }
        }
    }

    /**
     * Rejects the change path; readScreenUpdate reaches ChildListUpdater.decode through super
     * instead.
     */
    @Override
    public final void decode(final WireInput b, byte changeType, final RecordData data)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the inherited record and children, then screen state; with a target set or
     * spatialCluster true it finds the entry (focused entry first under spatialCluster, then by
     * targetId), attaches it and walks up the parents, each requesting focus for the node below
     * when that node is focusable. A screen left with focus is refreshed.
     */
    @Override
    public final void decodeDefault(final WireInput b, final RecordData data)
    {
        final MScreen s = (MScreen)data;

        super.decodeDefault(b, s);
        readScreenState(b, s);
        if ((s.targetId != 0) || s.spatialCluster) {
            CacheEntry n;
            if (s.spatialCluster) {
                n = s.findFocusedEntry();
            }
            else {
                n = null;
            }
            if (n == null) {
                n = s.findEntry(s.targetId);
            }
            if (n != null) {
                ComponentTree2.attach(n, false);
                // Walk up the parents, letting each focus its focusable child
                ComponentTree2 c = n.getParentNode();
                while (c != null) {
                    if (n.isFocusable()) {
                        c.requestFocus(n, true);
                    }
                    n = c;
                    c = c.getParentNode();
                }
            }
        }
        if (s.currentFocusedComponent != null) {
            s.refresh(true);
        }
    }

    /**
     * entry point for screen update operations
     * This method handles screen update records
     */
	public final void readScreenUpdate(final WireInput b, final MScreen s)
	{
         // Enter the layout mode for the update
        	final boolean layoutPending = ComponentTree2.hasPendingLayout(s);
        	// layoutPending is computed once so the pop below matches the push chosen here.
        	if (layoutPending) {
		s.pushLayoutMode();
	} else {
		s.pushNoLayoutMode();
	}

		// read type
        final byte changeType = b.readByteValue();

        // delegate to ChildListUpdater for tree updates
        super.decode(b, changeType, s);
        
        // For change type 3 the screen state follows the child changes in the stream.
        if (changeType == 3) {
            readScreenState(b, s);
        }

        // Leave the layout mode again
        if( layoutPending ){
		s.popLayoutMode();
	} else {
		s.popNoLayoutMode();
	}

        // notify components
	if(s.dismissed && ((s.targetId != 0) || s.spatialCluster)) {
            // A dismissed screen with a target notifies descendants with the focused entry's id
            // under spatialCluster, else with targetId.
            FocusedEntry n;
			if(s.spatialCluster) {
                n = s.findFocusedEntry();
            }
            else {
                n = null;
            }
			
			MScreen.notifyDescendants(s, (n != null) ? n.getComponentId() : s.targetId, true);
		}
   	
            // A detached parentView is replaced by the screen itself before the final refresh.
            if( s.parentView.isDetached() ){
                s.parentView = s;
            }

            s.refresh(true);   	
    	
        }

}
