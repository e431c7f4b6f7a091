/*
 * Keeps the configuration and live client state of a text input element in public fields, and
 * reads or writes them by exact string name through getProperty and setProperty, passing unknown
 * names to the superclass. Seven fields also take temporary overrides. Their typed setters hand
 * the current value to saveOriginalValue under a fixed integer key, and passing null, or calling
 * the matching restore method, takes the value back out of super.properties. setSavedProperty
 * applies values through those override setters, while setProperty drops any saved entry and
 * writes a new base value. Colour index fields are stored shifted into a signed byte and shifted
 * back when read.
 */
package app.core;

/**
 * Abstract, so only subclasses are created. getProperty, setProperty and setSavedProperty are
 * final, but the boolean getters and several setters are not: clear-softkey text, placement
 * string, editable text, prefill key and the two display flags. A subclass that overrides one of
 * these changes what the name-based access reports or stores.
 */
public abstract class TextInputState extends AliasEntry implements PropertyContainer
{
    /**
     * Starts true in the constructor. Among the primitive boolean fields, only this one and
     * shouldUsePredefinedMentions do; the rest start false.
     */
    public boolean newNonClientText;
    public String autoCompleteSurface;
    /**
     * Exposed under the property name autoCompleteFeedbackTargetID, with upper-case ID. The name
     * lookup is an exact, case-sensitive string switch, so callers of getProperty and setProperty
     * must use that spelling.
     */
    public String autoCompleteFeedbackTargetId;
    /**
     * Defaults to -1 rather than 0. setProperty accepts any Number and keeps its longValue, so an
     * Integer 42 is stored as 42L. Its property name ends in upper-case ID, like the feedback
     * target.
     */
    public long autoCompleteContextId;
    /**
     * Both delay configs start as fresh empty IntMap objects, so readers get a non-null map until
     * setProperty replaces the reference with whatever object it is given, null included.
     */
    public IntMap hashtagAutoCompleteInitialFetchDelayConfig;
    public IntMap entityAutoCompleteInitialFetchDelayConfig;
    /**
     * Plain int milliseconds for both throttling delays. setProperty narrows any Number with
     * intValue, so a Double 250.7 is stored as 250.
     */
    public int hashtagAutoCompleteDefaultThrottlingDelayMs;
    public int entityAutoCompleteDefaultThrottlingDelayMs;
    public boolean hashtagAutoCompleteEnabled;
    public boolean verticallyRecenterOnKeyboardStateChange;
    public boolean encryptData;
    /**
     * A short, 0 by default. It has no save key, so it can only be changed by a direct write or by
     * setProperty.
     */
    public short clearSoftkeyKeyCode;
    /**
     * Starts as the empty string rather than null. setProperty writes it through
     * setClearSoftkeyText, so an override of that setter sees every name-based write.
     */
    public String clearSoftkeyText;
    public short clearTextAreaId;
    /**
     * A byte, so setProperty keeps only the low eight bits of the Number it gets through
     * byteValue: an Integer 300 becomes 44.
     */
    public byte gatewayData;
    /**
     * Both bounds start at 0. They are stored from any Number's intValue and returned as Integer;
     * this class only reads and writes them by name.
     */
    public int numericLowerBound;
    public int numericUpperBound;
    /**
     * Holds an index from 0 to 255 shifted down by 128 so that it fits a signed byte. The default
     * -128 reads back through getProperty as 0, and setProperty with 200 stores 72, which reads
     * back as 200.
     */
    public byte selectedTextBgColorIndex;
    /**
     * Same shifted storage as the background index: setProperty with 0 stores -128, and with 255
     * stores 127.
     */
    public byte selectedTextColorIndex;
    /**
     * 0 by default and stored from any Number's intValue.
     */
    public int textMaxLength;
    /**
     * The checked and unchecked labels start null and are written as plain string references by
     * setProperty.
     */
    public String checkedString;
    public String uncheckedString;
    /**
     * Stored shifted by -128 like the other colour indices. Its property name is
     * unCheckedStringColor with a capital C, which differs from the field name, so the field name
     * itself does not work as a key.
     */
    public byte uncheckedStringColor;
    public byte checkedStringColor;
    /**
     * Action ids are shorts with a 0 default. setProperty narrows any Number through shortValue,
     * so values outside -32768 to 32767 wrap.
     */
    public short onTextDoneActionId;
    /**
     * Null by default. setProperty routes it through the overridable setPlacementString instead of
     * assigning directly.
     */
    public String placementString;
    public String name;
    /**
     * Both ints start at 0 and are stored and returned as given; this class does not interpret
     * their values.
     */
    public int iMEOptions;
    public int inputType;
    public short validationPolicy;
    public int gravity;
    public String errorString;
    /**
     * Byte-sized, so a value set through setProperty keeps only its low eight bits: 130 would read
     * back as -126.
     */
    public byte paddingDip;
    public boolean supportCompanionsAlignment;
    public boolean supportJustifyEndCompanions;
    public boolean supportTextBlocking;
    public boolean supportMentionsHeader;
    /**
     * A full int colour, unlike the byte colour indices, so it is stored and returned with no
     * shift.
     */
    public int textBlockingColor;
    /**
     * The three text-blocking byte fields narrow through byteValue. A value from -128 to 127
     * passed to setProperty reads back unchanged; anything else wraps.
     */
    public byte textBlockingXPadding;
    public byte textBlockingYPadding;
    public byte textBlockingCornerRadius;
    /**
     * These focus, keyboard, click and validation action ids share the short storage and 0 default
     * of onTextDoneActionId.
     */
    public short onFocusLostActionId;
    public short onGainFocusActionId;
    public short onKeyboardHideAction;
    public short onKeyboardShownAction;
    public short onClickActionId;
    public short onValidationFailureActionId;
    public short onValidationSuccessActionId;
    /**
     * Font style and size are bytes narrowed through byteValue, so a size of 200 would be stored
     * and returned as -56.
     */
    public byte fontStyle;
    public byte fontSize;
    public int maxHeight;
    public boolean closeKeyboardOnTouchOutside;
    /**
     * A byte that, unlike the colour indices, is stored and returned with no +128 shift.
     */
    public byte expandAlignment;
    public boolean allowModifyDimensions;
    public boolean allowModifyPosition;
    /**
     * The short id arrays start null. setProperty stores the caller's array reference as given, so
     * readers must handle null until one is set.
     */
    public short[] expandAlignmentBottom;
    public short[] expandAlignmentTop;
    public short[] expandAlignmentCenter;
    public short[] endJustifyCompanions;
    /**
     * A shifted byte index like the selected-text colours; its default -128 reads back as 0.
     */
    public byte placementTextColorIndex;
    public short[] expandCompanions;
    public short[] invertKeyboardActionOnTouchOutsideIds;
    /**
     * Unlike the other short arrays, this one starts as an empty array. Code that loops over it
     * gets zero iterations rather than a null dereference, until setProperty stores null.
     */
    public short[] textWatcherIds;
    public String[] validationRegex;
    public boolean oneTimeFocusFlag;
    public short onKeyboardShownVisibleComponentId;
    /**
     * One of the overridable fields. setPredefinedMentions passes the current array to
     * saveOriginalValue under key 254 before replacing it, and restorePredefinedMentions takes it
     * back from super.properties.
     */
    public CellData[] predefinedMentions;
    /**
     * A plain slot with no save or restore, unlike predefinedMentions.
     */
    public CellData[] mentionsList;
    public boolean placementTextFlagOn;
    public boolean predictiveTextEnabled;
    public boolean numericZeroDisabled;
    public boolean numericBounded;
    public boolean allowPlacementTextColor;
    public boolean arrowsChangeFocus;
    public boolean autoSelectOnFocus;
    public boolean checkbox;
    public boolean numeric;
    public boolean numericZeroPadded;
    /**
     * Overridable through setPassword and restorePassword, which use save key 242.
     */
    public boolean password;
    public boolean cursorEnabled;
    public boolean singleLineInput;
    public boolean startWithoutFocus;
    public boolean shouldClearTextOnFirstLetter;
    public boolean nativeEditText;
    public boolean floatingNativeEditText;
    public boolean supportOverrideKeyboardActionOnTouchOutside;
    public boolean autoComplete;
    public boolean supportPredefinedMentions;
    public boolean supportGainFocusAction;
    public boolean supportClickAction;
    public boolean supportKeyboardVisibilityActions;
    public boolean supportTextWatchers;
    public boolean autoFocusNext;
    public boolean horizontalScrollEnabled;
    public boolean loseFocusWhenKeyboardIsHiding;
    public boolean supportTextHeightKeptWhenKeyboardIsHiding;
    public boolean textHeightKeptWhenKeyboardIsHiding;
    public boolean supportDynamicRecommendLineHeight;
    public String mentionsHeader;
    public int listHeight;
    public boolean supportNativeTextInputTag;
    public String nativeTextInputTag;
    public boolean disabled;
    /**
     * Overridable through setChecked and restoreChecked, which use save key 217.
     */
    public boolean checked;
    public boolean clientStateClearTextVisible;
    public boolean shouldUsePredefinedMentions;
    public String clientStateClearOriginalText;
    /**
     * Boxed, so null is a third value besides true and false. setProperty accepts null for it,
     * while the primitive boolean cases throw NullPointerException when unboxing a null argument.
     */
    public Boolean clientStateStartWithoutFocusFlag;
    public Boolean clientStateShouldClearTextOnFirstLetterFlag;
    /**
     * Cursor offset and horizontal scroll are ints starting at 0, set from any Number's intValue.
     */
    public int clientStateCursorCharOffset;
    public int clientStateTextXScrollPixels;
    public boolean showError;
    public Boolean clientStateOneTimeFocusFlag;
    public boolean hasFocus;
    public int clientStateKeyboardComponentFixTransitionY;
    public int clientStateTextHeight;
    /**
     * The boxed Integer and Double fields from here on start null and are set with a direct
     * (Integer) or (Double) cast. setProperty therefore needs exactly that wrapper type or null; a
     * Long or Float argument throws ClassCastException instead of being converted.
     */
    public Integer clientStateTextWidth;
    public Integer draggedXBeforeKeyboardShown;
    public Integer draggedYBeforeKeyboardShown;
    public Double rotationBeforeKeyboardShown;
    public Double scaleBeforeKeyboardShown;
    public boolean clientStateIsKeyboardVisible;
    /**
     * Overridable through setDisplayPlacementTextFlag, with save key 198.
     */
    public boolean displayPlacementTextFlag;
    /**
     * Overridable through setAllTextSelectedFlag, with save key 197.
     */
    public boolean allTextSelectedFlag;
    /**
     * Starts as the empty string, not null, and uses save key 196. setEditableText(null) restores
     * the saved text instead of storing null.
     */
    public String editableText;
    public boolean supportInputBoxPrefillKey;
    /**
     * Overridable with save key 194. setSavedProperty accepts any Number for it and passes its
     * intValue to setInputBoxPrefillKey.
     */
    public int inputBoxPrefillKey;
    public boolean supportPrefillSubmitValueProvider;
    /**
     * Starts as the empty string rather than null, unlike most other strings here.
     */
    public String providedPrefillSubmitValueClientState;
    public int prefillSubmitValueProvider;
    public boolean alwaysProvideSubmitValue;
    /**
     * The four pivot fields follow the same nullable Integer rule as the dragged position fields.
     */
    public Integer pivotXBeforeKeyboardShown;
    public Integer pivotYBeforeKeyboardShown;
    public Integer pivotAbsoluteXBeforeKeyboardShown;
    public Integer pivotAbsoluteYBeforeKeyboardShown;
    public boolean supportTextColorChange;
    /**
     * Starts at a fixed non-zero int set in the constructor. It is stored from any Number's
     * intValue and returned without any shift.
     */
    public int uegTextColor;
    public boolean oneTimeDeleteFlag;
    /**
     * Holds a String, null by default, while oneTimeDeleteFlag beside it is a primitive boolean.
     */
    public String oneTimeAppendFlag;
    
