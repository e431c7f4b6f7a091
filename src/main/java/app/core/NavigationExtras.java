package app.core;

/** Data the gateway sends along with a navigation, handed to the screen that is shown. */
public final class NavigationExtras {
    public final String data;

    public NavigationExtras(String data) {
        this.data = data;
    }
}
