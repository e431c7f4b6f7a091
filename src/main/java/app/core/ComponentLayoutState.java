/*
 * Holds a component's layout, scroll, focus, soft-keyboard and quick-return settings as public
 * fields with defaults, and lets callers read or write each field declared here by its string
 * name. getPropertyValue and setPropertyValue switch on that name, box or unbox the field, and
 * pass any other name to the superclass. hScrollInitialId has a save-and-restore slot:
 * setHScrollInitialId parks the old value in the inherited extras map under key 108, and
 * clearHScrollInitialId puts it back. scrollSteps and scrollSize are stored shifted into signed
 * ranges and shifted back whenever they pass through the property methods.
 */
package app.core;

public abstract class ComponentLayoutState extends RecordData implements PropertyAccessor
{
    /**
     * Read and written through the accessor pair below, which getPropertyValue and
     * setPropertyValue also route through by name.
     */
    public CacheEntry primaryFocusChild = null;
    public boolean forceRecyclerView = false;
    public ImageSource imageArea = null;
    public IntMap prefetchedImages = null;
    public FlexboxParams flexboxParentParams = null;
    public boolean spatialCluster = false;
    /**
     * Starts at -1 rather than 0, and the property methods pass it through unchanged.
     */
    public int targetId = -1;
    public Object clientReorderedComponents = null;
    public int keyboardHeightAdjustment = 0;
    public int minScrollX = 0;
    public int maxScrollY = 0;
    public int maxScrollX = 0;
    public int scrollY = 0;
    public int scrollX = 0;
    public CacheEntry currentFocusedComponent = null;
    public CacheEntry firstFocusableComponent = null;
    public CacheEntry lastFocusableComponent = null;
    public CacheEntry initiallyVisibleComponent = null;
    public boolean quickReturnSection = false;
    public boolean quickReturn = false;
    public boolean disallowPropagateHscrollTouch = false;
    public boolean enableDefaultAnimations = false;
    public boolean flingSpeedAdjusted = false;
    public boolean shiftOnSoftKeyboardShown = false;
    public boolean extraScrollAllowed = false;
    public boolean alwaysFocusFirst = false;
    public boolean pullToRefreshAllowed = false;
    public boolean horizontallyScrollable = false;
    public boolean adjustOnNavigationBarToggle = false;
    public boolean adjustOnSoftKeyboardShown = false;
    public boolean splitContainer = false;
    public short attributionId = 0;
    public short quickReturnBottomVisibleHeight = 0;
    public short quickReturnTopVisibleHeight = 0;
    public byte quickReturnSectionType = 0;
    public byte navigationBarToggleAction = 0;
    public short hScrollInitialId = 0;
    public short hScrollSnapOffset = 0;
    /**
     * Unlike the other numeric fields, this one defaults to 1, not 0.
     */
    public byte hscrollSnapType = 1;
    public short pullToRefreshAction = 0;
    public int pullToRefreshSize = 0;
    // stored offset by -128, exposed as a short
    public byte scrollSteps = -127;
    // stored offset by -32768, exposed as an int
    public short scrollSize = (short)(Short.MIN_VALUE + 1);
    public short softKeyboardShownActiondId = 0;
    public short softKeyboardHideActiondId = 0;
    public boolean shiftOnCollapsibleTopShown = false;

    @Override
    public final CacheEntry getPrimaryFocusChild()
    {
        return primaryFocusChild;
    }

    // restores the previous hScrollInitialId saved in the extra values under key 108
    public final void clearHScrollInitialId()
    {
        // With no extras map, or no saved entry under 108, the current hScrollInitialId stays as
        // it is.
        if (extras != null) {
            if (extras.containsKey(108)) {
                // The saved entry is removed as it is read, so a second clear finds nothing and
                // changes nothing.
                hScrollInitialId = ((Short)extras.remove(108)).shortValue();
                // Drops an emptied map back to null, so the map exists only while it holds at
                // least one saved value.
                if (extras.isEmpty()) {
                    extras = null;
                }
            }
        }
    }

