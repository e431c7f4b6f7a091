/*
 * Applies serialized child-list changes to a component tree record, then recomputes its scroll
 * extents, clamps its scroll position and picks focus. decode handles the record's own change
 * type, snapshots and clears the item list, and rebuilds it from (index, type) change entries read
 * against the snapshot: untouched children are copied, new ones inserted, changed ones decoded in
 * place and removed ones dropped. A running offset places each change so scrollY can follow edits
 * above the viewport, and running height totals flag shifted children. decodeDefault instead reads
 * a full record with all its children.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class ChildListUpdater extends RecordDecoder
{
    public final RecordFactory factory;

    public ChildListUpdater(RecordFactory rc) { factory = rc; }

    /**
     * The record must be a ComponentTree2; the number of change entries is read only after the
     * record's own change type is handled.
     */
    @Override
    public void decode(final WireInput b, byte changeType, final RecordData data)
    {
        final ComponentTree2 ctc = (ComponentTree2)data;

        // Type 1 throws; 2 and 3 reread base fields and flags, 6 resets the record first and reads
        // flags with true, 5 only reads pendingId, and other types go straight to the child
        // changes.
        switch (changeType) {
            case 1:
                throw new IllegalArgumentException("IAE:0");
            case 2:
            case 3:
                super.decodeDefault(b, ctc);
                BitFlags.readFlags(b, ctc, ProtocolVersion.current, false);
                break;
            case 5:
                ctc.pendingId = b.readShortValue();
                break;
            case 6:
                data.reset();
                super.decode(b, changeType, data);
                BitFlags.readFlags(b, ctc, ProtocolVersion.current, true);
                break;
            default:
                break;
        }

        // Save a reference to the old children. The component's children is updated with operations from
        // the source byte buffer.
        final int initialOldSize = ctc.getItems().size();
        final List<RecordData> oldChildren = new ArrayList<RecordData>(initialOldSize);
        for (int i = 0; i < ctc.getItems().size(); i++) {
            oldChildren.add(ctc.getItems().get(i));
        }
        ctc.getItems().clear();
        final int changeArraySize = b.readIntField();
        // offset starts negative by the pull-to-refresh size, e.g. size 50 and a first copied
        // child of height 30 leave it at -20.
        int offset = -ctc.pullToRefreshSize;
        int scrollOffset = ctc.scrollY;
        // A negative scrollY is set aside and zeroed so shrinkBy adjustments start from 0; it is
        // added back before the final clamp to [0, maxScrollY].
        if (scrollOffset < 0) {
            ctc.scrollY = 0;
        } else {
            scrollOffset = 0;
        }
        // Once the old and new height totals differ, each later copied child has moved and is
        // reported through onChildInserted with true.
        int oldHeight = 0;
        int newHeight = 0;
        int i = 0;
        int focusIndex = -1;
        for (int change = 0; change < changeArraySize; change++) {
            // Index:int Type:byte
            final int newIndex = b.readIntField();
            final byte type = b.readByteValue();

            // For a specific change, we process changes until we've positioned our iterator.
            while (i < newIndex) {
                // Old children before newIndex are carried over unchanged; a newIndex past the
                // snapshot size ends in the IllegalStateException, whose message lists sizes,
                // indices, both change types and the parent chain.
                RecordData oldChild;
                try {
                    oldChild = oldChildren.get(i);
                }
                catch (IndexOutOfBoundsException deb) {
                    final StringBuilder debugMessage = new StringBuilder();
                    debugMessage.append("[");
                    debugMessage.append("currentClass: ");
                    debugMessage.append(ctc.getClass().getSimpleName());
                    debugMessage.append(", currentSize: ");
                    debugMessage.append(oldChildren.size());
                    debugMessage.append(", currentIndex: ");
                    debugMessage.append(i);
                    debugMessage.append(", childChangeType: ");
                    debugMessage.append(type);
                    debugMessage.append(", parentChangeType: ");
                    debugMessage.append(changeType);
                    if (i > 0) {
                        debugMessage.append(", prevComp: ");
                        debugMessage.append(oldChildren.get(i-1).getClass().getSimpleName());
                    }
                    debugMessage.append("];");
                    debugMessage.append(";");
                    RecordData comp = ctc.getFirstChild();
                    while (comp != null) {
                        debugMessage.append("[");
                        debugMessage.append(comp.getClass().getSimpleName());
                        debugMessage.append(";");
                        debugMessage.append(comp.getChildren().size());
                        debugMessage.append("], ");
                        comp = comp.getParentNode();
                    }
                    throw new IllegalStateException(debugMessage.toString(), deb);
                }
                offset += oldChild.getHeight();
                ctc.getItems().add(oldChild);
                if (oldHeight != newHeight) {
                    ctc.onChildInserted(ctc.getItems().size() - 1, oldChild, true);
                }
                oldHeight += oldChild.getLeadingSpace() + oldChild.getHeight();
                newHeight += oldChild.getLeadingSpace() + oldChild.getHeight();
                i++;
            }

            //
            // Process types
            //
            int growBy = 0;
            int shrinkBy = 0;
            switch (type) {
                case 2: {
                    // This is a newly inserted child.
                    // This case is the only case where the old children list is not incremented.
                    final RecordData newChild = RecordFactory.createRecord(b.readByteValue());
                    newChild.parent = ctc;
                    RecordFactory.decodeInto(b, type, newChild);
                    final int position = ctc.getItems().size();
                    ctc.getItems().add(newChild);
                    ctc.onItemAdded(position, newChild);
                    newHeight += newChild.getLeadingSpace() + newChild.getHeight();
                    // An insert above the viewport pushes scrollY down by its height: scrollY 100
                    // and a 30-high insert at offset 40 give 130.
                    growBy = newChild.getHeight();
                    shrinkBy = newChild.getHeight();
                    break;
                }

                case 3:
                case 4:
                case 5:
                case 6: {
                    // This is a modified child.
                    final RecordData changedChild = oldChildren.get(i);
                    final int oldChildHeight = changedChild.getHeight();
                    oldHeight += changedChild.getLeadingSpace() + changedChild.getHeight();

                    //
                    // Decode the changes into the child.
                    //
                    RecordFactory.decodeInto(b, type, changedChild);

                    newHeight += changedChild.getLeadingSpace() + changedChild.getHeight();
                    final int pos = ctc.getChildren().size();
                    ctc.getChildren().add(changedChild);
                    ctc.onChildInserted(pos, changedChild, false);
                    // shrinkBy is the height change, so a child above the viewport growing from 20
                    // to 35 moves scrollY by 15.
                    growBy = changedChild.getHeight();
                    shrinkBy = growBy - oldChildHeight;
                    i++;
                    break;
                }

                case 1: {
                    final RecordData ch = oldChildren.get(i);
                    // Removing the focused child clears focus and records the rebuilt list's
                    // current size as focusIndex for the focus pass below.
                    if (ctc.currentFocusedComponent == ch) {
                        focusIndex = ctc.getChildren().size();
                        ctc.currentFocusedComponent = null;
                    }

                    // Only changed the hierarchy
                    oldHeight += ch.getLeadingSpace() + ch.getHeight();
                    // A removal above the viewport pulls scrollY up: a 30-high child at offset 40
                    // with scrollY 100 gives 70; offset stays put because growBy is 0.
                    shrinkBy = -ch.getHeight();
                    ch.parent = null;
                    final int pos = ctc.getChildren().size();
                    ctc.onChildRemoved(pos, ch);

                    // Now we can increment
                    i++;
                    break;
                }

                // unknown type
                default:
                    // Unknown types read nothing more and leave i and scroll unchanged.
                    ctc.getEnvironment().host.logger.logError((short) 2, (short) 308, "Unknown change type received: " + type);
                    growBy = 0;
                    shrinkBy = 0;
                    break;
            }

            // With feature 778 on and a host present, changes at negative offsets, inside the
            // pull-to-refresh region, never move scrollY.
            final boolean flagEnabled = ctc.getEnvironment().host != null && FeatureFlags.isEnabled(778);
            if (offset >= 0 || !flagEnabled) {
                if (offset < (ctc.scrollY)) {
                    ctc.scrollY += shrinkBy;
                }
            }
            offset += growBy;
        }

        // At this point we've gone through all the change updates
        // Add the remaining children to the new list.
        while (i < oldChildren.size()) {
            final RecordData oldChild = oldChildren.get(i);
            ctc.getItems().add(oldChild);
            if (oldHeight != newHeight) {
                ctc.onChildInserted(ctc.getItems().size()-1, oldChild, true);
            }
            oldHeight += oldChild.getLeadingSpace() + oldChild.getHeight();
            newHeight += oldChild.getLeadingSpace() + oldChild.getHeight();
            i++;
        }

        ctc.scrollY += scrollOffset;

        // In case this children was focused but has been shifted
        for (int j = 0; j < ctc.getChildren().size(); j++) {
            // A focused child still present overrides any removal position recorded above.
            final RecordData child = ctc.getChildren().get(j);
            if (child == ctc.currentFocusedComponent) {
                focusIndex = j;
            }
        }

        ctc.maxScrollY = 0;
        ctc.minScrollX = 0;
        ctc.maxScrollX = 0;
        ctc.firstFocusableComponent = null;
        boolean screenCenterScrollingSwitch = false;
        // Setting 1547 comes from the screen's platform host model when that chain exists, else
        // from ExperimentGate.INSTANCE.
        PropertiesReader platform = ExperimentGate.INSTANCE;
        final MScreen screen = ctc.getScreen();
        if (screen != null) {
            final WindowManager windowManager = screen.windowManager;
            if (windowManager != null) {
                final PlatformHost platformHost = windowManager.platformHost;
                if (platformHost != null) {
                    platform = platformHost.getModel();
                }
            }
        }
        if (platform != null) {
            Integer iVal = platform.getInteger(1547);
            screenCenterScrollingSwitch = IntegerEquality.isOne(iVal);
        }

        int y = 0;
        boolean foundFocus = false;
        for (int j = 0; j < ctc.getItems().size(); j++) {
            final RecordData child = ctc.getItems().get(j);
            int bottomSide;
            int lineBottom;
            // The switch picks height-based bottoms against the container height instead of
            // baselines; with it on, heights 100, 200 and 150, zero spacing and a 300-high
            // container give maxScrollY 150.
            if (screenCenterScrollingSwitch) {
                bottomSide = child.getLeadingSpace() + y + child.getHeight();
                lineBottom = ctc.getHeight();
            }
            else {
                bottomSide = child.getTrailingSpace() + y + child.getBaseline();
                lineBottom = ctc.getBaseline();
            }
            if ((bottomSide - lineBottom) > ctc.maxScrollY) {
                ctc.maxScrollY = bottomSide - lineBottom;
            }
            ctc.minScrollX = Math.min(ctc.minScrollX, child.getLeft());
            ctc.maxScrollX = Math.max(ctc.maxScrollX, child.getLeft() + child.getWidth() - ctc.getWidth());
            y += (child.getTrailingSpace() + child.getHeight());
            // Focus ends on the first focusable child at or after focusIndex, else on the last one
            // before it: focusIndex 3 with focusable children at 1 and 4 ends on 4.
            if (child.isFocusable()) {
                if (ctc.firstFocusableComponent == null) {
                    ctc.firstFocusableComponent = child;
                }

                // NOTE:We check whether we are still before the previous focus with foundFocus.
                if (ctc.currentFocusedComponent == null || j < focusIndex || !foundFocus) {
                    if (j >= focusIndex) {
                        foundFocus = true;
                    }
                    ctc.currentFocusedComponent = child;
                }

                if (ctc.currentFocusedComponent == child) {
                    child.getHeight();
                }
                ctc.lastFocusableComponent = child;
            }
        }

        //
        // Adjust scrolls
        //
        if (ctc.scrollY < 0) {
            ctc.scrollY = 0;
        }
        else if (ctc.scrollY > ctc.maxScrollY) {
            ctc.scrollY = ctc.maxScrollY;
        }
        if (ctc.scrollX < ctc.minScrollX) {
            ctc.scrollX = ctc.minScrollX;
        }
        else if (ctc.scrollX > ctc.maxScrollX) {
            ctc.scrollX = ctc.maxScrollX;
        }

        // Here the hScrollInitialId focus restore runs only with debug config on; decodeDefault
        // runs it regardless.
        if(DebugConfig.INSTANCE.enabled) {
            if (ctc.hScrollInitialId != 0) {
                CacheEntry slot = ctc.findEntry(ctc.hScrollInitialId);
                if (slot != null) {
                    ctc.requestFocus(slot, true);
                }
            }
        }
    }

    /**
     * Reads a full record: base fields, flags with false, a short child count and that many
     * children, then focuses the hScrollInitialId entry when it is nonzero and found.
     */
    @Override
    public void decodeDefault(final WireInput b, final RecordData data)
    {
        final ComponentTree2 ctc = (ComponentTree2)data;
        final int numChildren;

        super.decodeDefault(b, ctc);
        BitFlags.readFlags(b, ctc, ProtocolVersion.current, false);

        numChildren = b.readShortValue();

        for (int i = 0; i < numChildren; i++) {
            ctc.addChild(RecordFactory.readChild(b));
        }

        if (ctc.hScrollInitialId != 0) {
            CacheEntry slot = ctc.findEntry(ctc.hScrollInitialId);
            if (slot != null) {
                ctc.requestFocus(slot, true);
            }
        }
    }
}
