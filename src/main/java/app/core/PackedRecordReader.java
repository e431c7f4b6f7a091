/*
 * Decodes a versioned, flag-packed update into a Table record. readFields first reads a run of
 * presence bits whose layout depends on ProtocolVersion.current, then reads the payload of each
 * present field in the same order, and resets absent fields to defaults. Plain booleans travel as
 * bits alone, image caches arrive as put/remove deltas, and counted arrays and the cell list
 * arrive with counts offset by one. After decoding, readFields derives editable, focusable,
 * clickable and the all-text-selected flag, picks the display text from extras or defaultText, and
 * ends with applyMode and Table.applyText. readShortArray and nextCapacity grow the counted arrays
 * in bounded steps.
 */
package app.core;

import java.util.Arrays;
import java.util.Map;

/**
 * Both overrides cast the props argument to Table before doing anything else. Any other props type
 * raises ClassCastException before a single byte is read.
 */
public final class PackedRecordReader extends BaseRecordReader {

   @Override
   public final void readFieldsWithFlags(WireInput reader, byte data, BaseProps table) {
      Table target = (Table) table;
      super.readFieldsWithFlags(reader, data, target);
      target.applyMode(target.mode);
   }

   @Override
   public final void readFields(WireInput reader, BaseProps table) {
      Table target = (Table) table;
      super.readFields(reader, target);
      // The version is captured once, so every gate below sees the same value for the whole
      // record.
      int version = ProtocolVersion.current;
      int spanIndex = 0;
      // Presence flags are packed as bits; which bits exist depends on the protocol version.
      byte flags;
      boolean hasPrimaryText;
      int bit;
      // From version 1916 the group opens with a flag byte read from bit 0. Below that version the
      // three leading flags are absent and the counter starts at 0, so every later flag moves down
      // three bits. Example: at version 1870 the primary image cache flag sits at bit 0 instead of
      // bit 3, and textSize at bit 9 instead of bit 12.
      if (version >= 1916) {
         flags = BitFlags.readFlagByte((byte) 0, 0, reader);
         hasPrimaryText = BitFlags.isFlagSet(flags, 0);
         bit = 1;
      } else {
         flags = 0;
         bit = 0;
         hasPrimaryText = false;
      }

      boolean hasSecondaryText;
      if (version >= 1916) {
         // Each flag passes the running byte and its own bit index to readFlagByte and then tests
         // that same index. The returned byte is carried forward, so each later flag works on the
         // updated value.
         flags = BitFlags.readFlagByte(flags, bit, reader);
         hasSecondaryText = BitFlags.isFlagSet(flags, bit);
         bit++;
      } else {
         hasSecondaryText = false;
      }

      int position;
      boolean hasTargetId;
      if (version >= 1916) {
         flags = BitFlags.readFlagByte(flags, bit, reader);
         // From here on, position is the running bit index. Each flag whose version gate passes
         // advances it by one, and a flag that is gated out uses no bit at all.
         position = bit + 1;
         hasTargetId = BitFlags.isFlagSet(flags, bit);
      } else {
         position = bit;
         hasTargetId = false;
      }

      boolean hasPrimaryImageCache;
      boolean dropPrimaryImageCache;
      // Each image cache takes two consecutive bits: the first says a delta follows in the
      // payload, the second says to discard the cache after that delta is applied.
      if (version >= 1868) {
         // pending holds the byte returned for the first bit, so each of the two bits is tested on
         // the byte returned for its own index.
         byte pending = BitFlags.readFlagByte(flags, position, reader);
         int next = position + 1;
         hasPrimaryImageCache = BitFlags.isFlagSet(pending, position);
         // The second bit is fetched at index next, and position then moves past both bits.
         flags = BitFlags.readFlagByte(pending, next, reader);
         position = next + 1;
         dropPrimaryImageCache = BitFlags.isFlagSet(flags, next);
      } else {
         hasPrimaryImageCache = false;
         dropPrimaryImageCache = false;
      }

      boolean hasSecondaryImageCache;
      boolean dropSecondaryImageCache;
      if (version >= 1868) {
         byte pending = BitFlags.readFlagByte(flags, position, reader);
         int next = position + 1;
         hasSecondaryImageCache = BitFlags.isFlagSet(pending, position);
         flags = BitFlags.readFlagByte(pending, next, reader);
         position = next + 1;
         dropSecondaryImageCache = BitFlags.isFlagSet(flags, next);
      } else {
         hasSecondaryImageCache = false;
         dropSecondaryImageCache = false;
      }

      boolean hasTextColor;
      if (version >= 1868) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasTextColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasTextColor = false;
      }

