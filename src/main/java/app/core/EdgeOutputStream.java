package app.core;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The socket stream of a connection that goes through the edge: before the first packet byte it
 * writes the EdgeHeaders once, as the four ASCII bytes "EDGE", a two-byte big-endian length, and
 * that many bytes of UTF-8 lines:
 * <pre>
 * server: &lt;address&gt;                      (when there is one)
 * route: &lt;name&gt; &lt;address&gt;                (one per route)
 * record: &lt;id&gt; &lt;hex key&gt;[;&lt;hex secret&gt;]   (one per client record, in id order)
 * </pre>
 * Everything after that is the packets, unchanged.
 */
public final class EdgeOutputStream extends FilterOutputStream {
    public final EdgeHeaders headers;
    private boolean headersWritten;

    public EdgeOutputStream(OutputStream out, EdgeHeaders headers) {
        super(out);
        this.headers = headers;
    }

    @Override
    public synchronized void write(int b) throws IOException {
        writeHeadersOnce();
        out.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        writeHeadersOnce();
        out.write(b, off, len);
    }

    @Override
    public synchronized void flush() throws IOException {
        writeHeadersOnce();
        out.flush();
    }

    private void writeHeadersOnce() throws IOException {
        if (headersWritten) {
            return;
        }
        headersWritten = true;
        StringBuilder text = new StringBuilder();
        if (headers.serverAddress != null) {
            text.append("server: ").append(headers.serverAddress).append('\n');
        }
        if (headers.routeNames != null) {
            for (int i = 0; i < headers.routeNames.size(); i++) {
                Object address = headers.routeAddresses != null && i < headers.routeAddresses.size()
                        ? headers.routeAddresses.get(i) : null;
                text.append("route: ").append(headers.routeNames.get(i)).append(' ').append(address).append('\n');
            }
        }
        if (headers.clientRecords != null) {
            for (java.util.Map.Entry<String, ClientRecord> entry : headers.clientRecords.records.entrySet()) {
                ClientRecord record = entry.getValue();
                text.append("record: ").append(entry.getKey()).append(' ').append(hex(record.publicKey));
                if (record.secret != null) {
                    text.append(';').append(hex(record.secret));
                }
                text.append('\n');
            }
        }
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream block = new ByteArrayOutputStream(body.length + 6);
        block.write(new byte[] {'E', 'D', 'G', 'E'});
        ShortWriter.write((short) body.length, block);
        block.write(body);
        out.write(block.toByteArray());
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            s.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return s.toString();
    }
}
