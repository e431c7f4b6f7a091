package app.core;

/**
 * Optional parts of the app whose presence the login message reports, each found by one class.
 */
public enum Component {
    BROWSER(1, "com.facebook.browser.lite.ipc.BrowserLiteCallback"),
    OKHTTP(2, "okhttp3.OkHttpClient");

    public final int id;
    public final String className;

    Component(int id, String className) {
        this.id = id;
        this.className = className;
    }
}
