/*
 * Stores a media picker's configuration as public fields with defaults, and exposes them through a
 * pair of methods keyed by string. getOption boxes the matching field, and setOption casts the
 * incoming Object and narrows numbers to the field's type. Keys not handled here fall through to
 * BaseProps, so callers see one combined option namespace. Both methods are final, so subclasses
 * cannot add keys by overriding them.
 */
package app.core;

public abstract class MediaPickerOptionsBase extends BaseProps implements ComponentNodeChild {
   /**
    * Action ids are shorts defaulting to 0; setOption fills them with Number.shortValue, so values
    * outside -32768..32767 wrap.
    */
   public short successActionId = 0;
   /**
    * Held by reference: setOption stores the caller's array and getOption hands back that same
    * array, so edits made through either side are shared.
    */
   public long[] mediaIds = null;
   public int composerScreenId = 0;
   public String extraTileItemsEncoded = null;
   public short cancelActionId = 0;
   public short errorActionId = 0;
   public short spaceErrorActionId = 0;
   public short videoWillBeAutoTrimmedActionId = 0;
   public int videoAutoTrimmingDuration = 0;
   public short exceedVideoUploadSizeActionId = 0;
   public int videoUploadSizeLimitInBytes = 0;
   public String mediaPickerSessionId = null;
   public String mediaPickerCreationSessionId = null;
   public String mediaPickerDestinationSurface = null;
   public CacheEntry header = null;
   public boolean useActionIdFallbackRecycledEvent = false;
   public String mediaPickerName = null;
   /**
    * Unlike most fields these defaults are not zero: upload type 1, aspect ratio 1.0, both button
    * colors -1 and both selection limits 1.
    */
   public byte mediaUploadType = 1;
   public float thumbnailAspectRatio = 1.0F;
   public String doneButtonText = null;
   public int doneButtonBackgroundColor = -1;
   public int doneButtonTextColor = -1;
   public boolean addMorePhotos = false;
   public boolean enableMultiSelection = false;
   public int maxSelectedImageCount = 1;
   public int maxSelectedVideoCount = 1;
   public short exceedMaxPhotoSelectedActionId = 0;
   public short exceedMaxVideoSelectedActionId = 0;
   public short canNotSelectVideoInPhotoModeActionId = 0;
   public short canNotSelectPhotoInVideoModeActionId = 0;
   public short doneButtonNavigateBackActionId = 0;

   /**
    * Maps an option key to the field it reads; primitives come back boxed (an int field returns an
    * Integer, a short field a Short), and an unknown key is answered by the superclass.
    */
   @Override
   public final Object getOption(String name) {
      return switch (name) {
         case "mediaIds" -> this.mediaIds;
         case "composerScreenId" -> this.composerScreenId;
         // Several keys differ from the field they touch: this key reads extraTileItemsEncoded,
         // and the file-size limit and several action-id keys below are also spelled differently
         // from their fields.
         case "extraTileItemsEncodedJson" -> this.extraTileItemsEncoded;
         case "videoAutoTrimmingDuration" -> this.videoAutoTrimmingDuration;
         case "videoUploadFileSizeLimitInBytes" -> this.videoUploadSizeLimitInBytes;
         case "mediaUploadType" -> this.mediaUploadType;
         case "thumbnailAspectRatio" -> this.thumbnailAspectRatio;
         case "successActionId" -> this.successActionId;
         case "cancelActionId" -> this.cancelActionId;
         case "errorActionId" -> this.errorActionId;
         case "spaceErrorActionId" -> this.spaceErrorActionId;
         case "videoWillBeAutoTrimmedActionId" -> this.videoWillBeAutoTrimmedActionId;
         case "exceedVideoUploadFileSizeLimitActionId" -> this.exceedVideoUploadSizeActionId;
         case "mediaPickerSessionId" -> this.mediaPickerSessionId;
         case "mediaPickerCreationSessionId" -> this.mediaPickerCreationSessionId;
         case "mediaPickerDestinationSurface" -> this.mediaPickerDestinationSurface;
         case "header" -> this.header;
         case "useActionIdFallbackRecycledEvent" -> this.useActionIdFallbackRecycledEvent;
         case "mediaPickerName" -> this.mediaPickerName;
         case "doneButtonText" -> this.doneButtonText;
         case "doneButtonBackgroundColor" -> this.doneButtonBackgroundColor;
         case "doneButtonTextColor" -> this.doneButtonTextColor;
         case "addMorePhotos" -> this.addMorePhotos;
         case "enableMultiSelection" -> this.enableMultiSelection;
         case "maxSelectedImageCount" -> this.maxSelectedImageCount;
         case "maxSelectedVideoCount" -> this.maxSelectedVideoCount;
         case "exceedMaxPhotoSelectedActionId" -> this.exceedMaxPhotoSelectedActionId;
         case "exceedMaxVideoSelectedActionId" -> this.exceedMaxVideoSelectedActionId;
         // The key says "PhotoSelectionMode" while the field says "PhotoMode"; setOption uses the
         // same key, so reads and writes stay in step.
         case "canNotSelectVideoInPhotoSelectionModeActionId" -> this.canNotSelectVideoInPhotoModeActionId;
         case "canNotSelectPhotoInVideoSelectionModeActionId" -> this.canNotSelectPhotoInVideoModeActionId;
         case "doneButtonNavigateBackActionId" -> this.doneButtonNavigateBackActionId;
         // Only reached for keys not matched above; BaseProps decides what an unknown name
         // returns.
         default -> super.getOption(name);
      };
   }

