/*
 * Stands in for the app's gateway server: the remote server the client keeps one TCP connection
 * to, which receives the client's login message and packets and sends it the app packets that
 * drive its screens. The real server can't be had, so this plain program speaks the client's own
 * framing, as the client's code writes it (Packet.writeTo / writeWithPayload, HeaderedPacket,
 * EdgeOutputStream, LoginSession.buildLoginMessage). It checks no login and has no content of its
 * own: it prints what the client sends and sends what it is given.
 *
 * Run:  java stubs/gateway/GatewayStandIn.java PORT [FILE]
 *   Listens on 127.0.0.1:PORT and serves one client connection at a time (a reconnecting client
 *   is accepted again). App packets to send are read from FILE when given, else from standard
 *   input; packets given while no client is connected wait and go out, in order, after the next
 *   client's login message.
 *
 * Frames (both directions):
 *   u16 length (big-endian): the bytes that follow, header and payload; a length word with the
 *       high bit set marks a compressed frame (0x8000 then a u16 length, or length | 0x8000)
 *       whose bytes are a zlib stream of a frame body without the length word
 *   varint type (base-128, low group first)
 *   type 1 only: u32 sequence id, u64 timestamp, u64 -1, u64 version, u16 priority
 *   u64 sequence, u32 (tag << 16 | flags)
 *   payload
 * A client that goes through the edge first sends "EDGE", a u16 length and that many bytes of
 * "name: value" lines; they are printed.
 *
 * Printed per packet from the client:  packet type=T length=L payload=N [seq=S tag=G flags=F]
 * and for the login message (type 0) its fields, one per line, in the order buildLoginMessage
 * writes them.
 *
 * Input, one command per line ('#' starts a comment, blank lines are skipped):
 *   TYPE HEX                 one packet: type TYPE (decimal) with the payload HEX (hex digits,
 *                            spaces allowed, "-" or nothing for an empty payload)
 *   TYPE/TAG/FLAGS HEX       the same with the header's tag and flags (decimal)
 *   P1 ; P2 ; ...            several packets (each "TYPE HEX") sent together in one write
 *   split P                  one packet sent in two writes, the second 200 ms after the first
 *   wait MS                  pause before the next command
 *   close                    close the client's connection (the client reconnects)
 * Example:  12 0a0b0c ; 13 -      sends packet 12 (3 bytes) and packet 13 (empty) in one write.
 */
package gateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class GatewayStandIn {
    private final Object lock = new Object();
    /** Commands waiting for a client whose login message has arrived. */
    private final List<String> waiting = new ArrayList<>();
    private Socket client;
    private boolean loggedIn;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java GatewayStandIn.java PORT [FILE]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        GatewayStandIn standIn = new GatewayStandIn();
        Reader input = args.length > 1
                ? new FileReader(args[1], StandardCharsets.UTF_8)
                : new InputStreamReader(System.in, StandardCharsets.UTF_8);
        Thread inputThread = new Thread(() -> standIn.readCommands(new BufferedReader(input)), "input");
        inputThread.setDaemon(true);
        inputThread.start();
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            log("listening on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                log("client connected from " + socket.getRemoteSocketAddress());
                standIn.serve(socket);
                log("client disconnected");
            }
        }
    }

    private static void log(String line) {
        synchronized (System.out) {
            System.out.println(line);
            System.out.flush();
        }
    }

    // ---- client to stand-in ----

    private void serve(Socket socket) {
        synchronized (lock) {
            client = socket;
            loggedIn = false;
        }
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            boolean first = true;
            while (true) {
                int high = in.read();
                if (high < 0) {
                    return;
                }
                int low = in.read();
                if (low < 0) {
                    throw new EOFException("stream ended inside a frame length");
                }
                if (first && high == 'E' && low == 'D') {
                    readEdgeHeaders(in);
                    first = false;
                    continue;
                }
                first = false;
                int word = (high << 8) | low;
                byte[] body;
                boolean compressed = (word & 0x8000) != 0;
                if (!compressed) {
                    body = new byte[word];
                    in.readFully(body);
                } else {
                    int length = word == 0x8000 ? in.readUnsignedShort() : word & 0x7fff;
                    byte[] bytes = new byte[length];
                    in.readFully(bytes);
                    body = inflate(bytes);
                }
                onFrame(body, compressed);
            }
        } catch (IOException | RuntimeException e) {
            log("connection error: " + e);
        } finally {
            synchronized (lock) {
                client = null;
                loggedIn = false;
            }
        }
    }

    private static void readEdgeHeaders(DataInputStream in) throws IOException {
        byte[] rest = new byte[2];
        in.readFully(rest);
        if (rest[0] != 'G' || rest[1] != 'E') {
            throw new IOException("bad edge header magic");
        }
        byte[] text = new byte[in.readUnsignedShort()];
        in.readFully(text);
        log("edge headers:");
        for (String line : new String(text, StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                log("  " + line);
            }
        }
    }

    private void onFrame(byte[] body, boolean compressed) {
        Reader2 r = new Reader2(body);
        int type = r.varint();
        String extra = "";
        if (type == 1) {
            extra = " sequenceId=" + r.i32() + " timestamp=" + r.i64() + " constant=" + r.i64()
                    + " version=" + r.i64() + " priority=" + r.i16();
        }
        long sequence = r.i64();
        int word = r.i32();
        int payloadLength = body.length - r.pos;
        log("packet type=" + type + " length=" + body.length + " payload=" + payloadLength
                + " seq=" + sequence + " tag=" + ((word >>> 16) & 0xffff) + " flags=" + (word & 0xffff)
                + (compressed ? " compressed" : "") + extra);
        if (type == 0) {
            try {
                printLogin(r);
            } catch (RuntimeException e) {
                log("  (login message ends early: " + e + ")");
            }
            List<String> ready;
            synchronized (lock) {
                loggedIn = true;
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (String command : ready) {
                runCommand(command);
            }
        } else if (payloadLength > 0) {
            log("  payload " + hex(body, r.pos, payloadLength));
        }
    }

    /** The login message's fields in the order LoginSession.buildLoginMessage writes them. */
    private static void printLogin(Reader2 r) {
        field("versionCode", r.i32());
        field("clientId", r.i64());
        field("screenWidth", r.i16());
        field("screenHeight", r.i16());
        field("freeMemory", r.i64());
        field("totalMemory", r.i64());
        field("reserved", r.u8());
        field("networkClass", r.u8());
        field("networkSubtype", r.u8());
        field("appVersionCode", r.i32());
        field("reserved", r.i16());
        field("reserved", r.i32());
        field("reserved", r.i32());
        field("clientTimeMillis", r.i64());
        field("loginFlags", r.u8());
        field("reserved", r.str());
        field("protocolVersion", r.u8());
        field("appVersion", r.str());
        int hasProxy = r.u8();
        field("hasProxy", hasProxy);
        if (hasProxy != 0) {
            field("proxyHost", r.str());
            field("proxyUser", r.str());
            field("proxyPassword", r.str());
        }
        int hasLocales = r.i16();
        field("hasLocales", hasLocales);
        if (hasLocales > 0) {
            int count = r.i16();
            field("localeCount", count);
            for (int i = 0; i < count; i++) {
                field("locale[" + i + "]", r.str());
            }
        }
        field("reserved", r.i64());
        field("reserved", r.i64());
        field("capabilities", r.i64());
        field("dpiSetting", r.i16());
        field("deviceId", r.str());
        field("reserved", r.i32());
        field("perfTimestamp", r.i32());
        field("deviceModel", r.str());
        field("userAgent", r.str());
        field("osVersion", r.str());
        field("densityDpi", r.i16());
        field("reserved", r.u8());
        int fontEntries = r.varint();
        field("fontCacheEntries", fontEntries);
        for (int i = 0; i < fontEntries; i++) {
            field("fontCache[" + i + "]", "key=" + r.u8() + " valueLength=" + r.i16());
        }
        field("fontCacheCrc", r.i32());
        field("fontVersion", r.i32());
        field("configVersion", r.i32());
        int groups = r.u8();
        field("settingGroups", groups);
        for (int g = 0; g < groups; g++) {
            int group = r.i32();
            int settings = r.u8();
            field("settingGroup", group + " (" + settings + " settings)");
            for (int s = 0; s < settings; s++) {
                int key = r.i32();
                int tag = r.u8();
                Object value;
                switch (tag) {
                    case 1:
                        value = r.u8() != 0;
                        break;
                    case 2:
                        value = r.i32();
                        break;
                    case 3:
                        value = "\"" + r.str() + "\"";
                        break;
                    default:
                        throw new IllegalStateException("unknown setting tag " + tag);
                }
                field("  setting " + key, value);
            }
        }
        field("deviceFlags", r.u8());
        field("installerPackage", r.str());
        field("osApiLevel", r.i16());
        field("reserved", r.u8());
        field("timezone", r.str());
        int hasIdentity = r.u8();
        field("hasClientIdentity", hasIdentity);
        if (hasIdentity != 0) {
            field("clientIdentityName", r.str());
            field("clientIdentityVersion", r.str());
        }
        field("clientIdentityFlags", r.u8());
        field("carrierName", r.str());
        field("simOperator", r.str());
        field("reserved", r.u8());
        field("networkOperator", r.str());
        field("networkOperatorName", r.str());
        field("screenWidthDp", r.i16());
        field("screenHeightDp", r.i16());
        field("timezoneOffset", r.i32());
        field("reserved", r.u8());
        field("fontScale", Float.intBitsToFloat(r.i32()));
        field("isRooted", r.u8());
        field("clientType", r.u8());
        field("reserved", r.i32());
        field("buildId", r.str());
        field("featureMask", r.i32());
        int featureBytes = r.varint();
        field("experimentalFeatures", featureBytes + " bytes " + hex(r.bytes, r.pos, featureBytes));
        r.pos += featureBytes;
        field("sessionFlags", r.zigzag());
        field("locale", r.str());
        int resumption = r.varint();
        field("resumptionData", resumption + " bytes");
        r.pos += resumption;
        field("networkQuality", (byte) r.u8());
        field("retryCount", r.zigzag());
        field("loginSequence", r.i32());
        field("reserved", r.str());
        field("browserAvailable", r.u8());
        if (r.pos != r.bytes.length) {
            field("trailingBytes", r.bytes.length - r.pos);
        }
    }

    private static void field(String name, Object value) {
        log("  " + name + " = " + value);
    }

    private static byte[] inflate(byte[] bytes) throws IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(bytes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new EOFException("truncated compressed frame");
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new IOException("bad compressed frame", e);
        } finally {
            inflater.end();
        }
    }

    /** Big-endian reads over a frame body, in the encodings the client's ByteBuf writes. */
    private static final class Reader2 {
        final byte[] bytes;
        int pos;

        Reader2(byte[] bytes) {
            this.bytes = bytes;
        }

        private void need(int n) {
            if (pos + n > bytes.length) {
                throw new IllegalStateException("underflow at " + pos);
            }
        }

        int u8() {
            need(1);
            return bytes[pos++] & 0xff;
        }

        short i16() {
            need(2);
            short v = (short) (((bytes[pos] & 0xff) << 8) | (bytes[pos + 1] & 0xff));
            pos += 2;
            return v;
        }

        int i32() {
            need(4);
            int v = ((bytes[pos] & 0xff) << 24) | ((bytes[pos + 1] & 0xff) << 16)
                    | ((bytes[pos + 2] & 0xff) << 8) | (bytes[pos + 3] & 0xff);
            pos += 4;
            return v;
        }

        long i64() {
            long high = i32() & 0xffffffffL;
            long low = i32() & 0xffffffffL;
            return (high << 32) | low;
        }

        /** Unsigned base-128 varint, low group first. */
        int varint() {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                int b = u8();
                value |= (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalStateException("malformed varint");
        }

        int zigzag() {
            int v = varint();
            return (v >>> 1) ^ -(v & 1);
        }

        /** A u16 UTF-8 byte count and the bytes (writeString). */
        String str() {
            int length = i16() & 0xffff;
            need(length);
            String s = new String(bytes, pos, length, StandardCharsets.UTF_8);
            pos += length;
            return s;
        }
    }

    // ---- stand-in to client ----

    private void readCommands(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("wait ")) {
                    Thread.sleep(Long.parseLong(line.substring(5).trim()));
                    continue;
                }
                boolean now;
                synchronized (lock) {
                    now = client != null && loggedIn;
                    if (!now) {
                        waiting.add(line);
                    }
                }
                if (now) {
                    runCommand(line);
                } else {
                    log("queued until a client logs in: " + line);
                }
            }
        } catch (IOException | InterruptedException e) {
            log("input ended: " + e);
        }
    }

    private void runCommand(String line) {
        Socket socket;
        synchronized (lock) {
            socket = client;
        }
        if (socket == null) {
            log("no client for: " + line);
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            if (line.equals("close")) {
                log("closing the client connection");
                socket.close();
                return;
            }
            if (line.startsWith("split ")) {
                byte[] frame = frame(line.substring(6).trim());
                int half = frame.length / 2;
                out.write(frame, 0, half);
                out.flush();
                Thread.sleep(200);
                out.write(frame, half, frame.length - half);
                out.flush();
                log("sent in two writes: " + line.substring(6).trim() + " (" + frame.length + " bytes)");
                return;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            int count = 0;
            for (String part : line.split(";")) {
                if (!part.trim().isEmpty()) {
                    all.write(frame(part.trim()));
                    count++;
                }
            }
            out.write(all.toByteArray());
            out.flush();
            log("sent " + count + " packet(s) in one write: " + line + " (" + all.size() + " bytes)");
        } catch (IOException | InterruptedException | RuntimeException e) {
            log("could not send \"" + line + "\": " + e);
        }
    }

    /** "TYPE[/TAG/FLAGS] HEX" as a frame with its length prefix, sequence 0. */
    private static byte[] frame(String packet) throws IOException {
        String[] parts = packet.split("\\s+", 2);
        String[] head = parts[0].split("/");
        int type = Integer.parseInt(head[0]);
        int tag = head.length > 1 ? Integer.parseInt(head[1]) : 0;
        int flags = head.length > 2 ? Integer.parseInt(head[2]) : 0;
        byte[] payload = parts.length > 1 ? unhex(parts[1]) : new byte[0];
        if (type < 0) {
            throw new IllegalArgumentException("negative type " + type);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int v = type;
        while ((v & ~0x7f) != 0) {
            body.write((v & 0x7f) | 0x80);
            v >>>= 7;
        }
        body.write(v);
        for (int i = 0; i < 8; i++) {
            body.write(0);
        }
        int word = ((tag << 16) & 0xffff0000) | (flags & 0xffff);
        body.write(word >>> 24);
        body.write(word >>> 16);
        body.write(word >>> 8);
        body.write(word);
        body.write(payload);
        if (body.size() > 0x7fff) {
            throw new IllegalArgumentException("packet too long for one frame: " + body.size());
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream(body.size() + 2);
        frame.write(body.size() >>> 8);
        frame.write(body.size());
        body.writeTo(frame);
        return frame.toByteArray();
    }

    private static byte[] unhex(String text) {
        String digits = text.replaceAll("\\s+", "");
        if (digits.equals("-")) {
            return new byte[0];
        }
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes, int offset, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = offset; i < offset + length && i < bytes.length; i++) {
            s.append(String.format("%02x", bytes[i] & 0xff));
        }
        return s.toString();
    }
}
