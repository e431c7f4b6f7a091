/*
 * Holds a composer spec's field-name table: nineteen option names in alphabetical order, a BitSet
 * sized to match, and two mutable references for a delegate and a screen context.
 */
package app.core;

import java.util.BitSet;

public final class ComposerFieldSpec extends FieldSpecBase {
        public final String[] fieldNames;
        public final BitSet setFields;
        public ComposerDelegate screenDelegate;
        public ScreenContext windowHost;

        public ComposerFieldSpec() {
            this.fieldNames = new String[]{"composerScreenId", "creationSessionId", "destinationSurface", "doneButtonNavigateBackActionId", "extraTileItemsEncodedJson", "isAddMorePhotos", "isMultiSelectionEnabled", "maxSelectedImageCount", "maxSelectedVideoCount", "mediaIds", "mediaPickerSessionId", "mediaUploadType", "nextButtonBackgroundColor", "nextButtonText", "nextButtonTextColor", "thumbnailAspectRatio", "videoAutoTrimmingDuration", "videoUploadFileSizeLimitInBytes", "windowManager"};
            // Capacity 19 matches the nineteen entries of fieldNames.
            this.setFields = new BitSet(19);
        }
    }
