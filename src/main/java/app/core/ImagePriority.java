package app.core;

/** How soon an image request is served: prefetches are LOW, MEDIUM or HIGH as the gateway says. */
public enum ImagePriority {
    LOW,
    MEDIUM,
    HIGH
}
