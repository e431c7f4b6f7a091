/*
 * Builds copies of UI components without reflection. It tests the runtime type against a fixed
 * chain of instanceof checks and assigns each known field by hand. copyComponent is the entry
 * point. It hands screens to copyScreenState, which fills an MScreen that already exists. Group
 * items, a placeholder's header and a stage's content go back through copyComponent. Many object
 * fields are assigned by reference, while primitive arrays, text spans, padding, border and
 * subscription sets get new instances. The methods keep no state of their own, and a component
 * matching no branch ends in an IllegalStateException.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Helper class that can shallow copy classes without reflection, with the
 * tradeoff that adding new fields to Components would require changing this
 * class.
 */
public final class ComponentCopier {
    /**
     * Fills copy in place from oScr and returns nothing, so the caller must construct copy first,
     * as copyComponent does with the source's window manager and screen id. View properties go
     * through ComponentUtil before the screen's own fields. Scalars are assigned directly, the
     * key, softkey and event arrays are rebuilt, children are shared by reference, and each
     * subscription set is rebuilt per key.
     */
    public static void copyScreenState(MScreen copy, MScreen oScr) {
        ComponentUtil.copyViewProperties(copy, oScr);
        copy.ready = oScr.ready;
        copy.targetId = oScr.targetId;
        copy.offsetX = oScr.offsetX;
        copy.offsetY = oScr.offsetY;
        copy.priority = oScr.priority;
        copy.wasShown = oScr.wasShown;
        copy.contentWidth = oScr.contentWidth;
        copy.contentHeight = oScr.contentHeight;
        copy.dismissed = oScr.dismissed;
        copy.anchorId = oScr.anchorId;
        copy.busy = oScr.busy;
        copy.animating = oScr.animating;
        copy.scrollable = oScr.scrollable;
        copy.setHidden(oScr.hidden);

        // keyCommands must be non-null and at least as long as keyCodes. Both copies are sized
        // from keyCodes.length, and the loop indexes both arrays with the same i. If keyCodes is
        // null, the copy keeps whatever arrays it already had.
        if (oScr.keyCodes != null) {
            copy.keyCodes = new short[oScr.keyCodes.length];
            copy.keyCommands = new short[oScr.keyCodes.length];
            for (int i = copy.keyCodes.length - 1; i >= 0; i--) {
                copy.keyCodes[i] = oScr.keyCodes[i];
                copy.keyCommands[i] = oScr.keyCommands[i];
            }
        }

        // softkeyActionIds is sized from its own length but indexed only up to softkeyCodes.length
        // - 1, so it must be non-null and at least as long as softkeyCodes. For example, with two
        // codes and three action ids the copy's action array is [a0, a1, 0]. Its entries past the
        // code count stay zero. A null softkeyCodes leaves both of the copy's arrays as they were.
        if (oScr.softkeyCodes != null) {
            copy.softkeyCodes = new short[oScr.softkeyCodes.length];
            copy.softkeyActionIds = new short[oScr.softkeyActionIds.length];
            for (int i = copy.softkeyCodes.length - 1; i >= 0; i--) {
                copy.softkeyCodes[i] = oScr.softkeyCodes[i];
                copy.softkeyActionIds[i] = oScr.softkeyActionIds[i];
            }
        }

        // Same pairing rule as the softkeys: eventActionIds must be non-null and no shorter than
        // eventTypes. The copy's action array takes the source action array's length, but only
        // indices below eventTypes.length are filled. A null eventTypes leaves the copy's event
        // arrays untouched.
        if (oScr.eventTypes != null) {
            copy.eventTypes = new byte[oScr.eventTypes.length];
            copy.eventActionIds = new short[oScr.eventActionIds.length];
            for (int i = copy.eventTypes.length - 1; i >= 0; i--) {
                copy.eventTypes[i] = oScr.eventTypes[i];
                copy.eventActionIds[i] = oScr.eventActionIds[i];
            }
        }

        // Children are set on the copy by reference, together with their per-index state and the
        // getState() value of their flags, so both screens point at the same child objects. When
        // the source has no children, the copy's child count and children are not touched.
        int childCount = oScr.getChildCount();
        if (childCount > 0) {
            copy.setChildCount(childCount);
            for (int i = oScr.getChildCount() - 1; i >= 0; i--) {
                copy.setChild(i, oScr.getChildAt(i),
                    oScr.getChildState(i), oScr.getChildFlags(i).getState());
            }
        }

        // Each key must be a Short and each value a non-null Collection, or the cast or the
        // HashSet constructor throws. Every value is copied into a new HashSet, so the two screens
        // can change their sets independently. Duplicates in a source collection collapse to one
        // entry, and order is not kept. Entries put here are added to the copy's existing map, so
        // keys the copy already had and the source lacks stay in place.
        for (Map.Entry entry : (Set<Map.Entry>) oScr.subscriptions.entrySet()) {
            short key = (Short) entry.getKey();
            Collection value = (Collection) entry.getValue();
            copy.subscriptions.put(key, new HashSet<>(value));
        }

        copy.gridX = oScr.gridX;
        copy.gridY = oScr.gridY;
        copy.cellSize = oScr.cellSize;
        short oGridWidth = oScr.gridWidth;
        short oGridHeight = oScr.gridHeight;
        copy.gridWidth = oGridWidth;
        copy.gridHeight = oGridHeight;

        copy.lastScreenId = oScr.lastScreenId;
        copy.modal = Boolean.valueOf(oScr.modal);
        copy.pending = oScr.pending;
        copy.state = oScr.state;
        copy.enabled = oScr.enabled;
        copy.mode = oScr.mode;
        copy.focusedId = oScr.focusedId;
        copy.lastIndex = oScr.lastIndex;
        copy.selectedId = oScr.selectedId;
        copy.layoutFlags = oScr.layoutFlags;
    }