    @Override
    public final Object getClientReorderedComponents()
    {
        return clientReorderedComponents;
    }

    @Override
    public final void setClientReorderedComponents(final Object cs)
    {
        this.clientReorderedComponents = cs;
    }

    @Override
    public final void setPrimaryFocusChild(CacheEntry primaryFocusChild)
    {
              this.primaryFocusChild = primaryFocusChild;
    }

    public void setImageArea(ImageSource imageArea)
    {
        this.imageArea = imageArea;
    }

    @Override
    public final CacheEntry getInitiallyVisibleComponent()
    {
        return initiallyVisibleComponent;
    }

    @Override
    public final void setInitiallyVisibleComponent(CacheEntry initiallyVisibleComponent)
    {
        this.initiallyVisibleComponent = initiallyVisibleComponent;
    }

    // saves the current value in the extra values before overwriting it; null restores it
    public final void setHScrollInitialId(Short hScrollInitialId)
    {
        // Passing null restores instead of assigning; a boxed parameter is what lets callers ask
        // for that.
        if (hScrollInitialId == null) {
            clearHScrollInitialId();
        } else {
            // The outgoing value is saved before the overwrite; reversing these two lines would
            // save the new value instead.
            putExtra(108, this.hScrollInitialId);
            this.hScrollInitialId = hScrollInitialId.shortValue();
        }
    }

    @Override
    public void setShortProperty(String name, Object v)
    {
        // Only hScrollInitialId is handled here, so string-keyed short writes to it go through the
        // save step in setHScrollInitialId.
        switch (name) {
            case "hScrollInitialId":
                // Any Number is accepted and narrowed to short, so 70000 arrives as 4464 because
                // only its low 16 bits are kept.
                setHScrollInitialId(((Number) v).shortValue());
                break;
            default:
                // Every other name falls through to the superclass's handling.
                super.setShortProperty(name, v);
                break;
        }
    }

    @Override
    public Object getPropertyValue(String name)
    {
        // Primitive fields come back boxed as their own type, for example a Byte for
        // quickReturnSectionType and a Short for attributionId.
        switch (name) {
            case "primaryFocusChild":
                // Goes through the accessor rather than the field, so the overridable getter
                // decides what is returned.
                return getPrimaryFocusChild();
            case "forceRecyclerView":
                return forceRecyclerView;
            case "imageArea":
                return imageArea;
            case "prefetchedImages":
                return prefetchedImages;
            case "flexboxParentParams":
                return flexboxParentParams;
            case "spatialCluster":
                return spatialCluster;
            case "targetId":
                return targetId;
            case "clientReorderedComponents":
                return getClientReorderedComponents();
            case "keyboardHeightAdjustment":
                return keyboardHeightAdjustment;

            case "minScrollX":
                return minScrollX;
            case "maxScrollY":
                return maxScrollY;
            case "maxScrollX":
                return maxScrollX;
            case "scrollY":
                return scrollY;
            case "scrollX":
                return scrollX;
            case "currentFocusedComponent":
                return currentFocusedComponent;
            case "firstFocusableComponent":
                return firstFocusableComponent;
            case "lastFocusableComponent":
                return lastFocusableComponent;
            case "initiallyVisibleComponent":
                return getInitiallyVisibleComponent();
            case "quickReturnSection":
                return quickReturnSection;
            case "quickReturn":
                return quickReturn;
            case "disallowPropagateHscrollTouch":
                return disallowPropagateHscrollTouch;
            case "enableDefaultAnimations":
                return enableDefaultAnimations;
            case "flingSpeedAdjusted":
                return flingSpeedAdjusted;
            case "shiftOnSoftKeyboardShown":
                return shiftOnSoftKeyboardShown;
            case "extraScrollAllowed":
                return extraScrollAllowed;
            case "alwaysFocusFirst":
                return alwaysFocusFirst;
            case "pullToRefreshAllowed":
                return pullToRefreshAllowed;
            case "horizontallyScrollable":
                return horizontallyScrollable;
            case "adjustOnNavigationBarToggle":
                return adjustOnNavigationBarToggle;
            case "adjustOnSoftKeyboardShown":
                return adjustOnSoftKeyboardShown;
            case "splitContainer":
                return splitContainer;
            case "attributionId":
                return attributionId;
            case "quickReturnBottomVisibleHeight":
                return quickReturnBottomVisibleHeight;
            case "quickReturnTopVisibleHeight":
                return quickReturnTopVisibleHeight;
            case "quickReturnSectionType":
                return quickReturnSectionType;

            case "navigationBarToggleAction":
                return navigationBarToggleAction;
            case "hScrollInitialId":
                return hScrollInitialId;
            case "hScrollSnapOffset":
                return hScrollSnapOffset;
            case "hscrollSnapType":
                return hscrollSnapType;
            case "pullToRefreshAction":
                return pullToRefreshAction;
            case "pullToRefreshSize":
                return pullToRefreshSize;
            case "scrollSteps":
                // Undoes the -128 storage offset: the default -127 reads as 1, and a stored 72
                // reads as 200, so the readable range is 0 to 255.
                return (short) (scrollSteps + 128);
            case "scrollSize":
                // Undoes the -32768 offset and returns an Integer: the default of Short.MIN_VALUE
                // + 1 (-32767) reads as 1, and a stored 32767 reads as 65535.
                return scrollSize + 32768;
            case "softKeyboardShownActiondId":
                return softKeyboardShownActiondId;
            case "softKeyboardHideActiondId":
                return softKeyboardHideActiondId;
            case "shiftOnCollapsibleTopShown":
                return shiftOnCollapsibleTopShown;

            default:
                // Names not matched above are resolved by the superclass.
                return super.getPropertyValue(name);
        }
    }

