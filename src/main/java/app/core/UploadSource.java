package app.core;

/**
 * Where an uploaded media item came from, as the reliability log reports it.
 */
public enum UploadSource {
    UNKNOWN,
    GALLERY,
    CAMERA,
    VOICE_RECORDING;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