    /**
     * Copy a component.
     */
    public static BaseProps copyComponent(BaseProps component) {
        if (component instanceof Label) {
            Label label = (Label) component;
            Label copy = new Label();
            ComponentUtil.copyViewProperties(copy, label);
            copy.text = label.text;
            return copy;
        } else if (component instanceof PlaceholderComponent) {
            PlaceholderComponent placeholder = (PlaceholderComponent) component;
            PlaceholderComponent copy = new PlaceholderComponent();
            // The placeholder branch starts from the common properties rather than the view
            // properties used by Label, Image and Sprite.
            ComponentUtil.copyCommonProperties(copy, placeholder);
            copy.paddingDip = placeholder.paddingDip;
            // mediaIds gets its own array, so changing ids on the copy leaves the source
            // untouched. A null array stays null.
            if (placeholder.mediaIds != null) {
                copy.mediaIds = new long[placeholder.mediaIds.length];
                System.arraycopy(placeholder.mediaIds, 0, copy.mediaIds, 0, placeholder.mediaIds.length);
            } else {
                copy.mediaIds = null;
            }
            copy.composerScreenId = placeholder.composerScreenId;
            copy.extraTileItemsEncoded = placeholder.extraTileItemsEncoded;
            copy.cancelActionId = placeholder.cancelActionId;
            copy.exceedMaxPhotoSelectedActionId = placeholder.exceedMaxPhotoSelectedActionId;
            copy.spaceErrorActionId = placeholder.spaceErrorActionId;
            copy.videoWillBeAutoTrimmedActionId = placeholder.videoWillBeAutoTrimmedActionId;
            copy.videoAutoTrimmingDuration = placeholder.videoAutoTrimmingDuration;
            copy.exceedVideoUploadSizeActionId = placeholder.exceedVideoUploadSizeActionId;
            copy.videoUploadSizeLimitInBytes = placeholder.videoUploadSizeLimitInBytes;
            copy.mediaPickerSessionId = placeholder.mediaPickerSessionId;
            copy.mediaPickerCreationSessionId = placeholder.mediaPickerCreationSessionId;
            copy.mediaPickerDestinationSurface = placeholder.mediaPickerDestinationSurface;
            // The header is copied recursively through copyComponent. It must be one of the
            // handled types, or the whole placeholder copy fails with IllegalStateException.
            if (placeholder.header != null) {
                copy.header = copyComponent((BaseProps) placeholder.header);
            } else {
                copy.header = null;
            }
            copy.successActionId = placeholder.successActionId;
            copy.mediaPickerName = placeholder.mediaPickerName;
            copy.thumbnailAspectRatio = placeholder.thumbnailAspectRatio;
            copy.doneButtonBackgroundColor = placeholder.doneButtonBackgroundColor;
            copy.doneButtonTextColor = placeholder.doneButtonTextColor;
            copy.maxSelectedImageCount = placeholder.maxSelectedImageCount;
            copy.maxSelectedVideoCount = placeholder.maxSelectedVideoCount;
            copy.errorActionId = placeholder.errorActionId;
            copy.canNotSelectPhotoInVideoModeActionId = placeholder.canNotSelectPhotoInVideoModeActionId;
            copy.canNotSelectVideoInPhotoModeActionId = placeholder.canNotSelectVideoInPhotoModeActionId;
            copy.doneButtonNavigateBackActionId = placeholder.doneButtonNavigateBackActionId;
            copy.exceedMaxVideoSelectedActionId = placeholder.exceedMaxVideoSelectedActionId;
            copy.addMorePhotos = placeholder.addMorePhotos;
            copy.enableMultiSelection = placeholder.enableMultiSelection;
            copy.useActionIdFallbackRecycledEvent = placeholder.useActionIdFallbackRecycledEvent;
            copy.doneButtonText = placeholder.doneButtonText;
            return copy;
        } else if (component instanceof Image) {
            Image image = (Image) component;
            Image copy = new Image();
            ComponentUtil.copyViewProperties(copy, image);
            copy.spec = image.spec;
            return copy;
        } else if (component instanceof Sprite) {
            Sprite sprite = (Sprite) component;
            Sprite copy = new Sprite();
            ComponentUtil.copyViewProperties(copy, sprite);
            copy.spec = sprite.spec;
            copy.frame = sprite.frame;
            return copy;
        } else if (component instanceof UnsupportedScreenPart) {
            UnsupportedScreenPart templatePlaceholder = (UnsupportedScreenPart) component;
            UnsupportedScreenPart copy = new UnsupportedScreenPart();
            ComponentUtil.copyViewProperties(copy, templatePlaceholder);
            copy.screenPartTemplateId = templatePlaceholder.screenPartTemplateId;
            return copy;
        } else if (component instanceof MScreen) {
            MScreen screen = (MScreen) component;
            // The screen is constructed with the source's window manager and screen id, which are
            // not reassigned later. copyScreenState then fills in every other screen field.
            MScreen copy = new MScreen(screen.windowManager, screen.screenId);
            copyScreenState(copy, screen);
            return copy;
        } else if (component instanceof Toggle) {
            Toggle toggle = (Toggle) component;
            Toggle copy = new Toggle(toggle.checked);
            ComponentUtil.copyViewProperties(copy, toggle);
            copy.checked = toggle.checked;
            // The source's state is read before clearChecked() and written back after it. Whatever
            // clearChecked does to that field, the copy ends with the source's state value.
            short state = toggle.state;
            copy.clearChecked();
            copy.state = state;
            return copy;
        } else if (component instanceof Slider) {
            Slider slider = (Slider) component;
            Slider copy = new Slider();
            ComponentUtil.copyViewProperties(copy, slider);
            copy.min = slider.min;
            copy.max = slider.max;
            copy.step = slider.step;
            copy.value = slider.value;
            copy.progress = slider.progress;
            copy.range = slider.range;
            return copy;
        } else if (component instanceof Group) {
            Group group = (Group)component;
            Group copy = new Group();
            ComponentUtil.copyCommonProperties(copy, group);
            ComponentUtil.copyViewProperties(copy, group);
            // children comes from getChildren() and is shared with the source. childMap is wrapped
            // in an unmodifiable view of the source map, so the copy sees later changes to the
            // source's map but cannot change the map through this field.
            copy.children = group.getChildren();
            copy.tag = group.tag;
            copy.childMap = Collections.unmodifiableMap(group.childMap);
            copy.bounds = group.bounds;
            copy.width = group.width;
            copy.height = group.height;
            copy.x = group.x;
            copy.y = group.y;
            copy.weight = group.weight;
            copy.margin = group.margin;
            copy.padding = group.padding;
            // Items, unlike children, are copied one by one through copyComponent and added in the
            // source's list order. getItems() must return an ArrayList for the cast, and an item
            // of an unhandled type aborts the group copy with IllegalStateException.
            for (BaseProps child : (ArrayList<BaseProps>) group.getItems()) {
               copy.addItem(copyComponent(child));
            }
            return copy;
       } else if (component instanceof ComponentTree2) {
            ComponentTree2 componentTree = (ComponentTree2) component;
            ComponentTree2 copy = new ComponentTree2();
            // The tree copy carries only the view properties that ComponentUtil copies; no other
            // field of the source tree is transferred.
            ComponentUtil.copyViewProperties(copy, componentTree);
            return copy;
        } else if (component instanceof ListView) {
            ListView list = (ListView) component;
            ListView copy = new ListView();
            ComponentUtil.copyContainerProperties(copy, list);
            // Each index is saved, its clear method is called on the copy, and the saved value is
            // written back. The copy therefore ends with the source's first, second and third
            // index, whatever the clear calls reset.
            short firstIndex = list.firstIndex;
            copy.clearFirstIndex();
            copy.firstIndex = firstIndex;
            short secondIndex = list.secondIndex;
            copy.clearSecondIndex();
            copy.secondIndex = secondIndex;
            short thirdIndex = list.thirdIndex;
            copy.clearThirdIndex();
            copy.thirdIndex = thirdIndex;
            copy.itemCount = list.itemCount;
            copy.selected = list.selected;
            return copy;
        } else if (component instanceof Table) {
            Table tab = (Table) component;
            Table copy = new Table();
            ComponentUtil.copyContainerProperties(copy, tab);
            copy.text = tab.text;
            copy.hintText = tab.hintText;
            copy.autoCompleteSurface = tab.autoCompleteSurface;
            if (tab.entityAutoCompleteInitialFetchDelayConfig != null) {
                // A new IntMap of the same size is filled key by key. Values are put exactly
                // as get(k) returns them and are not passed through copyComponent.
                copy.entityAutoCompleteInitialFetchDelayConfig = new IntMap(tab.entityAutoCompleteInitialFetchDelayConfig.size);
                for (int k : tab.entityAutoCompleteInitialFetchDelayConfig.keys()) {
                    copy.entityAutoCompleteInitialFetchDelayConfig.put(k, tab.entityAutoCompleteInitialFetchDelayConfig.get(k));
                }
            } else {
                copy.entityAutoCompleteInitialFetchDelayConfig = null;
            }
            if (tab.hashtagAutoCompleteInitialFetchDelayConfig != null) {
                copy.hashtagAutoCompleteInitialFetchDelayConfig = new IntMap(tab.hashtagAutoCompleteInitialFetchDelayConfig.size);
                for (int k : tab.hashtagAutoCompleteInitialFetchDelayConfig.keys()) {
                    copy.hashtagAutoCompleteInitialFetchDelayConfig.put(k, tab.hashtagAutoCompleteInitialFetchDelayConfig.get(k));
                }
            } else {
                copy.hashtagAutoCompleteInitialFetchDelayConfig = null;
            }
            copy.entityAutoCompleteDefaultThrottlingDelayMs = tab.entityAutoCompleteDefaultThrottlingDelayMs;
            copy.hashtagAutoCompleteDefaultThrottlingDelayMs = tab.hashtagAutoCompleteDefaultThrottlingDelayMs;
            copy.getSupportNativeTextInputTag = tab.getSupportNativeTextInputTag();
            copy.verticallyRecenterOnKeyboardStateChange = tab.verticallyRecenterOnKeyboardStateChange;
            copy.clearPredefinedMentions = tab.clearPredefinedMentions;
            copy.clearSoftkeyKeyCode = tab.clearSoftkeyKeyCode;
            copy.setClearSoftkeyText(tab.clearSoftkeyText);
            copy.clearTextAreaId = tab.clearTextAreaId;
            copy.paddingDip = tab.paddingDip;
            copy.numericLowerBound = tab.numericLowerBound;
            copy.numericUpperBound = tab.numericUpperBound;
            // The add-then-subtract of 0x80 returns any value in byte range unchanged. For -5: -5
            // + 128 = 123, which stays 123 as a short, and 123 - 128 = -5, so the byte is -5. The
            // same holds for the other three color indices and hintColorIndex.
            copy.selectedTextBgColorIndex = (byte) ((short) (tab.selectedTextBgColorIndex + 0x80) - 0x80);
            copy.selectedTextColorIndex = (byte) ((short) (tab.selectedTextColorIndex + 0x80) - 0x80);
            copy.textMaxLength = tab.textMaxLength;
            copy.checkedString = tab.checkedString;
            copy.uncheckedString = tab.uncheckedString;
            copy.uncheckedStringColor = (byte) ((short) (tab.uncheckedStringColor + 0x80) - 0x80);
            copy.checkedStringColor = (byte) ((short) (tab.checkedStringColor + 0x80) - 0x80);
            copy.onTextDoneActionId = tab.onTextDoneActionId;
            copy.setPlacementString(tab.placementString);
            copy.name = tab.name;
            copy.iMEOptions = tab.iMEOptions;
            copy.inputType = tab.inputType;
            copy.validationPolicy = tab.validationPolicy;
            copy.gravity = tab.gravity;
            copy.errorString = tab.errorString;
            copy.clearInputBoxPrefillKey = tab.clearInputBoxPrefillKey;
            copy.inputBoxPrefillKey = tab.getInputBoxPrefillKey();
            copy.showSoftkeys = tab.showSoftkeys;
            copy.gatewayData = tab.getGatewayData();
            copy.autoCapitalize = tab.isAutoCapitalize();
            copy.maxLines = tab.maxLines;
            copy.textStyle = tab.textStyle;
            copy.textSize = tab.textSize;
            copy.textColor = tab.textColor;
            copy.onFocusActionId = tab.onFocusActionId;
            copy.onBlurActionId = tab.onBlurActionId;
            copy.onTextChangeActionId = tab.onTextChangeActionId;
            copy.onClearActionId = tab.onClearActionId;
            copy.onClickActionId = tab.onClickActionId;
            copy.onSubmitActionId = tab.onSubmitActionId;
            copy.onKeyboardShownActionId = tab.onKeyboardShownActionId;
            copy.cursorColor = tab.cursorColor;
            copy.borderColor = tab.borderColor;
            copy.minLines = tab.minLines;
            copy.multiline = tab.multiline;
            copy.backgroundColor = tab.backgroundColor;
            copy.autoFocus = tab.autoFocus;
            copy.autoCorrect = tab.autoCorrect;
            // Each mention and hashtag array gets its own copy through System.arraycopy, so edits
            // on one component do not reach the other. A null source array stays null. The
            // parallel arrays are copied separately, so no length check ties them together here.
            if (tab.mentionStarts != null) {
                copy.mentionStarts = new short[tab.mentionStarts.length];
                System.arraycopy(tab.mentionStarts, 0, copy.mentionStarts, 0, tab.mentionStarts.length);
            } else {
                copy.mentionStarts = null;
            }
            if (tab.mentionLengths != null) {
                copy.mentionLengths = new short[tab.mentionLengths.length];
                System.arraycopy(tab.mentionLengths, 0, copy.mentionLengths, 0, tab.mentionLengths.length);
            } else {
                copy.mentionLengths = null;
            }
            if (tab.mentionIds != null) {
                copy.mentionIds = new short[tab.mentionIds.length];
                System.arraycopy(tab.mentionIds, 0, copy.mentionIds, 0, tab.mentionIds.length);
            } else {
                copy.mentionIds = null;
            }
            if (tab.mentionTypes != null) {
                copy.mentionTypes = new short[tab.mentionTypes.length];
                System.arraycopy(tab.mentionTypes, 0, copy.mentionTypes, 0, tab.mentionTypes.length);
            } else {
                copy.mentionTypes = null;
            }
            copy.hintColorIndex = (byte) ((short) (tab.hintColorIndex + 0x80) - 0x80);
            if (tab.hashtagStarts != null) {
                copy.hashtagStarts = new short[tab.hashtagStarts.length];
                System.arraycopy(tab.hashtagStarts, 0, copy.hashtagStarts, 0, tab.hashtagStarts.length);
            } else {
                copy.hashtagStarts = null;
            }
            if (tab.hashtagLengths != null) {
                copy.hashtagLengths = new short[tab.hashtagLengths.length];
                System.arraycopy(tab.hashtagLengths, 0, copy.hashtagLengths, 0, tab.hashtagLengths.length);
            } else {
                copy.hashtagLengths = null;
            }
            if (tab.hashtagIds != null) {
                copy.hashtagIds = new short[tab.hashtagIds.length];
                System.arraycopy(tab.hashtagIds, 0, copy.hashtagIds, 0, tab.hashtagIds.length);
            } else {
                copy.hashtagIds = null;
            }
            // The String array is new, but its elements are the same String objects, which is
            // harmless because Java strings are immutable.
            if (tab.mentionNames != null) {
                copy.mentionNames = new String[tab.mentionNames.length];
                System.arraycopy(tab.mentionNames, 0, copy.mentionNames, 0, tab.mentionNames.length);
            } else {
                copy.mentionNames = null;
            }
            copy.readOnly = tab.readOnly;
            copy.onEnterActionId = tab.onEnterActionId;
            // The spans array keeps the source's length and position of each entry. Every non-null
            // span becomes a new TextSpan with start, end and style copied, and null slots stay
            // null. For example, a source [A, null, B] becomes [A', null, B'], where A' and B' are
            // fresh objects.
            if (tab.textSpans != null) {
                TextSpan[] spans = new TextSpan[tab.textSpans.length];
                for (int i = 0; i < spans.length; i++) {
                    if (tab.textSpans[i] != null) {
                        TextSpan span = new TextSpan();
                        spans[i] = span;
                        TextSpan source = tab.textSpans[i];
                        span.start = source.start;
                        span.end = source.end;
                        span.style = source.style;
                    }
                }
                // clearTextSpans() runs before textSpans is assigned, so the rebuilt array, or
                // null, is what the copy holds afterwards.
                copy.clearTextSpans();
                copy.textSpans = spans;
            } else {
                copy.clearTextSpans();
                copy.textSpans = null;
            }
            copy.allowEmoji = tab.allowEmoji;
            copy.allowLinks = tab.allowLinks;
            copy.enableMentions = tab.enableMentions;
            copy.enableHashtags = tab.enableHashtags;
            copy.autoGrow = tab.autoGrow;
            copy.blockNewlines = tab.blockNewlines;
            copy.hideCursor = tab.hideCursor;
            copy.hideUnderline = tab.hideUnderline;
            copy.disableCopy = tab.disableCopy;
            copy.disablePaste = tab.disablePaste;
            // Same save, clear, restore pattern as the list indices. passwordMode, editable,
            // focused, dirty, value and selectionIndex are each read from the source first,
            // cleared on the copy, then set, so each ends equal to the source's value.
            boolean passwordMode = tab.passwordMode;
            copy.clearPasswordMode();
            copy.passwordMode = passwordMode;
            copy.selectAllOnFocus = tab.selectAllOnFocus;
            copy.showClearButton = tab.showClearButton;
            copy.showCharacterCount = tab.showCharacterCount;
            copy.scrollHorizontally = tab.scrollHorizontally;
            copy.singleLine = tab.singleLine;
            copy.trimInput = tab.isTrimInput();
            copy.restrictToAscii = tab.isRestrictToAscii();
            copy.capitalizeSentences = tab.isCapitalizeSentences();
            copy.capitalizeWords = tab.isCapitalizeWords();
            copy.lowercaseOnly = tab.isLowercaseOnly();
            copy.uppercaseOnly = tab.isUppercaseOnly();
            copy.numbersOnly = tab.isNumbersOnly();
            copy.suppressSuggestions = tab.isSuppressSuggestions();
            copy.keepFocus = tab.keepFocus;
            copy.submitOnEnter = tab.submitOnEnter;
            copy.dismissKeyboardOnSubmit = tab.dismissKeyboardOnSubmit;
            copy.sendTypingEvents = tab.isSendTypingEvents();
            copy.useNativeInput = tab.useNativeInput;
            copy.linkifyText = tab.isLinkifyText();
            copy.placeholderText = tab.placeholderText;
            copy.keyboardType = tab.keyboardType;
            copy.showKeyboardOnFocus = tab.isShowKeyboardOnFocus();
            copy.accessibilityLabel = tab.accessibilityLabel;
            copy.announceErrors = tab.isAnnounceErrors();
            boolean editable = tab.editable;
            copy.clearEditable();
            copy.editable = editable;
            copy.hasError = tab.hasError;
            boolean focused = tab.focused;
            copy.clearFocused();
            copy.focused = focused;
            boolean dirty = tab.dirty;
            copy.clearDirty();
            copy.dirty = dirty;
            String value = tab.value;
            copy.clearValue();
            copy.value = value;
            copy.valueChanged = tab.valueChanged;
            int selectionIndex = tab.selectionIndex;
            copy.clearSelectionIndex();
            copy.selectionIndex = selectionIndex;
            copy.selectionActive = tab.selectionActive;
            copy.selectionStart = tab.selectionStart;
            copy.autoSelect = tab.autoSelect;
            copy.submitEnabled = tab.isSubmitEnabled();
            copy.submitActionId = tab.submitActionId;
            return copy;
        } else if (component instanceof ScrollBase) {
            ScrollBase scroll = (ScrollBase)component;
            ScrollBase copy = new ScrollBase();
            ComponentUtil.copyContainerProperties(copy, scroll);
            copy.contentWidth = scroll.contentWidth;
            copy.contentHeight = scroll.contentHeight;
            copy.scrollX = scroll.scrollX;
            copy.scrollY = scroll.scrollY;
            // Padding gets a new object with its four sides and unit copied, so changing the
            // copy's padding does not move the source. A null padding stays null.
            if (scroll.padding != null) {
                Padding padding = new Padding();
                padding.top = scroll.padding.top;
                padding.bottom = scroll.padding.bottom;
                padding.right = scroll.padding.right;
                padding.left = scroll.padding.left;
                padding.unit = scroll.padding.unit;
                copy.padding = padding;
            } else {
                copy.padding = null;
            }
            copy.scrollbarColor = scroll.scrollbarColor;
            // Border is rebuilt the same way from width, color and radius; null stays null.
            if (scroll.border != null) {
                Border border = new Border();
                border.width = scroll.border.width;
                border.color = scroll.border.color;
                border.radius = scroll.border.radius;
                copy.border = border;
            } else {
                copy.border = null;
            }
            copy.backgroundColor = scroll.backgroundColor;
            copy.scrollDirection = scroll.scrollDirection;
            copy.cornerRadius = scroll.cornerRadius;
            return copy;
        } else if (component instanceof ScreenComponent2) {
            ScreenComponent2 screenComponent = (ScreenComponent2)component;
            ScreenComponent2 copy = new ScreenComponent2();
            // The screen component copy carries only the container properties that ComponentUtil
            // copies.
            ComponentUtil.copyContainerProperties(copy, screenComponent);
            return copy;
        } else if (component instanceof ModeComponentGroup) {
            ModeComponentGroup modeList = (ModeComponentGroup) component;
            ModeComponentGroup copy = new ModeComponentGroup();
            // Only the common properties and the timeout are set directly; the modes are
            // registered through addOptionalMode below.
            ComponentUtil.copyCommonProperties(copy, modeList);
            copy.timeout = modeList.timeout;
            ImageCache items = modeList.optionalModes;
            // optionalModes must be non-null, and every value must be a GridCell, or this loop
            // throws. Each mode's component is passed on as is, not copied, with its optional flag.
            for (int k : items.keys()) {
                GridCell modeComponent = (GridCell) items.get(k);
                copy.addOptionalMode(k, modeComponent.isOptional, modeComponent.component);
            }
            return copy;
        } else if (component instanceof UnsupportedStage) {
            UnsupportedStage stage = (UnsupportedStage)component;
            UnsupportedStage copy = new UnsupportedStage();
            ComponentUtil.copyCommonProperties(copy, stage);
            // The content is copied through copyComponent and cast back to ScrollBase. The cast
            // holds when the content reaches the ScrollBase branch, which returns a ScrollBase; a
            // branch returning another type would make it throw ClassCastException.
            if (stage.content != null) {
                copy.content = (ScrollBase) ComponentCopier.copyComponent(stage.content);
            } else {
                copy.content = null;
            }
            copy.stageId = stage.stageId;
            copy.title = stage.title;
            copy.message = stage.message;
            copy.iconId = stage.iconId;
            copy.backgroundColor = stage.backgroundColor;
            copy.textColor = stage.textColor;
            copy.actionId = stage.actionId;
            copy.fallbackActionId = stage.fallbackActionId;
            copy.retryActionId = stage.retryActionId;
            copy.layoutType = stage.layoutType;
            copy.showTitle = stage.showTitle;
            copy.showMessage = stage.showMessage;
            copy.showIcon = stage.showIcon;
            copy.showAction = stage.showAction;
            copy.actionLabel = stage.actionLabel;
            copy.style = stage.style;
            return copy;
        } else if (component instanceof WebViewComponent) {
            WebViewComponent webView = (WebViewComponent)component;
            WebViewComponent copy = new WebViewComponent();
            ComponentUtil.copyCommonProperties(copy, webView);
            copy.url = webView.url;
            copy.postData = webView.postData;
            copy.html = webView.html;
            copy.backgroundColor = webView.backgroundColor;
            copy.loadingActionId = webView.loadingActionId;
            copy.onLoadActionId = webView.onLoadActionId;
            copy.onErrorActionId = webView.onErrorActionId;
            copy.zoomLevel = webView.zoomLevel;
            copy.javaScriptEnabled = webView.javaScriptEnabled;
            copy.zoomEnabled = webView.zoomEnabled;
            copy.cacheMode = webView.cacheMode;
            copy.mimeType = webView.mimeType;
            return copy;
        } else if (component instanceof Checkbox) {
            Checkbox checkbox = (Checkbox)component;
            Checkbox copy = new Checkbox();
            // The checkbox copy carries the common properties plus the progress and auto-play
            // fields listed here.
            ComponentUtil.copyCommonProperties(copy, checkbox);
            copy.progressSessionId = checkbox.progressSessionId;
            copy.progressColor = checkbox.progressColor;
            copy.progressType = checkbox.progressType;
            copy.progressSpeed = checkbox.progressSpeed;
            copy.progressFGColorId = checkbox.progressFGColorId;
            copy.progressBGColorId = checkbox.progressBGColorId;
            copy.onProgressFinishedActionId = checkbox.onProgressFinishedActionId;
            copy.currentAnimationDuration = checkbox.currentAnimationDuration;
            copy.autoPlayEnabled = checkbox.autoPlayEnabled;
            copy.autoPlayDuration = checkbox.autoPlayDuration;
            copy.autoPlayFrom = checkbox.autoPlayFrom;

            return copy;
        } else if (component instanceof SpinnerComponent) {
            SpinnerComponent spinner = (SpinnerComponent)component;
            SpinnerComponent copy = new SpinnerComponent();
            ComponentUtil.copyCommonProperties(copy, spinner);
            copy.spinnerColor = spinner.spinnerColor;
            return copy;
        } else if (component instanceof Progress) {
            Progress progress = (Progress)component;
            Progress copy = new Progress();
            ComponentUtil.copyCommonProperties(copy, progress);
            copy.value = progress.value;
            copy.maxValue = progress.maxValue;
            copy.color = progress.color;
            return copy;
        } else if (component instanceof CountedItemSlot) {
            CountedItemSlot cis = (CountedItemSlot) component;
            int index = cis.index;
            LinkedList items;
            // The item list is copied into a new LinkedList while holding cis.lock, so code that
            // changes items under the same lock cannot alter it mid-copy. The new slot owns its
            // own list.
            synchronized (cis.lock) {
                items = new LinkedList<>(cis.items);
            }
            // The remaining count is read after the lock is released and passed to the constructor
            // along with the index and the copied list.
            int count = cis.remaining.get();
            return new CountedItemSlot(index, items, count);
        } else if (component instanceof DividerComponent) {
            DividerComponent divider = (DividerComponent)component;
            // Both divider targets are shared by reference, not copied. They are assigned before
            // copyCommonProperties runs on the copy.
            Target bottomDivider = divider.bottomDivider;
            Target topDivider = divider.topDivider;
            DividerComponent copy = new DividerComponent();
            copy.topDivider = topDivider;
            copy.bottomDivider = bottomDivider;
            copy.showBottom = divider.showBottom;
            ComponentUtil.copyCommonProperties(copy, divider);
            return copy;
        } else if (component instanceof Badge) {
            Badge badge = (Badge)component;
            Badge copy = new Badge();
            ComponentUtil.copyCommonProperties(copy, badge);
            copy.text = badge.text;
            copy.textColor = badge.textColor;
            copy.backgroundColor = badge.backgroundColor;
            copy.count = badge.count;
            copy.maxCount = badge.maxCount;
            copy.style = badge.style;
            copy.size = badge.size;
            // iconIds gets a new array, and null stays null.
            if (badge.iconIds != null) {
                copy.iconIds = new short[badge.iconIds.length];
                System.arraycopy(badge.iconIds, 0, copy.iconIds, 0, badge.iconIds.length);
            } else {
                copy.iconIds = null;
            }
            copy.position = badge.position;
            return copy;
        } else if (component instanceof Icon) {
            Icon icon = (Icon) component;
            Icon copy = new Icon();
            // The icon copy carries the common properties and the six icon fields below.
            ComponentUtil.copyCommonProperties(copy, icon);
            copy.iconId = icon.iconId;
            copy.color = icon.color;
            copy.size = icon.size;
            copy.tintColor = icon.tintColor;
            copy.contentDescription = icon.contentDescription;
            copy.actionId = icon.actionId;
            return copy;
        } else {
            // Reached for null and for every type not tested above. A newly added component type
            // needs its own branch here before it can be copied.
            throw new IllegalStateException("Invalid component class - cannot make shallow copy");
        }
    }
}