    @Override
    public void setPropertyValue(String name, Object v)
    {
        // Each case casts v to the field's type, so a value of the wrong class throws
        // ClassCastException and a null for a boolean field throws NullPointerException on
        // unboxing.
        switch (name) {
            case "primaryFocusChild":
                setPrimaryFocusChild((CacheEntry) v);
                break;
            case "forceRecyclerView":
                // Boolean fields need an actual Boolean here; a Number is not converted.
                forceRecyclerView = (Boolean) v;
                break;
            case "imageArea":
                setImageArea((ImageSource) v);
                break;
            case "prefetchedImages":
                prefetchedImages = (IntMap) v;
                break;
            case "flexboxParentParams":
                flexboxParentParams = (FlexboxParams) v;
                break;
            case "spatialCluster":
                spatialCluster = (Boolean) v;
                break;
            case "targetId":
                // Numeric fields accept any Number subclass, so Integer, Long or Double all work,
                // narrowed by intValue.
                targetId = ((Number) v).intValue();
                break;
            case "clientReorderedComponents":
                setClientReorderedComponents(v);
                break;
            case "keyboardHeightAdjustment":
                keyboardHeightAdjustment = ((Number) v).intValue();
                break;
            case "minScrollX":
                minScrollX = ((Number) v).intValue();
                break;
            case "maxScrollY":
                maxScrollY = ((Number) v).intValue();
                break;
            case "maxScrollX":
                maxScrollX = ((Number) v).intValue();
                break;
            case "scrollY":
                scrollY = ((Number) v).intValue();
                break;
            case "scrollX":
                scrollX = ((Number) v).intValue();
                break;
            case "currentFocusedComponent":
                currentFocusedComponent = (CacheEntry) v;
                break;
            case "firstFocusableComponent":
                firstFocusableComponent = (CacheEntry) v;
                break;
            case "lastFocusableComponent":
                lastFocusableComponent = (CacheEntry) v;
                break;
            case "initiallyVisibleComponent":
                setInitiallyVisibleComponent((CacheEntry) v);
                break;
            case "quickReturnSection":
                quickReturnSection = (Boolean) v;
                break;
            case "quickReturn":
                quickReturn = (Boolean) v;
                break;
            case "disallowPropagateHscrollTouch":
                disallowPropagateHscrollTouch = (Boolean) v;
                break;
            case "enableDefaultAnimations":
                enableDefaultAnimations = (Boolean) v;
                break;
            case "flingSpeedAdjusted":
                flingSpeedAdjusted = (Boolean) v;
                break;
            case "shiftOnSoftKeyboardShown":
                shiftOnSoftKeyboardShown = (Boolean) v;
                break;
            case "extraScrollAllowed":
                extraScrollAllowed = (Boolean) v;
                break;
            case "alwaysFocusFirst":
                alwaysFocusFirst = (Boolean) v;
                break;
            case "pullToRefreshAllowed":
                pullToRefreshAllowed = (Boolean) v;
                break;
            case "horizontallyScrollable":
                horizontallyScrollable = (Boolean) v;
                break;
            case "adjustOnNavigationBarToggle":
                adjustOnNavigationBarToggle = (Boolean) v;
                break;
            case "adjustOnSoftKeyboardShown":
                adjustOnSoftKeyboardShown = (Boolean) v;
                break;
            case "splitContainer":
                splitContainer = (Boolean) v;
                break;
            case "attributionId":
                // shortValue truncates instead of clamping, so values outside -32768 to 32767 wrap
                // around.
                attributionId = ((Number) v).shortValue();
                break;
            case "quickReturnBottomVisibleHeight":
                quickReturnBottomVisibleHeight = ((Number) v).shortValue();
                break;
            case "quickReturnTopVisibleHeight":
                quickReturnTopVisibleHeight = ((Number) v).shortValue();
                break;
            case "quickReturnSectionType":
                // byteValue keeps only the low 8 bits, so 300 is stored as 44.
                quickReturnSectionType = ((Number) v).byteValue();
                break;

            case "navigationBarToggleAction":
                navigationBarToggleAction = ((Number) v).byteValue();
                break;
            case "hScrollInitialId": {
                // The new value is read first, so a bad argument throws before anything saved
                // under key 108 is disturbed.
                short shortValue = ((Number) v).shortValue();
                // Restores any value saved under key 108 and removes that entry, and only then
                // writes the new value over the restored one.
                clearHScrollInitialId();
                // Assigned directly with no putExtra call, so after this a clearHScrollInitialId
                // call finds no saved value and leaves this one in place.
                hScrollInitialId = shortValue;
                break;
            }
            case "hScrollSnapOffset":
                hScrollSnapOffset = ((Number) v).shortValue();
                break;
            case "hscrollSnapType":
                hscrollSnapType = ((Number) v).byteValue();
                break;
            case "pullToRefreshAction":
                pullToRefreshAction = ((Number) v).shortValue();
                break;
            case "pullToRefreshSize":
                pullToRefreshSize = ((Number) v).intValue();
                break;
            case "scrollSteps":
                // Inverse of the getter offset: 200 becomes 200 - 128 = 72, stored as byte 72.
                // Inputs from 0 to 255 round-trip exactly, while 256 stores 0 and reads back as
                // 128.
                scrollSteps = (byte) (((Number) v).shortValue() - 128);
                break;
            case "scrollSize":
                // Inverse of the getter offset: 65535 becomes 65535 - 32768 = 32767. Inputs from 0
                // to 65535 round-trip, and larger ones wrap on the cast to short.
                scrollSize = (short) (((Number) v).intValue() - 32768);
                break;
            case "softKeyboardShownActiondId":
                softKeyboardShownActiondId = ((Number) v).shortValue();
                break;
            case "softKeyboardHideActiondId":
                softKeyboardHideActiondId = ((Number) v).shortValue();
                break;
            case "shiftOnCollapsibleTopShown":
                shiftOnCollapsibleTopShown = (Boolean) v;
                break;
            default:
                // Names not listed here go to the superclass, which owns the inherited properties.
                super.setPropertyValue(name, v);
                break;
        }
    }
}
