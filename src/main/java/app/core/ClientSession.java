package app.core;

/**
 * The client session whose screen is showing: the screen and the properties of the model it was
 * drawn from (property 185 names the open message thread).
 */
public final class ClientSession {
    public final Screen screen;

    public ClientSession(Screen screen) {
        this.screen = screen;
    }

    /**
     * The screen on display and its model.
     */
    public static final class Screen {
        public final Model model;

        public Screen(Model model) {
            this.model = model;
        }
    }

    /**
     * The model a screen was built from, read through its numbered properties.
     */
    public static final class Model {
        public final PropertiesReader properties;

        public Model(PropertiesReader properties) {
            this.properties = properties;
        }
    }
}
