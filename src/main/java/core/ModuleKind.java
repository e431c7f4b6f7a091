package core;

/**
 * App modules that start-up code refers to by kind; name is the module's registry name.
 */
public enum ModuleKind {
    WATLS("watls"),
    BROWSER("java.com.facebook.litf.inappbrowser");

    public final String name;

    ModuleKind(String name) {
        this.name = name;
    }
}
