package app.core;

// Opens files in the app's private files directory through the app context.
public final class FileOpener extends BaseFileOpener { }
