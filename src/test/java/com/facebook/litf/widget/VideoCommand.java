package com.facebook.litf.widget;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The play-video screen command's arguments (command 78), as MScreen reads them. */
final class VideoCommand {
    private VideoCommand() {
    }

    static byte[] args(String id, String source, int anchor, int flags) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(id);
        out.writeUTF(source);
        out.writeLong(0);
        out.writeByte(anchor);
        out.writeInt(10000);
        out.writeInt(320);
        out.writeInt(240);
        out.writeByte(flags);
        out.writeUTF("");
        out.writeUTF("");
        out.writeByte(0);
        return bytes.toByteArray();
    }
}
