package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Writes a boolean setting that must be readable at the very start of the next launch, before
 * any preferences load: as a marker file in the files directory, present when true.
 */
public final class PrefWriter {

    public static void write(Context context, String key, boolean value) {
        File file = new File(context.getFilesDir(), key);
        try {
            if (value) {
                file.createNewFile();
            } else {
                file.delete();
            }
        } catch (IOException e) {
            // The marker keeps its previous state; the next config write tries again.
            Log2.w("PrefWriter", "Could not write " + key + ": " + e);
        }
    }
}