      boolean hasHintTextColor;
      if (version >= 1868) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasHintTextColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasHintTextColor = false;
      }

      // Plain boolean settings are written straight into the record because they carry no payload.
      // When their version gate fails there is no else branch, so the record keeps its previous
      // value.
      if (version >= 1862) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.setChecked = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1705) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.verticallyRecenterOnKeyboardStateChange = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1580) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.clearPredefinedMentions = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasTextSize;
      // Every flag from here through the selection handle color needs version 1347 or newer. Below
      // that, each local flag stays false and its field is reset to a default in the payload
      // phase.
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasTextSize = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasTextSize = false;
      }

      boolean hasClearSoftkeyText;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasClearSoftkeyText = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasClearSoftkeyText = false;
      }

      boolean hasHintTextSize;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasHintTextSize = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasHintTextSize = false;
      }

      boolean hasGatewayData;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasGatewayData = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasGatewayData = false;
      }

      boolean hasNumericLowerBound;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasNumericLowerBound = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasNumericLowerBound = false;
      }

      boolean hasNumericUpperBound;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasNumericUpperBound = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasNumericUpperBound = false;
      }

      boolean hasFontWeightIndex;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasFontWeightIndex = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasFontWeightIndex = false;
      }

      boolean hasSelectedTextColorIndex;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasSelectedTextColorIndex = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasSelectedTextColorIndex = false;
      }

      boolean hasTextMaxLength;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasTextMaxLength = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasTextMaxLength = false;
      }

      boolean hasCheckedString;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCheckedString = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCheckedString = false;
      }

      boolean hasUncheckedString;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasUncheckedString = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasUncheckedString = false;
      }

      boolean hasUncheckedStringColor;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasUncheckedStringColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasUncheckedStringColor = false;
      }

      boolean hasAlignment;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasAlignment = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasAlignment = false;
      }

      boolean hasLineHeight;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasLineHeight = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasLineHeight = false;
      }

      boolean hasPlacementString;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasPlacementString = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasPlacementString = false;
      }

      boolean hasFontFamily;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasFontFamily = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasFontFamily = false;
      }

      boolean hasImeOptions;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasImeOptions = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasImeOptions = false;
      }

      boolean hasInputType;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasInputType = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasInputType = false;
      }

      boolean hasLetterSpacing;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasLetterSpacing = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasLetterSpacing = false;
      }

      boolean hasGravity;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasGravity = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasGravity = false;
      }

      boolean hasErrorString;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasErrorString = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasErrorString = false;
      }

      boolean hasPaddingDip;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasPaddingDip = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasPaddingDip = false;
      }

      // From here the group mixes payload flags, kept in locals, with plain booleans written
      // directly. That mix fixes the bit numbering, so inserting, removing or reordering a block
      // changes the index of every later flag.
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.autoCorrect = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.autoCapitalize = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.spellCheck = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.autoFocus = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasMaxLines;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasMaxLines = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasMaxLines = false;
      }

      boolean hasStartPadding;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasStartPadding = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasStartPadding = false;
      }

      boolean hasEndPadding;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasEndPadding = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasEndPadding = false;
      }

      boolean hasTopPadding;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasTopPadding = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasTopPadding = false;
      }

      boolean hasCornerTopLeft;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCornerTopLeft = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCornerTopLeft = false;
      }

      boolean hasCornerTopRight;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCornerTopRight = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCornerTopRight = false;
      }

      boolean hasCornerBottomRight;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCornerBottomRight = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCornerBottomRight = false;
      }

      boolean hasCornerBottomLeft;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCornerBottomLeft = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCornerBottomLeft = false;
      }

      boolean hasCornerRadius;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCornerRadius = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCornerRadius = false;
      }

      boolean hasBorderWidth;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasBorderWidth = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasBorderWidth = false;
      }

      boolean hasBorderStyle;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasBorderStyle = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasBorderStyle = false;
      }

      boolean hasLeftInset;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasLeftInset = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasLeftInset = false;
      }

      boolean hasRightInset;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasRightInset = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasRightInset = false;
      }

      boolean hasHighlightColor;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasHighlightColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasHighlightColor = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.multiline = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasBottomInset;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasBottomInset = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasBottomInset = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.allowEmoji = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.allowLinks = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasFilterIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasFilterIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasFilterIds = false;
      }

      boolean hasLineStartIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasLineStartIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasLineStartIds = false;
      }

      boolean hasLineEndIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasLineEndIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasLineEndIds = false;
      }

      boolean hasWordIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasWordIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasWordIds = false;
      }

      boolean hasSelectionAlpha;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasSelectionAlpha = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasSelectionAlpha = false;
      }

      boolean hasCharIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCharIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCharIds = false;
      }

      boolean hasHintIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasHintIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasHintIds = false;
      }

      boolean hasSpanIds;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasSpanIds = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasSpanIds = false;
      }

      boolean hasTags;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasTags = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasTags = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.editableByDefault = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasSortOrder;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasSortOrder = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasSortOrder = false;
      }

      boolean hasCells;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCells = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCells = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.showClearButton = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.showCharacterCount = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.hideKeyboardOnSubmit = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.hideKeyboardOnBlur = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.blurOnSubmit = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.capitalizeSentences = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.capitalizeWords = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.capitalizeCharacters = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.selectAllOnFocus = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.scrollEnabled = BitFlags.isFlagSet(flags, position);
         position++;
      }

      // The bit is read into a local, clearSecureTextEntry runs, and only then is the field
      // assigned, so the new value is what remains after the clear call. autoLink, mentionsEnabled
      // and allTextSelectedFlag follow the same order.
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         boolean secure = BitFlags.isFlagSet(flags, position);
         target.clearSecureTextEntry();
         target.secureTextEntry = secure;
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.keepSelectionOnFocus = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.singleLine = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.focusableByDefault = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.clickableByDefault = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.showSoftInputOnFocus = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.selectable = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.trimWhitespace = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.disableFullscreenIme = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.numericOnly = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.emailInput = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.phoneInput = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.passwordToggle = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.uppercaseOnly = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.lowercaseOnly = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.hasBorder = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.hasShadow = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.underlineEnabled = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.cursorVisible = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.longClickable = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasContentDescription;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasContentDescription = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasContentDescription = false;
      }

      boolean hasCursorColor;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasCursorColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasCursorColor = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.ellipsize = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasNativeTextInputTag;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasNativeTextInputTag = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasNativeTextInputTag = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.includeFontPadding = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         boolean autoLink = BitFlags.isFlagSet(flags, position);
         target.clearAutoLink();
         target.autoLink = autoLink;
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.rtl = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         boolean mentions = BitFlags.isFlagSet(flags, position);
         target.clearMentionsEnabled();
         target.mentionsEnabled = mentions;
         position++;
      }

      // This decoded value does not last: the post-processing after the payload phase assigns
      // allTextSelectedFlag again in both of its branches.
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         boolean allSelected = BitFlags.isFlagSet(flags, position);
         target.clearAllTextSelectedFlag();
         target.allTextSelectedFlag = allSelected;
         position++;
      }

      boolean hasEditableText;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasEditableText = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasEditableText = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.hashtagsEnabled = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasInputBoxPrefillKey;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasInputBoxPrefillKey = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasInputBoxPrefillKey = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.submitOnEnter = BitFlags.isFlagSet(flags, position);
         position++;
      }

      boolean hasUnderlineColor;
      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         hasUnderlineColor = BitFlags.isFlagSet(flags, position);
         position++;
      } else {
         hasUnderlineColor = false;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.clearOnSubmit = BitFlags.isFlagSet(flags, position);
         position++;
      }

      if (version >= 1347) {
         flags = BitFlags.readFlagByte(flags, position, reader);
         target.accessibilityImportant = BitFlags.isFlagSet(flags, position);
         position++;
      }

      // This is the last flag of the group, so the counter is not advanced afterwards. A flag
      // added after it would need position incremented here first.
      boolean hasSelectionHandleColor = version >= 1347 ? BitFlags.isFlagSet(BitFlags.readFlagByte(flags, position, reader), position) : false;

      // Payload phase: values are read in the order their flags were declared above. A field whose
      // flag is clear reads nothing and gets a default, so most fields are overwritten on every
      // read whether or not they were sent. The image caches below are the exception.
      if (hasPrimaryText) {
         target.primaryText = reader.readStringValue();
      } else {
         target.primaryText = null;
      }

      if (hasSecondaryText) {
         target.secondaryText = reader.readStringValue();
      } else {
         target.secondaryText = null;
      }

      // An absent target id becomes -1, not 0; the cell sourceId, by contrast, defaults to 0.
      if (hasTargetId) {
         target.targetId = reader.readInt64();
      } else {
         target.targetId = -1L;
      }

      // A cache named in the update is patched rather than replaced: an existing cache is kept,
      // and a new one is made only when none exists. When neither of its two bits is set the cache
      // is left untouched, unlike most fields.
      if (hasPrimaryImageCache) {
         if (target.primaryImageCache == null) {
            target.primaryImageCache = new ImageCache();
         }

         // Delta layout: a count of puts followed by that many key/value int pairs, then a count
         // of removals followed by that many keys. Puts are applied before removals.
         int putCount = reader.readTagCount();
         for (int n = 0; n < putCount; n++) {
            int key = reader.readIntValue();
            int value = reader.readIntValue();
            target.primaryImageCache.put(key, value);
         }

         int removeCount = reader.readTagCount();
         for (int n = 0; n < removeCount; n++) {
            int key = reader.readIntValue();
            target.primaryImageCache.remove(key);
         }
      }

      // The drop bit is checked after the delta, so the delta bytes are still consumed when both
      // bits are set. Skipping that read would shift every later payload value.
      if (dropPrimaryImageCache) {
         target.primaryImageCache = null;
      }

      if (hasSecondaryImageCache) {
         if (target.secondaryImageCache == null) {
            target.secondaryImageCache = new ImageCache();
         }

         int putCount = reader.readTagCount();
         for (int n = 0; n < putCount; n++) {
            int key = reader.readIntValue();
            int value = reader.readIntValue();
            target.secondaryImageCache.put(key, value);
         }

         int removeCount = reader.readTagCount();
         for (int n = 0; n < removeCount; n++) {
            int key = reader.readIntValue();
            target.secondaryImageCache.remove(key);
         }
      }

      if (dropSecondaryImageCache) {
         target.secondaryImageCache = null;
      }

      // Absent colors, like most absent integer fields, become 0.
      if (hasTextColor) {
         target.textColor = reader.readIntValue();
      } else {
         target.textColor = 0;
      }

      if (hasHintTextColor) {
         target.hintTextColor = reader.readIntValue();
      } else {
         target.hintTextColor = 0;
      }

      if (hasTextSize) {
         // The int is narrowed to its low 16 bits. For example, 70000 is stored as 4464.
         target.textSize = (short) reader.readIntValue();
      } else {
         target.textSize = 0;
      }

      // Absent softkey text becomes an empty string, while an absent placement string becomes
      // null, so the two setters receive different empty values.
      if (hasClearSoftkeyText) {
         target.setClearSoftkeyText(reader.readStringValue());
      } else {
         target.setClearSoftkeyText("");
      }

      if (hasHintTextSize) {
         target.hintTextSize = (short) reader.readIntValue();
      } else {
         target.hintTextSize = 0;
      }

      if (hasGatewayData) {
         target.gatewayData = reader.readByteValue();
      } else {
         target.gatewayData = 0;
      }

      // The two bounds have separate flags, so either may arrive without the other; an absent
      // bound becomes 0.
      if (hasNumericLowerBound) {
         target.numericLowerBound = reader.readIntValue();
      } else {
         target.numericLowerBound = 0;
      }

      if (hasNumericUpperBound) {
         target.numericUpperBound = reader.readIntValue();
      } else {
         target.numericUpperBound = 0;
      }

      // Byte values are sent offset by 128; -128 marks "not set".
      target.fontWeightIndex = (byte) (hasFontWeightIndex ? reader.readShortField() - 128 : -128);
      // Same offset rule as above: a sent 130 becomes 2. A sent 0 becomes -128, which matches the
      // value stored when the field is absent.
      target.selectedTextColorIndex = (byte) (hasSelectedTextColorIndex ? reader.readShortField() - 128 : -128);

      if (hasTextMaxLength) {
         target.textMaxLength = reader.readIntValue();
      } else {
         target.textMaxLength = 0;
      }

      if (hasCheckedString) {
         target.checkedString = reader.readStringValue();
      } else {
         target.checkedString = null;
      }

      if (hasUncheckedString) {
         target.uncheckedString = reader.readStringValue();
      } else {
         target.uncheckedString = null;
      }

      target.uncheckedStringColor = (byte) (hasUncheckedStringColor ? reader.readShortField() - 128 : -128);
      ((StyledTextComponent) target).alignment = (byte) (hasAlignment ? reader.readShortField() - 128 : -128);

      if (hasLineHeight) {
         target.lineHeight = (short) reader.readIntValue();
      } else {
         target.lineHeight = 0;
      }

      // The placement string is set through its setter in both branches, receiving null when
      // absent.
      if (hasPlacementString) {
         target.setPlacementString(reader.readStringValue());
      } else {
         target.setPlacementString((String) null);
      }

      if (hasFontFamily) {
         target.fontFamily = reader.readStringValue();
      } else {
         target.fontFamily = null;
      }

      if (hasImeOptions) {
         target.iMEOptions = reader.readIntValue();
      } else {
         target.iMEOptions = 0;
      }

      if (hasInputType) {
         target.inputType = reader.readIntValue();
      } else {
         target.inputType = 0;
      }

      if (hasLetterSpacing) {
         target.letterSpacing = (short) reader.readIntValue();
      } else {
         target.letterSpacing = 0;
      }

      if (hasGravity) {
         target.gravity = reader.readIntValue();
      } else {
         target.gravity = 0;
      }

      if (hasErrorString) {
         target.errorString = reader.readStringValue();
      } else {
         target.errorString = null;
      }

      // Paddings and insets are read as single bytes, unlike the corner and border sizes, which
      // are ints narrowed to short.
      if (hasPaddingDip) {
         target.paddingDip = reader.readByteValue();
      } else {
         target.paddingDip = 0;
      }

      if (hasMaxLines) {
         target.maxLines = reader.readIntValue();
      } else {
         target.maxLines = 0;
      }

      if (hasStartPadding) {
         target.startPadding = reader.readByteValue();
      } else {
         target.startPadding = 0;
      }

      if (hasEndPadding) {
         target.endPadding = reader.readByteValue();
      } else {
         target.endPadding = 0;
      }

      if (hasTopPadding) {
         target.topPadding = reader.readByteValue();
      } else {
         target.topPadding = 0;
      }

      // Corner radii, border width and border style are narrowed to short in the same way as
      // textSize.
      if (hasCornerTopLeft) {
         target.cornerTopLeft = (short) reader.readIntValue();
      } else {
         target.cornerTopLeft = 0;
      }

      if (hasCornerTopRight) {
         target.cornerTopRight = (short) reader.readIntValue();
      } else {
         target.cornerTopRight = 0;
      }

      if (hasCornerBottomRight) {
         target.cornerBottomRight = (short) reader.readIntValue();
      } else {
         target.cornerBottomRight = 0;
      }

      if (hasCornerBottomLeft) {
         target.cornerBottomLeft = (short) reader.readIntValue();
      } else {
         target.cornerBottomLeft = 0;
      }

      if (hasCornerRadius) {
         target.cornerRadius = (short) reader.readIntValue();
      } else {
         target.cornerRadius = 0;
      }

      if (hasBorderWidth) {
         target.borderWidth = (short) reader.readIntValue();
      } else {
         target.borderWidth = 0;
      }

      if (hasBorderStyle) {
         target.borderStyle = (short) reader.readIntValue();
      } else {
         target.borderStyle = 0;
      }

      if (hasLeftInset) {
         target.leftInset = reader.readByteValue();
      } else {
         target.leftInset = 0;
      }

      if (hasRightInset) {
         target.rightInset = reader.readByteValue();
      } else {
         target.rightInset = 0;
      }

      if (hasHighlightColor) {
         target.highlightColor = reader.readIntValue();
      } else {
         target.highlightColor = 0;
      }

      if (hasBottomInset) {
         target.bottomInset = reader.readByteValue();
      } else {
         target.bottomInset = 0;
      }

      // Array lengths are sent plus one; a count of 0 means no array.
      if (hasFilterIds) {
         // Example: count 0 gives null, count 1 gives an empty array of length 0, and count 4
         // gives three shorts. The other short-array fields below follow the same rule.
         int count = reader.readTagCount();
         if (count == 0) {
            target.filterIds = null;
         } else {
            int size = count - 1;
            target.filterIds = readShortArray(reader, size);
         }
      } else {
         target.filterIds = null;
      }

      if (hasLineStartIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.lineStartIds = null;
         } else {
            int size = count - 1;
            target.lineStartIds = readShortArray(reader, size);
         }
      } else {
         target.lineStartIds = null;
      }

      if (hasLineEndIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.lineEndIds = null;
         } else {
            int size = count - 1;
            target.lineEndIds = readShortArray(reader, size);
         }
      } else {
         target.lineEndIds = null;
      }

      if (hasWordIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.wordIds = null;
         } else {
            int size = count - 1;
            target.wordIds = readShortArray(reader, size);
         }
      } else {
         target.wordIds = null;
      }

      // selectionAlpha sits between wordIds and charIds because the payload follows flag order,
      // not field type.
      target.selectionAlpha = (byte) (hasSelectionAlpha ? reader.readShortField() - 128 : -128);

      if (hasCharIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.charIds = null;
         } else {
            int size = count - 1;
            target.charIds = readShortArray(reader, size);
         }
      } else {
         target.charIds = null;
      }

      if (hasHintIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.hintIds = null;
         } else {
            int size = count - 1;
            target.hintIds = readShortArray(reader, size);
         }
      } else {
         target.hintIds = null;
      }

      if (hasSpanIds) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.spanIds = null;
         } else {
            int size = count - 1;
            target.spanIds = readShortArray(reader, size);
         }
      } else {
         target.spanIds = null;
      }

      // Tags use the same count rule but hold strings, growing their array in the same bounded
      // steps as readShortArray.
      if (hasTags) {
         int count = reader.readTagCount();
         if (count == 0) {
            target.tags = null;
         } else {
            int size = count - 1;
            // The initial capacity is min(size, 16). For example, size 5 allocates exactly 5 slots
            // and never grows.
            String[] values = new String[nextCapacity(0, size)];
            for (int n = 0; n < size; n++) {
               // The array grows only when the slot about to be written lies past its end.
               if (n == values.length) {
                  values = Arrays.copyOf(values, nextCapacity(values.length, size));
               }
               values[n] = reader.readStringValue();
            }
            target.tags = values;
         }
      } else {
         target.tags = null;
      }

      if (hasSortOrder) {
         target.sortOrder = (short) reader.readIntValue();
      } else {
         target.sortOrder = 0;
      }

      // Cell list layout: a count offset by one, then two bits per cell for all cells, then, for
      // each changed cell in index order, its own flag group followed by its values.
      if (hasCells) {
         int count = reader.readTagCount();
         if (count == 0) {
            // A count of 0 and an absent flag both end with clearCells followed by cells set to
            // null.
            target.clearCells();
            target.cells = null;
         } else {
            int size = count - 1;
            // removed is kept the same length as changed and grown together with it, so both are
            // indexable by the same n.
            boolean[] changed = new boolean[nextCapacity(0, size)];
            boolean[] removed = new boolean[changed.length];
            // Two flag bits per cell: changed, removed.
            byte cellFlags = 0;
            for (int n = 0; n < size; n++) {
               if (n == changed.length) {
                  int grown = nextCapacity(changed.length, size);
                  changed = Arrays.copyOf(changed, grown);
                  removed = Arrays.copyOf(removed, grown);
               }
               // Cell n uses bits 2n and 2n+1 of the running cell flags. For example, cell 3 reads
               // its changed bit at 6 and its removed bit at 7.
               int cellBit = n << 1;
               cellFlags = BitFlags.readFlagByte(cellFlags, cellBit, reader);
               changed[n] = BitFlags.isFlagSet(cellFlags, cellBit);
               removed[n] = BitFlags.isFlagSet(cellFlags, cellBit + 1);
            }

            // A fresh array is installed on each read, so no CellData from an earlier read carries
            // over; only cells built from this update exist afterwards.
            CellData[] cells = new CellData[size];
            target.clearCells();
            target.cells = cells;

            for (int n = 0; n < size; n++) {
               // Every slot not marked removed gets a new CellData before any of its values are
               // read.
               if (cells[n] == null && !removed[n]) {
                  cells[n] = new CellData();
               }

               // Only cells flagged changed read anything more; an unchanged cell that is not
               // removed keeps its CellData as constructed.
               if (changed[n]) {
                  CellData cell = cells[n];
                  int cellBit = 0;
                  byte sourceFlags;
                  boolean hasSourceId;
                  // From version 1410, each changed cell starts its own flag group at bit 0. Below
                  // that version no cell flags or values are read, and all three fields reset to
                  // 0.
                  if (version >= 1410) {
                     sourceFlags = BitFlags.readFlagByte((byte) 0, 0, reader);
                     hasSourceId = BitFlags.isFlagSet(sourceFlags, 0);
                     cellBit = 1;
                  } else {
                     sourceFlags = 0;
                     hasSourceId = false;
                  }

                  boolean hasWidthDip;
                  if (version >= 1410) {
                     sourceFlags = BitFlags.readFlagByte(sourceFlags, cellBit, reader);
                     hasWidthDip = BitFlags.isFlagSet(sourceFlags, cellBit);
                     cellBit++;
                  } else {
                     hasWidthDip = false;
                  }

                  // This is the last cell flag, so cellBit is not advanced. The values that follow
                  // come in the order sourceId, width, height.
                  boolean hasHeightDip = version >= 1410 ? BitFlags.isFlagSet(BitFlags.readFlagByte(sourceFlags, cellBit, reader), cellBit) : false;

                  // A cell's values follow directly after its own flags, before the next cell's
                  // flags.
                  if (hasSourceId) {
                     cell.sourceId = reader.readInt64();
                  } else {
                     cell.sourceId = 0L;
                  }

                  if (hasWidthDip) {
                     cell.widthDip = (short) reader.readIntValue();
                  } else {
                     cell.widthDip = 0;
                  }

                  if (hasHeightDip) {
                     cell.heightDip = (short) reader.readIntValue();
                  } else {
                     cell.heightDip = 0;
                  }
               }

               // Removal is applied last, so a removed slot is null in the installed array.
               if (removed[n]) {
                  cells[n] = null;
               }
            }
         }
      } else {
         // Without the cells flag the list is cleared, whereas the image caches persist when their
         // flags are absent.
         CellData[] cells = null;
         target.clearCells();
         target.cells = cells;
      }

      if (hasContentDescription) {
         target.contentDescription = reader.readStringValue();
      } else {
         target.contentDescription = null;
      }

      if (hasCursorColor) {
         target.cursorColor = reader.readIntValue();
      } else {
         target.cursorColor = 0;
      }

      if (hasNativeTextInputTag) {
         target.nativeTextInputTag = reader.readStringValue();
      } else {
         target.nativeTextInputTag = null;
      }

      // Absent editable text becomes an empty string. In both branches clearEditableText runs
      // before the assignment.
      if (hasEditableText) {
         String text = reader.readStringValue();
         target.clearEditableText();
         target.editableText = text;
      } else {
         target.clearEditableText();
         target.editableText = "";
      }

      // The prefill key is 0 when absent, and on every read it is assigned after
      // clearInputBoxPrefillKey.
      int prefillKey = hasInputBoxPrefillKey ? reader.readIntValue() : 0;
      target.clearInputBoxPrefillKey();
      target.inputBoxPrefillKey = prefillKey;

      if (hasUnderlineColor) {
         target.underlineColor = reader.readIntValue();
      } else {
         target.underlineColor = 0;
      }

      if (hasSelectionHandleColor) {
         target.selectionHandleColor = reader.readIntValue();
      } else {
         // An absent handle color falls back to a fixed non-zero constant, not 0 as for the other
         // colors.
         target.selectionHandleColor = -855638017;
      }

      // Derived settings: editable takes editableByDefault only when it is unset. focusable and
      // clickable become true only when unset and their default bit is on; otherwise they keep
      // their value, which may be null.
      if (target.editable == null) {
         target.editable = target.editableByDefault;
      }

      if (target.focusable == null && target.focusableByDefault) {
         target.focusable = true;
      }

      if (target.clickable == null && target.clickableByDefault) {
         target.clickable = true;
      }

      // allTextSelectedFlag is recomputed from two bits read above. It is true only when
      // selectAllOnFocus is on and keepSelectionOnFocus is off; for example, both on gives false.
      if (target.selectAllOnFocus && !target.keepSelectionOnFocus) {
         target.clearAllTextSelectedFlag();
         target.allTextSelectedFlag = true;
      } else {
         target.clearAllTextSelectedFlag();
         target.allTextSelectedFlag = false;
      }

      // The display text comes from extras under key 97 whenever the map has that key, even if the
      // mapped value is null. With no map, or no such key, it falls back to defaultText.
      Map attributes = target.extras;
      String text;
      if (attributes != null) {
         Integer key = 97;
         if (attributes.containsKey(key)) {
            text = (String) target.extras.get(key);
         } else {
            text = ((TextComponent) target).defaultText;
         }
      } else {
         text = ((TextComponent) target).defaultText;
      }

      // The mode is applied before the text, and applyText receives false as its last argument.
      target.applyMode(target.mode);
      Table.applyText(target, text, false);
   }

   /**
    * Computes the next capacity: double the current length but at least 16, never more than the
    * final size. The doubling is done in long, so a large length cannot overflow. Example for size
    * 40: 16, then 32, then 40.
    */
   private static int nextCapacity(int length, int size) {
      return (int) Math.min((long) size, Math.max(16L, length * 2L));
   }

   /**
    * Reads size ints, storing each as a short narrowed to its low 16 bits. Allocation starts at no
    * more than 16 slots and grows only as elements are actually read, so a large count from the
    * input is not allocated in one step. Each step is capped at size, so the returned array's
    * length equals size exactly, and size 0 returns an empty array.
    */
   private static short[] readShortArray(WireInput reader, int size) {
      short[] ids = new short[nextCapacity(0, size)];
      for (int n = 0; n < size; n++) {
         if (n == ids.length) {
            ids = Arrays.copyOf(ids, nextCapacity(ids.length, size));
         }
         ids[n] = (short) reader.readIntValue();
      }
      return ids;
   }
}
