/*
 * Checks a path and, if asked, deletes it as a file or recursively as a directory, then sends a
 * type-205 message that carries one packed status value.
 */
package app.core;

import java.io.File;

public final class FilesystemTask implements Runnable
{
    public static final String __redex_internal_original_name = "com.facebook.litf.session.commands.FilesystemCommandHandler$1";
    public final String path;
    public final boolean deleteDir;
    public final boolean deleteFile;
    public final CallSession reply;
    
    public FilesystemTask(final String path, final boolean deleteFile, final boolean deleteDir, final CallSession reply) {
        this.path = path;
        this.deleteFile = deleteFile;
        this.deleteDir = deleteDir;
        this.reply = reply;
    }
    
    @Override
    public final void run() {
        final File file = new File(this.path);
        // Held as an int so it can be OR-ed in directly as status bit 1.
        final int exists = file.exists() ? 1 : 0;
        final boolean directory = file.isDirectory();
        boolean deleted = false;
        if (exists != 0) {
            if (file.isFile() && this.deleteFile) {
                deleted = file.delete();
            }
            // The directory flag is read before deletion, so a deleted directory still reports bit
            // 2. For example, an existing directory removed with deleteDir gives 1|2|4 = 7, and a
            // missing path gives 0.
            if (directory && this.deleteDir) {
                deleted = FileUtils.deleteRecursively(file);
            }
        }
        final ByteBuilder create = MessageFactory.create(205);
        // Status bits: 1 = exists, 2 = directory, 4 = deleted.
        PacketWriter.writeLength(exists | (directory ? 2 : 0) | (deleted ? 4 : 0), create);
        PacketSender.send(create);
    }
}
