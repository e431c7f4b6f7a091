package com.facebook.litf.notification;

import java.io.Serializable;

/**
 * What is logged about one shown push: its id, kind, the server's logging data and whether it was
 * shown with an image. Carried in the dismiss intent so the dismissal can be logged.
 */
public final class NotificationLogObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String pushNotifId;
    public final String type;
    public final String data;
    public boolean hasImage;

    public NotificationLogObject(String pushNotifId, String type, String data) {
        this.pushNotifId = pushNotifId;
        this.type = type;
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
