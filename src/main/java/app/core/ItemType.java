package app.core;

/**
 * Kind of a media picker tile: a photo or video from the device, the camera and camcorder tiles,
 * or an extra tile that runs an action.
 */
public enum ItemType {
    PHOTO,
    VIDEO,
    CAMERA,
    CAMCORDER,
    EXTRA
}
