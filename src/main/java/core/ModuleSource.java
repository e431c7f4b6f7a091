package core;

import java.io.File;

/**
 * Where a module's files live (under the app's files directory), with the recorder that counts
 * the calls made on its behalf.
 */
public final class ModuleSource {
    public final File directory;
    public final CallRecorder recorder;

    public ModuleSource(File filesDir, CallRecorder recorder) {
        this.directory = filesDir;
        this.recorder = recorder;
    }
}