    /**
     * Sets every field to its starting value. Most start at zero, false or null. The exceptions
     * are the two true flags, the -1 context id, fresh empty IntMaps, an empty textWatcherIds
     * array, empty strings for the clear-softkey text, editable text and provided prefill value,
     * and -128 for the shifted colour indices, which read back as 0.
     */
    public TextInputState() {
        this.newNonClientText = true;
        this.autoCompleteSurface = null;
        this.autoCompleteFeedbackTargetId = null;
        this.autoCompleteContextId = -1L;
        this.hashtagAutoCompleteInitialFetchDelayConfig = new IntMap();
        this.entityAutoCompleteInitialFetchDelayConfig = new IntMap();
        this.hashtagAutoCompleteDefaultThrottlingDelayMs = 0;
        this.entityAutoCompleteDefaultThrottlingDelayMs = 0;
        this.hashtagAutoCompleteEnabled = false;
        this.verticallyRecenterOnKeyboardStateChange = false;
        this.encryptData = false;
        this.clearSoftkeyKeyCode = 0;
        this.clearSoftkeyText = "";
        this.clearTextAreaId = 0;
        this.gatewayData = 0;
        this.numericLowerBound = 0;
        this.numericUpperBound = 0;
        this.selectedTextBgColorIndex = -128;
        this.selectedTextColorIndex = -128;
        this.textMaxLength = 0;
        this.checkedString = null;
        this.uncheckedString = null;
        this.uncheckedStringColor = -128;
        this.checkedStringColor = -128;
        this.onTextDoneActionId = 0;
        this.placementString = null;
        this.name = null;
        this.iMEOptions = 0;
        this.inputType = 0;
        this.validationPolicy = 0;
        this.gravity = 0;
        this.errorString = null;
        this.paddingDip = 0;
        this.supportCompanionsAlignment = false;
        this.supportJustifyEndCompanions = false;
        this.supportTextBlocking = false;
        this.supportMentionsHeader = false;
        this.textBlockingColor = 0;
        this.textBlockingXPadding = 0;
        this.textBlockingYPadding = 0;
        this.textBlockingCornerRadius = 0;
        this.onFocusLostActionId = 0;
        this.onGainFocusActionId = 0;
        this.onKeyboardHideAction = 0;
        this.onKeyboardShownAction = 0;
        this.onClickActionId = 0;
        this.onValidationFailureActionId = 0;
        this.onValidationSuccessActionId = 0;
        this.fontStyle = 0;
        this.fontSize = 0;
        this.maxHeight = 0;
        this.closeKeyboardOnTouchOutside = false;
        this.expandAlignment = 0;
        this.allowModifyDimensions = false;
        this.allowModifyPosition = false;
        this.expandAlignmentBottom = null;
        this.expandAlignmentTop = null;
        this.expandAlignmentCenter = null;
        this.endJustifyCompanions = null;
        this.placementTextColorIndex = -128;
        this.expandCompanions = null;
        this.invertKeyboardActionOnTouchOutsideIds = null;
        // An empty array rather than null, so the watcher id list can be iterated straight after
        // construction.
        this.textWatcherIds = new short[0];
        this.validationRegex = null;
        this.oneTimeFocusFlag = false;
        this.onKeyboardShownVisibleComponentId = 0;
        this.predefinedMentions = null;
        this.mentionsList = null;
        this.placementTextFlagOn = false;
        this.predictiveTextEnabled = false;
        this.numericZeroDisabled = false;
        this.numericBounded = false;
        this.allowPlacementTextColor = false;
        this.arrowsChangeFocus = false;
        this.autoSelectOnFocus = false;
        this.checkbox = false;
        this.numeric = false;
        this.numericZeroPadded = false;
        this.password = false;
        this.cursorEnabled = false;
        this.singleLineInput = false;
        this.startWithoutFocus = false;
        this.shouldClearTextOnFirstLetter = false;
        this.nativeEditText = false;
        this.floatingNativeEditText = false;
        this.supportOverrideKeyboardActionOnTouchOutside = false;
        this.autoComplete = false;
        this.supportPredefinedMentions = false;
        this.supportGainFocusAction = false;
        this.supportClickAction = false;
        this.supportKeyboardVisibilityActions = false;
        this.supportTextWatchers = false;
        this.autoFocusNext = false;
        this.horizontalScrollEnabled = false;
        this.loseFocusWhenKeyboardIsHiding = false;
        this.supportTextHeightKeptWhenKeyboardIsHiding = false;
        this.textHeightKeptWhenKeyboardIsHiding = false;
        this.supportDynamicRecommendLineHeight = false;
        this.mentionsHeader = null;
        this.listHeight = 0;
        this.supportNativeTextInputTag = false;
        this.nativeTextInputTag = null;
        this.disabled = false;
        this.checked = false;
        this.clientStateClearTextVisible = false;
        this.shouldUsePredefinedMentions = true;
        this.clientStateClearOriginalText = null;
        this.clientStateStartWithoutFocusFlag = null;
        this.clientStateShouldClearTextOnFirstLetterFlag = null;
        this.clientStateCursorCharOffset = 0;
        this.clientStateTextXScrollPixels = 0;
        this.showError = false;
        this.clientStateOneTimeFocusFlag = null;
        this.hasFocus = false;
        this.clientStateKeyboardComponentFixTransitionY = 0;
        this.clientStateTextHeight = 0;
        this.clientStateTextWidth = null;
        this.draggedXBeforeKeyboardShown = null;
        this.draggedYBeforeKeyboardShown = null;
        this.rotationBeforeKeyboardShown = null;
        this.scaleBeforeKeyboardShown = null;
        this.clientStateIsKeyboardVisible = false;
        this.displayPlacementTextFlag = false;
        this.allTextSelectedFlag = false;
        this.editableText = "";
        this.supportInputBoxPrefillKey = false;
        this.inputBoxPrefillKey = 0;
        this.supportPrefillSubmitValueProvider = false;
        this.providedPrefillSubmitValueClientState = "";
        this.prefillSubmitValueProvider = 0;
        this.alwaysProvideSubmitValue = false;
        this.pivotXBeforeKeyboardShown = null;
        this.pivotYBeforeKeyboardShown = null;
        this.pivotAbsoluteXBeforeKeyboardShown = null;
        this.pivotAbsoluteYBeforeKeyboardShown = null;
        this.supportTextColorChange = false;
        this.uegTextColor = -855638017;
        this.oneTimeDeleteFlag = false;
        this.oneTimeAppendFlag = null;
    }
    
