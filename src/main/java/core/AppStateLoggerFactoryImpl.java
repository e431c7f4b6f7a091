package core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes state files as buffered UTF-8 text, replacing what the file held.
 */
public final class AppStateLoggerFactoryImpl extends AppStateLoggerFactory {

    @Override
    public Writer openLog(File file) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false),
                StandardCharsets.UTF_8));
    }
}
