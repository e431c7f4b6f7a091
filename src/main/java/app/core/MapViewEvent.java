package app.core;

/**
 * Posted by the map command: shows a map at the given place and zoom (coordinates in millionths
 * of a degree), with the command's filters (MainUiController.showMap).
 */
public final class MapViewEvent implements Runnable {
    public final MainUiController ui;
    public final boolean excludeAdultImages;
    public final String tags;
    public final int mediaType;
    public final String countryCode;
    public final int value;
    public final int latitude;
    public final int longitude;
    public final long timestamp;
    public final long privateKey;
    public final int zoom;
    public final byte[] payload;

    public MapViewEvent(MainUiController ui, boolean excludeAdultImages, String tags, int mediaType, String countryCode,
                        int value, int latitude, int longitude, long timestamp, long privateKey, int zoom, byte[] payload) {
        this.ui = ui;
        this.excludeAdultImages = excludeAdultImages;
        this.tags = tags;
        this.mediaType = mediaType;
        this.countryCode = countryCode;
        this.value = value;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.privateKey = privateKey;
        this.zoom = zoom;
        this.payload = payload;
    }

    @Override
    public void run() {
        ui.showMap(this);
    }
}