    // Puts back the value saved under the key and drops the saved map once it is empty.
    public final void restoreAllTextSelectedFlag() {
        // Both checks are needed. properties may be null, since it is set to null below once it is
        // emptied, and the key may be absent when this flag has no saved value; in either case the
        // field keeps its current value.
        if (super.properties != null && super.properties.containsKey(197)) {
            // remove both returns and deletes the saved value, so a second restore finds no key
            // and does nothing. The Boolean is unboxed into the primitive field.
            this.allTextSelectedFlag = (Boolean)super.properties.remove(197);
            // Leaves properties null rather than empty when no saved entries remain, so later
            // restores stop at the first check.
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Same steps as restoreAllTextSelectedFlag with key 217. If a value was saved, checked gets it
     * back and the entry is removed, and the whole map is dropped if that was its last entry.
     */
    public final void restoreChecked() {
        if (super.properties != null && super.properties.containsKey(217)) {
            this.checked = (Boolean)super.properties.remove(217);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Uses key 198. The rest of the steps match the other restore methods.
     */
    public final void restoreDisplayPlacementTextFlag() {
        if (super.properties != null && super.properties.containsKey(198)) {
            this.displayPlacementTextFlag = (Boolean)super.properties.remove(198);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Uses key 196 and casts the saved entry to String.
     */
    public final void restoreEditableText() {
        if (super.properties != null && super.properties.containsKey(196)) {
            this.editableText = (String)super.properties.remove(196);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Uses key 194. The saved entry is cast to Integer and unboxed into the int field.
     */
    public final void restoreInputBoxPrefillKey() {
        if (super.properties != null && super.properties.containsKey(194)) {
            this.inputBoxPrefillKey = (Integer)super.properties.remove(194);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Uses key 242, the same key setPassword saves under.
     */
    public final void restorePassword() {
        if (super.properties != null && super.properties.containsKey(242)) {
            this.password = (Boolean)super.properties.remove(242);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Uses key 254 and puts back the saved array reference itself.
     */
    public final void restorePredefinedMentions() {
        if (super.properties != null && super.properties.containsKey(254)) {
            this.predefinedMentions = (CellData[])super.properties.remove(254);
            if (super.properties.isEmpty()) {
                super.properties = null;
            }
        }
    }
    
    /**
     * Null means undo: it restores the saved value instead of storing null. Otherwise the current
     * value goes to saveOriginalValue under 197 before the new one is written, so the order
     * matters; swapping the two lines would save the new value and lose the old. Example: with the
     * flag false, setAllTextSelectedFlag(true) saves false and sets true, and
     * setAllTextSelectedFlag(null) then reads false back from key 197.
     */
    public void setAllTextSelectedFlag(final Boolean b) {
        if (b == null) {
            this.restoreAllTextSelectedFlag();
            return;
        }
        this.saveOriginalValue(197, this.allTextSelectedFlag);
        this.allTextSelectedFlag = b;
    }
    
    /**
     * Same save-then-assign order with key 198. This setter is not final, so a subclass may
     * replace it; setSavedProperty calls it for displayPlacementTextFlag.
     */
    public void setDisplayPlacementTextFlag(final Boolean b) {
        if (b == null) {
            this.restoreDisplayPlacementTextFlag();
            return;
        }
        this.saveOriginalValue(198, this.displayPlacementTextFlag);
        this.displayPlacementTextFlag = b;
    }
    
    /**
     * Final, with key 217. Example: checked false, then setChecked(true) saves false under 217 and
     * sets true.
     */
    public final void setChecked(final Boolean b) {
        if (b == null) {
            this.restoreChecked();
            return;
        }
        this.saveOriginalValue(217, this.checked);
        this.checked = b;
    }
    
    /**
     * Final, with key 242. A null argument puts the saved password flag back; a non-null one saves
     * the current flag first.
     */
    public final void setPassword(final Boolean b) {
        if (b == null) {
            this.restorePassword();
            return;
        }
        this.saveOriginalValue(242, this.password);
        this.password = b;
    }
    
    /**
     * Takes an Integer so that null can trigger the restore. A non-null value is unboxed into the
     * int field after the current int is saved under 194.
     */
    public void setInputBoxPrefillKey(final Integer n) {
        if (n == null) {
            this.restoreInputBoxPrefillKey();
            return;
        }
        this.saveOriginalValue(194, this.inputBoxPrefillKey);
        this.inputBoxPrefillKey = n;
    }
    
    /**
     * Plain assignment with no save or restore, null included. setProperty calls it for the
     * clearSoftkeyText name.
     */
    public void setClearSoftkeyText(final String clearSoftkeyText) {
        this.clearSoftkeyText = clearSoftkeyText;
    }
    
    /**
     * Null restores the text saved under 196 rather than clearing the field. To empty the text,
     * pass the empty string, which takes the normal save-then-assign path.
     */
    public void setEditableText(final String s) {
        if (s == null) {
            this.restoreEditableText();
            return;
        }
        this.saveOriginalValue(196, this.editableText);
        this.editableText = s;
    }
    
    /**
     * Plain assignment used by setProperty for placementString; no value is saved.
     */
    public void setPlacementString(final String placementString) {
        this.placementString = placementString;
    }
    
    /**
     * An empty array is not null, so it takes the save-then-assign path. Only a null argument
     * restores the array kept under 254.
     */
    public final void setPredefinedMentions(final CellData[] predefinedMentions) {
        if (predefinedMentions == null) {
            this.restorePredefinedMentions();
            return;
        }
        this.saveOriginalValue(254, this.predefinedMentions);
        this.predefinedMentions = predefinedMentions;
    }
    
    /**
     * Boolean getters like this one are not final, and getProperty calls them for their names
     * instead of reading the fields. An override here changes what getProperty returns, while
     * setProperty still writes the field directly.
     */
    public boolean getAutoComplete() {
        return this.autoComplete;
    }
    
    /**
     * getProperty("disabled") goes through this getter.
     */
    public boolean getDisabled() {
        return this.disabled;
    }
    
    /**
     * Used by getProperty for floatingNativeEditText, so an override changes the reported value.
     */
    public boolean getFloatingNativeEditText() {
        return this.floatingNativeEditText;
    }
    
    /**
     * getProperty reads hashtagAutoCompleteEnabled through this method rather than the field.
     */
    public boolean getHashtagAutoCompleteEnabled() {
        return this.hashtagAutoCompleteEnabled;
    }
    
    public boolean getSupportClickAction() {
        return this.supportClickAction;
    }
    
    public boolean getSupportCompanionsAlignment() {
        return this.supportCompanionsAlignment;
    }
    
    public boolean getSupportDynamicRecommendLineHeight() {
        return this.supportDynamicRecommendLineHeight;
    }
    
    public boolean getSupportGainFocusAction() {
        return this.supportGainFocusAction;
    }
    
    public boolean getSupportKeyboardVisibilityActions() {
        return this.supportKeyboardVisibilityActions;
    }
    
    public boolean getSupportMentionsHeader() {
        return this.supportMentionsHeader;
    }
    
    public boolean getSupportNativeTextInputTag() {
        return this.supportNativeTextInputTag;
    }
    
    public boolean getSupportOverrideKeyboardActionOnTouchOutside() {
        return this.supportOverrideKeyboardActionOnTouchOutside;
    }
    
    public boolean getSupportPredefinedMentions() {
        return this.supportPredefinedMentions;
    }
    
    public boolean getSupportTextBlocking() {
        return this.supportTextBlocking;
    }
    
    public boolean getSupportTextColorChange() {
        return this.supportTextColorChange;
    }
    
    public boolean getSupportTextHeightKeptWhenKeyboardIsHiding() {
        return this.supportTextHeightKeptWhenKeyboardIsHiding;
    }
    
    public boolean getSupportTextWatchers() {
        return this.supportTextWatchers;
    }
    
    /**
     * Maps an exact, case-sensitive property name to its field and returns it boxed. Primitive
     * fields come back as the wrapper matching their own type, so short ids are Short and byte
     * fields are Byte. Colour indices come back as Short after adding 128, and names not listed
     * here fall through to the superclass.
     */
    @Override
    public final Object getProperty(final String s) {
        // A null name throws NullPointerException here, because a switch on a String calls
        // hashCode on it.
        switch (s) {
            case "newNonClientText": {
                return this.newNonClientText;
            }
            case "autoCompleteSurface": {
                return this.autoCompleteSurface;
            }
            // The name ends in ID while the field ends in Id; setProperty uses the same spelling
            // for both autoComplete id names.
            case "autoCompleteFeedbackTargetID": {
                return this.autoCompleteFeedbackTargetId;
            }
            case "autoCompleteContextID": {
                return this.autoCompleteContextId;
            }
            case "hashtagAutoCompleteInitialFetchDelayConfig": {
                return this.hashtagAutoCompleteInitialFetchDelayConfig;
            }
            case "entityAutoCompleteInitialFetchDelayConfig": {
                return this.entityAutoCompleteInitialFetchDelayConfig;
            }
            case "hashtagAutoCompleteDefaultThrottlingDelayMs": {
                return this.hashtagAutoCompleteDefaultThrottlingDelayMs;
            }
            case "entityAutoCompleteDefaultThrottlingDelayMs": {
                return this.entityAutoCompleteDefaultThrottlingDelayMs;
            }
            case "hashtagAutoCompleteEnabled": {
                // Read through the overridable getter rather than the field.
                return this.getHashtagAutoCompleteEnabled();
            }
            case "verticallyRecenterOnKeyboardStateChange": {
                return this.verticallyRecenterOnKeyboardStateChange;
            }
            case "encryptData": {
                return this.encryptData;
            }
            case "clearSoftkeyKeyCode": {
                // Returned as a Short because the field is a short, so a caller casting the result
                // to Integer gets a ClassCastException.
                return this.clearSoftkeyKeyCode;
            }
            case "clearSoftkeyText": {
                return this.clearSoftkeyText;
            }
            case "clearTextAreaId": {
                return this.clearTextAreaId;
            }
            case "gatewayData": {
                // Returned as a Byte, unshifted.
                return this.gatewayData;
            }
            case "numericLowerBound": {
                return this.numericLowerBound;
            }
            case "numericUpperBound": {
                return this.numericUpperBound;
            }
            // Colour indices are kept shifted by -128 to fit a byte.
            case "selectedTextBGColorIndex": {
                // The cast to short is needed because byte plus int gives an int. The sum lies
                // between 0 and 255, so the Short is never negative: a stored 72 returns 200.
                return (short)(this.selectedTextBgColorIndex + 128);
            }
            case "selectedTextColorIndex": {
                return (short)(this.selectedTextColorIndex + 128);
            }
            case "textMaxLength": {
                return this.textMaxLength;
            }
            case "checkedString": {
                return this.checkedString;
            }
            case "uncheckedString": {
                return this.uncheckedString;
            }
            // unCheckedStringColor, with a capital C, is the name both getProperty and setProperty
            // expect.
            case "unCheckedStringColor": {
                return (short)(this.uncheckedStringColor + 128);
            }
            case "checkedStringColor": {
                return (short)(this.checkedStringColor + 128);
            }
            case "onTextDoneActionId": {
                return this.onTextDoneActionId;
            }
            case "placementString": {
                return this.placementString;
            }
            case "name": {
                return this.name;
            }
            case "iMEOptions": {
                return this.iMEOptions;
            }
            case "inputType": {
                return this.inputType;
            }
            case "validationPolicy": {
                return this.validationPolicy;
            }
            case "gravity": {
                return this.gravity;
            }
            case "errorString": {
                return this.errorString;
            }
            case "paddingDip": {
                return this.paddingDip;
            }
            case "supportCompanionsAlignment": {
                // Read through the overridable getter, like the other support flags that have one.
                return this.getSupportCompanionsAlignment();
            }
            case "supportJustifyEndCompanions": {
                return this.supportJustifyEndCompanions;
            }
            case "supportTextBlocking": {
                return this.getSupportTextBlocking();
            }
            case "supportMentionsHeader": {
                return this.getSupportMentionsHeader();
            }
            case "textBlockingColor": {
                return this.textBlockingColor;
            }
            case "textBlockingXPadding": {
                return this.textBlockingXPadding;
            }
            case "textBlockingYPadding": {
                return this.textBlockingYPadding;
            }
            case "textBlockingCornerRadius": {
                return this.textBlockingCornerRadius;
            }
            case "onFocusLostActionId": {
                return this.onFocusLostActionId;
            }
            case "onGainFocusActionId": {
                return this.onGainFocusActionId;
            }
            case "onKeyboardHideAction": {
                return this.onKeyboardHideAction;
            }
            case "onKeyboardShownAction": {
                return this.onKeyboardShownAction;
            }
            case "onClickActionId": {
                return this.onClickActionId;
            }
            case "onValidationFailureActionId": {
                return this.onValidationFailureActionId;
            }
            case "onValidationSuccessActionId": {
                return this.onValidationSuccessActionId;
            }
            case "fontStyle": {
                return this.fontStyle;
            }
            case "fontSize": {
                return this.fontSize;
            }
            case "maxHeight": {
                return this.maxHeight;
            }
            case "closeKeyboardOnTouchOutside": {
                return this.closeKeyboardOnTouchOutside;
            }
            case "expandAlignment": {
                // Stored and returned unshifted, so its value matches what setProperty was given
                // when that value fit in a byte.
                return this.expandAlignment;
            }
            case "allowModifyDimensions": {
                return this.allowModifyDimensions;
            }
            case "allowModifyPosition": {
                return this.allowModifyPosition;
            }
            case "expandAlignmentBottom": {
                // The array reference itself is returned, so changes a caller makes to its
                // elements show up in this object.
                return this.expandAlignmentBottom;
            }
            case "expandAlignmentTop": {
                return this.expandAlignmentTop;
            }
            case "expandAlignmentCenter": {
                return this.expandAlignmentCenter;
            }
            case "endJustifyCompanions": {
                return this.endJustifyCompanions;
            }
            case "placementTextColorIndex": {
                // Example: the default -128 returns 0.
                return (short)(this.placementTextColorIndex + 128);
            }
            case "expandCompanions": {
                return this.expandCompanions;
            }
            case "invertKeyboardActionOnTouchOutsideIds": {
                return this.invertKeyboardActionOnTouchOutsideIds;
            }
            case "textWatcherIds": {
                // Empty rather than null until setProperty stores something else.
                return this.textWatcherIds;
            }
            case "validationRegex": {
                return this.validationRegex;
            }
            case "oneTimeFocusFlag": {
                return this.oneTimeFocusFlag;
            }
            case "onKeyboardShownVisibleComponentId": {
                return this.onKeyboardShownVisibleComponentId;
            }
            case "predefinedMentions": {
                // Returns the current field, which may be a temporary override from
                // setPredefinedMentions. The saved original under 254 is not visible through this
                // name.
                return this.predefinedMentions;
            }
            case "mentionsList": {
                return this.mentionsList;
            }
            case "placementTextFlagOn": {
                return this.placementTextFlagOn;
            }
            case "predictiveTextEnabled": {
                return this.predictiveTextEnabled;
            }
            case "numericZeroDisabled": {
                return this.numericZeroDisabled;
            }
            case "numericBounded": {
                return this.numericBounded;
            }
            case "allowPlacementTextColor": {
                return this.allowPlacementTextColor;
            }
            case "arrowsChangeFocus": {
                return this.arrowsChangeFocus;
            }
            case "autoSelectOnFocus": {
                return this.autoSelectOnFocus;
            }
            case "checkbox": {
                return this.checkbox;
            }
            case "numeric": {
                return this.numeric;
            }
            case "numericZeroPadded": {
                return this.numericZeroPadded;
            }
            case "password": {
                // Like the other overridable fields, this reports the live value, not the one
                // saved under 242.
                return this.password;
            }
            case "cursorEnabled": {
                return this.cursorEnabled;
            }
            case "singleLineInput": {
                return this.singleLineInput;
            }
            case "startWithoutFocus": {
                return this.startWithoutFocus;
            }
            case "shouldClearTextOnFirstLetter": {
                return this.shouldClearTextOnFirstLetter;
            }
            case "nativeEditText": {
                return this.nativeEditText;
            }
            case "floatingNativeEditText": {
                return this.getFloatingNativeEditText();
            }
            case "supportOverrideKeyboardActionOnTouchOutside": {
                return this.getSupportOverrideKeyboardActionOnTouchOutside();
            }
            case "autoComplete": {
                return this.getAutoComplete();
            }
            case "supportPredefinedMentions": {
                return this.getSupportPredefinedMentions();
            }
            case "supportGainFocusAction": {
                return this.getSupportGainFocusAction();
            }
            case "supportClickAction": {
                return this.getSupportClickAction();
            }
            case "supportKeyboardVisibilityActions": {
                return this.getSupportKeyboardVisibilityActions();
            }
            case "supportTextWatchers": {
                return this.getSupportTextWatchers();
            }
            case "autoFocusNext": {
                return this.autoFocusNext;
            }
            case "horizontalScrollEnabled": {
                return this.horizontalScrollEnabled;
            }
            case "loseFocusWhenKeyboardIsHiding": {
                return this.loseFocusWhenKeyboardIsHiding;
            }
            case "supportTextHeightKeptWhenKeyboardIsHiding": {
                return this.getSupportTextHeightKeptWhenKeyboardIsHiding();
            }
            case "textHeightKeptWhenKeyboardIsHiding": {
                return this.textHeightKeptWhenKeyboardIsHiding;
            }
            case "supportDynamicRecommendLineHeight": {
                return this.getSupportDynamicRecommendLineHeight();
            }
            case "mentionsHeader": {
                return this.mentionsHeader;
            }
            case "listHeight": {
                return this.listHeight;
            }
            case "supportNativeTextInputTag": {
                return this.getSupportNativeTextInputTag();
            }
            case "nativeTextInputTag": {
                return this.nativeTextInputTag;
            }
            case "disabled": {
                return this.getDisabled();
            }
            case "checked": {
                return this.checked;
            }
            case "clientStateClearTextVisible": {
                return this.clientStateClearTextVisible;
            }
            case "shouldUsePredefinedMentions": {
                return this.shouldUsePredefinedMentions;
            }
            case "clientStateClearOriginalText": {
                return this.clientStateClearOriginalText;
            }
            case "clientStateStartWithoutFocusFlag": {
                // May return null, because this boxed flag starts null.
                return this.clientStateStartWithoutFocusFlag;
            }
            case "clientStateShouldClearTextOnFirstLetterFlag": {
                return this.clientStateShouldClearTextOnFirstLetterFlag;
            }
            case "clientStateCursorCharOffset": {
                return this.clientStateCursorCharOffset;
            }
            case "clientStateTextXScrollPixels": {
                return this.clientStateTextXScrollPixels;
            }
            case "showError": {
                return this.showError;
            }
            case "clientStateOneTimeFocusFlag": {
                return this.clientStateOneTimeFocusFlag;
            }
            case "hasFocus": {
                return this.hasFocus;
            }
            case "clientStateKeyboardComponentFixTransitionY": {
                return this.clientStateKeyboardComponentFixTransitionY;
            }
            case "clientStateTextHeight": {
                return this.clientStateTextHeight;
            }
            case "clientStateTextWidth": {
                // Null until set, like the other boxed size, drag, rotation, scale and pivot
                // fields.
                return this.clientStateTextWidth;
            }
            case "draggedXBeforeKeyboardShown": {
                return this.draggedXBeforeKeyboardShown;
            }
            case "draggedYBeforeKeyboardShown": {
                return this.draggedYBeforeKeyboardShown;
            }
            case "rotationBeforeKeyboardShown": {
                return this.rotationBeforeKeyboardShown;
            }
            case "scaleBeforeKeyboardShown": {
                return this.scaleBeforeKeyboardShown;
            }
            case "clientStateIsKeyboardVisible": {
                return this.clientStateIsKeyboardVisible;
            }
            case "displayPlacementTextFlag": {
                return this.displayPlacementTextFlag;
            }
            case "allTextSelectedFlag": {
                return this.allTextSelectedFlag;
            }
            case "editableText": {
                // Reports the live text, including a temporary value set through setEditableText;
                // the saved original under 196 is not returned here.
                return this.editableText;
            }
            case "supportInputBoxPrefillKey": {
                return this.supportInputBoxPrefillKey;
            }
            case "inputBoxPrefillKey": {
                return this.inputBoxPrefillKey;
            }
            case "supportPrefillSubmitValueProvider": {
                return this.supportPrefillSubmitValueProvider;
            }
            case "providedPrefillSubmitValueClientState": {
                return this.providedPrefillSubmitValueClientState;
            }
            case "prefillSubmitValueProvider": {
                return this.prefillSubmitValueProvider;
            }
            case "alwaysProvideSubmitValue": {
                return this.alwaysProvideSubmitValue;
            }
            case "pivotXBeforeKeyboardShown": {
                return this.pivotXBeforeKeyboardShown;
            }
            case "pivotYBeforeKeyboardShown": {
                return this.pivotYBeforeKeyboardShown;
            }
            case "pivotAbsoluteXBeforeKeyboardShown": {
                return this.pivotAbsoluteXBeforeKeyboardShown;
            }
            case "pivotAbsoluteYBeforeKeyboardShown": {
                return this.pivotAbsoluteYBeforeKeyboardShown;
            }
            case "supportTextColorChange": {
                return this.getSupportTextColorChange();
            }
            case "uegTextColor": {
                // Returned unshifted as an Integer.
                return this.uegTextColor;
            }
            case "oneTimeDeleteFlag": {
                return this.oneTimeDeleteFlag;
            }
            case "oneTimeAppendFlag": {
                return this.oneTimeAppendFlag;
            }
            default: {
                // Any name not matched above is delegated to the superclass implementation.
                return super.getProperty(s);
            }
        }
    }
    
    /**
     * Writes one field by exact name and converts the argument to fit. Numeric fields accept any
     * Number and narrow it with intValue, shortValue, byteValue or longValue. Primitive boolean
     * fields need a non-null Boolean, and strings, arrays, IntMaps and boxed fields take a direct
     * cast. The seven overridable fields instead drop any saved entry and take the argument as
     * their new base value. Unknown names go to the superclass.
     */
    @Override
    public final void setProperty(final String s, final Object o) {
        switch (s) {
            case "newNonClientText": {
                // A null argument throws NullPointerException on unboxing here, as it does for
                // every primitive boolean case below.
                this.newNonClientText = (Boolean)o;
                return;
            }
            case "autoCompleteSurface": {
                this.autoCompleteSurface = (String)o;
                return;
            }
            case "autoCompleteFeedbackTargetID": {
                this.autoCompleteFeedbackTargetId = (String)o;
                return;
            }
            case "autoCompleteContextID": {
                // longValue keeps the full range, so an Integer or a Long both convert exactly,
                // while a Double is truncated.
                this.autoCompleteContextId = ((Number)o).longValue();
                return;
            }
            case "hashtagAutoCompleteInitialFetchDelayConfig": {
                // Replaces the map reference, discarding the constructor's empty map; null is
                // stored if given.
                this.hashtagAutoCompleteInitialFetchDelayConfig = (IntMap)o;
                return;
            }
            case "entityAutoCompleteInitialFetchDelayConfig": {
                this.entityAutoCompleteInitialFetchDelayConfig = (IntMap)o;
                return;
            }
            case "hashtagAutoCompleteDefaultThrottlingDelayMs": {
                this.hashtagAutoCompleteDefaultThrottlingDelayMs = ((Number)o).intValue();
                return;
            }
            case "entityAutoCompleteDefaultThrottlingDelayMs": {
                this.entityAutoCompleteDefaultThrottlingDelayMs = ((Number)o).intValue();
                return;
            }
            case "hashtagAutoCompleteEnabled": {
                this.hashtagAutoCompleteEnabled = (Boolean)o;
                return;
            }
            case "verticallyRecenterOnKeyboardStateChange": {
                this.verticallyRecenterOnKeyboardStateChange = (Boolean)o;
                return;
            }
            case "encryptData": {
                this.encryptData = (Boolean)o;
                return;
            }
            case "clearSoftkeyKeyCode": {
                // shortValue wraps out-of-range input, so 40000 becomes -25536.
                this.clearSoftkeyKeyCode = ((Number)o).shortValue();
                return;
            }
            case "clearSoftkeyText": {
                // Goes through the setter, so a subclass override of setClearSoftkeyText applies.
                this.setClearSoftkeyText((String)o);
                return;
            }
            case "clearTextAreaId": {
                this.clearTextAreaId = ((Number)o).shortValue();
                return;
            }
            case "gatewayData": {
                // byteValue keeps the low eight bits, so 256 is stored as 0.
                this.gatewayData = ((Number)o).byteValue();
                return;
            }
            case "numericLowerBound": {
                this.numericLowerBound = ((Number)o).intValue();
                return;
            }
            case "numericUpperBound": {
                this.numericUpperBound = ((Number)o).intValue();
                return;
            }
            case "selectedTextBGColorIndex": {
                // The reverse of the getProperty shift: 0 stores -128 and 255 stores 127.
                // shortValue is taken first, so a Short, Integer or Long all convert the same way.
                // Outside 0 to 255 the byte cast wraps: 300 stores -84 and reads back as 44.
                this.selectedTextBgColorIndex = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "selectedTextColorIndex": {
                // Same shift as the background index above.
                this.selectedTextColorIndex = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "textMaxLength": {
                this.textMaxLength = ((Number)o).intValue();
                return;
            }
            case "checkedString": {
                this.checkedString = (String)o;
                return;
            }
            case "uncheckedString": {
                this.uncheckedString = (String)o;
                return;
            }
            case "unCheckedStringColor": {
                // Spelled unCheckedStringColor here too, and shifted like the other colour
                // indices.
                this.uncheckedStringColor = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "checkedStringColor": {
                this.checkedStringColor = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "onTextDoneActionId": {
                this.onTextDoneActionId = ((Number)o).shortValue();
                return;
            }
            case "placementString": {
                // Goes through setPlacementString so that an override sees this write.
                this.setPlacementString((String)o);
                return;
            }
            case "name": {
                this.name = (String)o;
                return;
            }
            case "iMEOptions": {
                this.iMEOptions = ((Number)o).intValue();
                return;
            }
            case "inputType": {
                this.inputType = ((Number)o).intValue();
                return;
            }
            case "validationPolicy": {
                this.validationPolicy = ((Number)o).shortValue();
                return;
            }
            case "gravity": {
                this.gravity = ((Number)o).intValue();
                return;
            }
            case "errorString": {
                this.errorString = (String)o;
                return;
            }
            case "paddingDip": {
                this.paddingDip = ((Number)o).byteValue();
                return;
            }
            case "supportCompanionsAlignment": {
                this.supportCompanionsAlignment = (Boolean)o;
                return;
            }
            case "supportJustifyEndCompanions": {
                this.supportJustifyEndCompanions = (Boolean)o;
                return;
            }
            case "supportTextBlocking": {
                this.supportTextBlocking = (Boolean)o;
                return;
            }
            case "supportMentionsHeader": {
                this.supportMentionsHeader = (Boolean)o;
                return;
            }
            case "textBlockingColor": {
                this.textBlockingColor = ((Number)o).intValue();
                return;
            }
            case "textBlockingXPadding": {
                this.textBlockingXPadding = ((Number)o).byteValue();
                return;
            }
            case "textBlockingYPadding": {
                this.textBlockingYPadding = ((Number)o).byteValue();
                return;
            }
            case "textBlockingCornerRadius": {
                this.textBlockingCornerRadius = ((Number)o).byteValue();
                return;
            }
            case "onFocusLostActionId": {
                this.onFocusLostActionId = ((Number)o).shortValue();
                return;
            }
            case "onGainFocusActionId": {
                this.onGainFocusActionId = ((Number)o).shortValue();
                return;
            }
            case "onKeyboardHideAction": {
                this.onKeyboardHideAction = ((Number)o).shortValue();
                return;
            }
            case "onKeyboardShownAction": {
                this.onKeyboardShownAction = ((Number)o).shortValue();
                return;
            }
            case "onClickActionId": {
                this.onClickActionId = ((Number)o).shortValue();
                return;
            }
            case "onValidationFailureActionId": {
                this.onValidationFailureActionId = ((Number)o).shortValue();
                return;
            }
            case "onValidationSuccessActionId": {
                this.onValidationSuccessActionId = ((Number)o).shortValue();
                return;
            }
            case "fontStyle": {
                this.fontStyle = ((Number)o).byteValue();
                return;
            }
            case "fontSize": {
                this.fontSize = ((Number)o).byteValue();
                return;
            }
            case "maxHeight": {
                this.maxHeight = ((Number)o).intValue();
                return;
            }
            case "closeKeyboardOnTouchOutside": {
                this.closeKeyboardOnTouchOutside = (Boolean)o;
                return;
            }
            case "expandAlignment": {
                this.expandAlignment = ((Number)o).byteValue();
                return;
            }
            case "allowModifyDimensions": {
                this.allowModifyDimensions = (Boolean)o;
                return;
            }
            case "allowModifyPosition": {
                this.allowModifyPosition = (Boolean)o;
                return;
            }
            case "expandAlignmentBottom": {
                // Stores the caller's array reference itself, so later changes to that array show
                // through this field.
                this.expandAlignmentBottom = (short[])o;
                return;
            }
            case "expandAlignmentTop": {
                this.expandAlignmentTop = (short[])o;
                return;
            }
            case "expandAlignmentCenter": {
                this.expandAlignmentCenter = (short[])o;
                return;
            }
            case "endJustifyCompanions": {
                this.endJustifyCompanions = (short[])o;
                return;
            }
            case "placementTextColorIndex": {
                // Shifted by -128 like the other colour indices, so 0 stores -128.
                this.placementTextColorIndex = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "expandCompanions": {
                this.expandCompanions = (short[])o;
                return;
            }
            case "invertKeyboardActionOnTouchOutsideIds": {
                this.invertKeyboardActionOnTouchOutsideIds = (short[])o;
                return;
            }
            case "textWatcherIds": {
                // Null is accepted here and replaces the empty default array.
                this.textWatcherIds = (short[])o;
                return;
            }
            case "validationRegex": {
                this.validationRegex = (String[])o;
                return;
            }
            case "oneTimeFocusFlag": {
                this.oneTimeFocusFlag = (Boolean)o;
                return;
            }
            case "onKeyboardShownVisibleComponentId": {
                this.onKeyboardShownVisibleComponentId = ((Number)o).shortValue();
                return;
            }
            case "predefinedMentions": {
                // The cast runs before restore, so an argument of the wrong type throws before the
                // saved entry is touched. restorePredefinedMentions then removes any entry under
                // 254 in super.properties, and the assignment overwrites whatever it put back, so
                // the argument becomes the new base value.
                final CellData[] predefinedMentions = (CellData[])o;
                this.restorePredefinedMentions();
                this.predefinedMentions = predefinedMentions;
                return;
            }
            case "mentionsList": {
                this.mentionsList = (CellData[])o;
                return;
            }
            case "placementTextFlagOn": {
                this.placementTextFlagOn = (Boolean)o;
                return;
            }
            case "predictiveTextEnabled": {
                this.predictiveTextEnabled = (Boolean)o;
                return;
            }
            case "numericZeroDisabled": {
                this.numericZeroDisabled = (Boolean)o;
                return;
            }
            case "numericBounded": {
                this.numericBounded = (Boolean)o;
                return;
            }
            case "allowPlacementTextColor": {
                this.allowPlacementTextColor = (Boolean)o;
                return;
            }
            case "arrowsChangeFocus": {
                this.arrowsChangeFocus = (Boolean)o;
                return;
            }
            case "autoSelectOnFocus": {
                this.autoSelectOnFocus = (Boolean)o;
                return;
            }
            case "checkbox": {
                this.checkbox = (Boolean)o;
                return;
            }
            case "numeric": {
                this.numeric = (Boolean)o;
                return;
            }
            case "numericZeroPadded": {
                this.numericZeroPadded = (Boolean)o;
                return;
            }
            case "password": {
                // Unboxing runs first, so a null argument throws before restorePassword does.
                // Example: after setPassword(true) saved false, setProperty("password", true)
                // restores false, removes key 242 and then sets true, leaving true with no entry
                // under 242.
                final boolean password = (Boolean)o;
                this.restorePassword();
                this.password = password;
                return;
            }
            case "cursorEnabled": {
                this.cursorEnabled = (Boolean)o;
                return;
            }
            case "singleLineInput": {
                this.singleLineInput = (Boolean)o;
                return;
            }
            case "startWithoutFocus": {
                this.startWithoutFocus = (Boolean)o;
                return;
            }
            case "shouldClearTextOnFirstLetter": {
                this.shouldClearTextOnFirstLetter = (Boolean)o;
                return;
            }
            case "nativeEditText": {
                this.nativeEditText = (Boolean)o;
                return;
            }
            case "floatingNativeEditText": {
                this.floatingNativeEditText = (Boolean)o;
                return;
            }
            case "supportOverrideKeyboardActionOnTouchOutside": {
                this.supportOverrideKeyboardActionOnTouchOutside = (Boolean)o;
                return;
            }
            case "autoComplete": {
                this.autoComplete = (Boolean)o;
                return;
            }
            case "supportPredefinedMentions": {
                this.supportPredefinedMentions = (Boolean)o;
                return;
            }
            case "supportGainFocusAction": {
                this.supportGainFocusAction = (Boolean)o;
                return;
            }
            case "supportClickAction": {
                this.supportClickAction = (Boolean)o;
                return;
            }
            case "supportKeyboardVisibilityActions": {
                this.supportKeyboardVisibilityActions = (Boolean)o;
                return;
            }
            case "supportTextWatchers": {
                this.supportTextWatchers = (Boolean)o;
                return;
            }
            case "autoFocusNext": {
                this.autoFocusNext = (Boolean)o;
                return;
            }
            case "horizontalScrollEnabled": {
                this.horizontalScrollEnabled = (Boolean)o;
                return;
            }
            case "loseFocusWhenKeyboardIsHiding": {
                this.loseFocusWhenKeyboardIsHiding = (Boolean)o;
                return;
            }
            case "supportTextHeightKeptWhenKeyboardIsHiding": {
                this.supportTextHeightKeptWhenKeyboardIsHiding = (Boolean)o;
                return;
            }
            case "textHeightKeptWhenKeyboardIsHiding": {
                this.textHeightKeptWhenKeyboardIsHiding = (Boolean)o;
                return;
            }
            case "supportDynamicRecommendLineHeight": {
                this.supportDynamicRecommendLineHeight = (Boolean)o;
                return;
            }
            case "mentionsHeader": {
                this.mentionsHeader = (String)o;
                return;
            }
            case "listHeight": {
                this.listHeight = ((Number)o).intValue();
                return;
            }
            case "supportNativeTextInputTag": {
                this.supportNativeTextInputTag = (Boolean)o;
                return;
            }
            case "nativeTextInputTag": {
                this.nativeTextInputTag = (String)o;
                return;
            }
            case "disabled": {
                this.disabled = (Boolean)o;
                return;
            }
            case "checked": {
                // Same order with key 217: unbox, drop the saved entry, then write the new base
                // value.
                final boolean checked = (Boolean)o;
                this.restoreChecked();
                this.checked = checked;
                return;
            }
            case "clientStateClearTextVisible": {
                this.clientStateClearTextVisible = (Boolean)o;
                return;
            }
            case "shouldUsePredefinedMentions": {
                this.shouldUsePredefinedMentions = (Boolean)o;
                return;
            }
            case "clientStateClearOriginalText": {
                this.clientStateClearOriginalText = (String)o;
                return;
            }
            case "clientStateStartWithoutFocusFlag": {
                // A direct Boolean cast into a boxed field, so null is stored rather than
                // rejected.
                this.clientStateStartWithoutFocusFlag = (Boolean)o;
                return;
            }
            case "clientStateShouldClearTextOnFirstLetterFlag": {
                this.clientStateShouldClearTextOnFirstLetterFlag = (Boolean)o;
                return;
            }
            case "clientStateCursorCharOffset": {
                this.clientStateCursorCharOffset = ((Number)o).intValue();
                return;
            }
            case "clientStateTextXScrollPixels": {
                this.clientStateTextXScrollPixels = ((Number)o).intValue();
                return;
            }
            case "showError": {
                this.showError = (Boolean)o;
                return;
            }
            case "clientStateOneTimeFocusFlag": {
                this.clientStateOneTimeFocusFlag = (Boolean)o;
                return;
            }
            case "hasFocus": {
                this.hasFocus = (Boolean)o;
                return;
            }
            case "clientStateKeyboardComponentFixTransitionY": {
                this.clientStateKeyboardComponentFixTransitionY = ((Number)o).intValue();
                return;
            }
            case "clientStateTextHeight": {
                this.clientStateTextHeight = ((Number)o).intValue();
                return;
            }
            case "clientStateTextWidth": {
                // A direct Integer cast, so a Long or Short argument throws ClassCastException
                // while null is stored.
                this.clientStateTextWidth = (Integer)o;
                return;
            }
            case "draggedXBeforeKeyboardShown": {
                this.draggedXBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "draggedYBeforeKeyboardShown": {
                this.draggedYBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "rotationBeforeKeyboardShown": {
                // Needs a Double or null; a Float or Integer argument does not convert.
                this.rotationBeforeKeyboardShown = (Double)o;
                return;
            }
            case "scaleBeforeKeyboardShown": {
                this.scaleBeforeKeyboardShown = (Double)o;
                return;
            }
            case "clientStateIsKeyboardVisible": {
                this.clientStateIsKeyboardVisible = (Boolean)o;
                return;
            }
            case "displayPlacementTextFlag": {
                // Clears any entry under 198 before writing, so a later
                // setDisplayPlacementTextFlag(null) finds nothing to restore.
                final boolean displayPlacementTextFlag = (Boolean)o;
                this.restoreDisplayPlacementTextFlag();
                this.displayPlacementTextFlag = displayPlacementTextFlag;
                return;
            }
            case "allTextSelectedFlag": {
                // Clears any entry under 197 before writing the new base flag.
                final boolean allTextSelectedFlag = (Boolean)o;
                this.restoreAllTextSelectedFlag();
                this.allTextSelectedFlag = allTextSelectedFlag;
                return;
            }
            case "editableText": {
                // A null argument is stored as null here, unlike setEditableText, where null means
                // restore. Any entry under 196 is removed first.
                final String editableText = (String)o;
                this.restoreEditableText();
                this.editableText = editableText;
                return;
            }
            case "supportInputBoxPrefillKey": {
                this.supportInputBoxPrefillKey = (Boolean)o;
                return;
            }
            case "inputBoxPrefillKey": {
                // Narrowed with intValue before the restore, so any Number works; the entry under
                // 194 is then cleared and the new value written.
                final int inputBoxPrefillKey = ((Number)o).intValue();
                this.restoreInputBoxPrefillKey();
                this.inputBoxPrefillKey = inputBoxPrefillKey;
                return;
            }
            case "supportPrefillSubmitValueProvider": {
                this.supportPrefillSubmitValueProvider = (Boolean)o;
                return;
            }
            case "providedPrefillSubmitValueClientState": {
                this.providedPrefillSubmitValueClientState = (String)o;
                return;
            }
            case "prefillSubmitValueProvider": {
                this.prefillSubmitValueProvider = ((Number)o).intValue();
                return;
            }
            case "alwaysProvideSubmitValue": {
                this.alwaysProvideSubmitValue = (Boolean)o;
                return;
            }
            case "pivotXBeforeKeyboardShown": {
                this.pivotXBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "pivotYBeforeKeyboardShown": {
                this.pivotYBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "pivotAbsoluteXBeforeKeyboardShown": {
                this.pivotAbsoluteXBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "pivotAbsoluteYBeforeKeyboardShown": {
                this.pivotAbsoluteYBeforeKeyboardShown = (Integer)o;
                return;
            }
            case "supportTextColorChange": {
                this.supportTextColorChange = (Boolean)o;
                return;
            }
            case "uegTextColor": {
                // Stored as a plain int with no shift, unlike the byte colour indices.
                this.uegTextColor = ((Number)o).intValue();
                return;
            }
            case "oneTimeDeleteFlag": {
                this.oneTimeDeleteFlag = (Boolean)o;
                return;
            }
            case "oneTimeAppendFlag": {
                // A direct String cast that accepts null.
                this.oneTimeAppendFlag = (String)o;
                return;
            }
            default: {
                // Names not handled above are passed to the superclass setter unchanged.
                super.setProperty(s, o);
                return;
            }
        }
    }
    
    /**
     * Applies a value through the override setters instead of writing a base value, so the current
     * value is saved under its key first. Only the seven overridable names are handled here; other
     * names go to the superclass.
     */
    @Override
    public final void setSavedProperty(final String s, final Object o) {
        switch (s) {
            case "predefinedMentions": {
                // A null array reaches setPredefinedMentions and restores the entry under 254
                // instead of storing null.
                this.setPredefinedMentions((CellData[])o);
                return;
            }
            case "password": {
                // booleanValue unboxes and the call re-boxes, so setPassword never sees null from
                // here; a null argument throws NullPointerException before the setter runs.
                this.setPassword(((Boolean)o).booleanValue());
                return;
            }
            case "checked": {
                // Same unbox-and-rebox path as password, so the current checked value is always
                // saved under 217 first.
                this.setChecked(((Boolean)o).booleanValue());
                return;
            }
            case "displayPlacementTextFlag": {
                // Calls the non-final setter, so a subclass override handles this name.
                this.setDisplayPlacementTextFlag(((Boolean)o).booleanValue());
                return;
            }
            case "allTextSelectedFlag": {
                // Same path with key 197; a null argument throws before the setter runs.
                this.setAllTextSelectedFlag(((Boolean)o).booleanValue());
                return;
            }
            case "editableText": {
                // Unlike the boolean cases, a null string is passed through and makes
                // setEditableText restore the text saved under 196.
                this.setEditableText((String)o);
                return;
            }
            case "inputBoxPrefillKey": {
                // Any Number is accepted and narrowed with intValue, then boxed for
                // setInputBoxPrefillKey; a null argument throws before the call.
                this.setInputBoxPrefillKey(((Number)o).intValue());
                return;
            }
            default: {
                // Other names go to the superclass version unchanged.
                super.setSavedProperty(s, o);
                return;
            }
        }
    }
}