   /**
    * Writes the field named by the key. Numeric fields accept any Number and convert it, so an
    * Integer, Long or Double all work. A null or non-Number value throws NullPointerException or
    * ClassCastException from the unboxing or the cast. Keys must be spelled exactly as in
    * getOption for a value to round-trip.
    */
   @Override
   public final void setOption(String name, Object value) {
      switch (name) {
         case "mediaIds":
            // No copy is made, and a null value is stored as null.
            this.mediaIds = (long[])value;
            break;
         case "composerScreenId":
            this.composerScreenId = ((Number)value).intValue();
            break;
         case "extraTileItemsEncodedJson":
            this.extraTileItemsEncoded = (String)value;
            break;
         case "videoAutoTrimmingDuration":
            this.videoAutoTrimmingDuration = ((Number)value).intValue();
            break;
         case "videoUploadFileSizeLimitInBytes":
            this.videoUploadSizeLimitInBytes = ((Number)value).intValue();
            break;
         case "mediaUploadType":
            // byteValue keeps the low eight bits: 1 stays 1, but 300 becomes 44.
            this.mediaUploadType = ((Number)value).byteValue();
            break;
         case "thumbnailAspectRatio":
            // floatValue can lose precision from a Double; for example, 0.1 is stored as the
            // nearest float.
            this.thumbnailAspectRatio = ((Number)value).floatValue();
            break;
         case "successActionId":
            // shortValue wraps: 40000 is stored as -25536, since 40000 - 65536 = -25536.
            this.successActionId = ((Number)value).shortValue();
            break;
         case "cancelActionId":
            this.cancelActionId = ((Number)value).shortValue();
            break;
         case "errorActionId":
            this.errorActionId = ((Number)value).shortValue();
            break;
         case "spaceErrorActionId":
            this.spaceErrorActionId = ((Number)value).shortValue();
            break;
         case "videoWillBeAutoTrimmedActionId":
            this.videoWillBeAutoTrimmedActionId = ((Number)value).shortValue();
            break;
         case "exceedVideoUploadFileSizeLimitActionId":
            this.exceedVideoUploadSizeActionId = ((Number)value).shortValue();
            break;
         case "mediaPickerSessionId":
            this.mediaPickerSessionId = (String)value;
            break;
         case "mediaPickerCreationSessionId":
            this.mediaPickerCreationSessionId = (String)value;
            break;
         case "mediaPickerDestinationSurface":
            this.mediaPickerDestinationSurface = (String)value;
            break;
         case "header":
            // The cast only checks the type; a null value clears the header.
            this.header = (CacheEntry)value;
            break;
         case "useActionIdFallbackRecycledEvent":
            // Unboxing means a null value here throws NullPointerException instead of resetting
            // the flag to false.
            this.useActionIdFallbackRecycledEvent = (Boolean)value;
            break;
         case "mediaPickerName":
            this.mediaPickerName = (String)value;
            break;
         case "doneButtonText":
            this.doneButtonText = (String)value;
            break;
         case "doneButtonBackgroundColor":
            this.doneButtonBackgroundColor = ((Number)value).intValue();
            break;
         case "doneButtonTextColor":
            this.doneButtonTextColor = ((Number)value).intValue();
            break;
         case "addMorePhotos":
            this.addMorePhotos = (Boolean)value;
            break;
         case "enableMultiSelection":
            this.enableMultiSelection = (Boolean)value;
            break;
         case "maxSelectedImageCount":
            // No range check: zero or negative limits are stored as given.
            this.maxSelectedImageCount = ((Number)value).intValue();
            break;
         case "maxSelectedVideoCount":
            this.maxSelectedVideoCount = ((Number)value).intValue();
            break;
         case "exceedMaxPhotoSelectedActionId":
            this.exceedMaxPhotoSelectedActionId = ((Number)value).shortValue();
            break;
         case "exceedMaxVideoSelectedActionId":
            this.exceedMaxVideoSelectedActionId = ((Number)value).shortValue();
            break;
         case "canNotSelectVideoInPhotoSelectionModeActionId":
            this.canNotSelectVideoInPhotoModeActionId = ((Number)value).shortValue();
            break;
         case "canNotSelectPhotoInVideoSelectionModeActionId":
            this.canNotSelectPhotoInVideoModeActionId = ((Number)value).shortValue();
            break;
         case "doneButtonNavigateBackActionId":
            this.doneButtonNavigateBackActionId = ((Number)value).shortValue();
            break;
         default:
            // Unrecognised keys go to BaseProps, so a misspelled key is passed on rather than
            // rejected here.
            super.setOption(name, value);
      }
   }
}
