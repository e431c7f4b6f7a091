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
 * In a test:  new GatewayStandIn(0, null, printStream).start() listens on a free loopback port
 *   and returns it; command(line) runs one input line; close() stops listening and drops the
 *   client (a new stand-in on the same port can take over).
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
 *
 * Screens (packet 11), a block of lines up to a line "end"; indented lines are the children of
 * the line above them (see ScreenText):
 *   screen ID [show] [cache] [keep] [replace] [last] [w=N h=N info="..."]
 *       show: display it; cache: the client may keep it in its screen cache (flag 8); keep: keep
 *       it in memory (4); replace: replace it in the stack (0x10); last: last of its batch (0x80)
 *     KIND ID [x=N y=N w=N h=N] [hidden] [enabled] [fields]     one component; KIND and its fields:
 *       label text="..." color=AARRGGBB size=N   image image=N   spinner color=AARRGGBB
 *       divider top=AARRGGBB/THICKNESS bottom=AARRGGBB/THICKNESS   box, list (their children under them)
 *       button action=N [icon=N]   an icon (always enabled) that runs command N of the screen's
 *                                  table when tapped
 *       field [text="..."] [tag=NAME] [mode=N]   a text field that opens the native edit field
 *           (tag: its native input tag, default the id; mode: bit 0 read-only, 1 password, 2 one
 *           line, default 4); a change of a field carries only the fields every kind has
 *       web url="..."   a web view that shows the page at url in the app's inline web view
 *     command ID TYPE HEX      one entry of the screen's command table (the screen state's slots):
 *                              id ID, command type TYPE (decimal) and its argument bytes HEX ("-"
 *                              for none), in the order the lines come
 *   update ID [version=N] [last]      changes to a screen the client has; one change a line, INDEX
 *                                     counting the children as they were, in ascending order:
 *     remove INDEX
 *     insert INDEX KIND ID [fields]   (a box's or list's children under it)
 *     change INDEX KIND [fields]      a leaf: the given fields (a label's text, color and size
 *                                     always go together); a box or list: the changes under it
 * Colors are hex digits without '#', which starts a comment.
 */
package gateway;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class GatewayStandIn implements Closeable {
    private final Object lock = new Object();
    /** Commands waiting for a client whose login message has arrived. */
    private final List<String> waiting = new ArrayList<>();
    private final int requestedPort;
    private final Reader commands;
    private final PrintStream out;
    private volatile ServerSocket server;
    private Socket client;
    private boolean loggedIn;
    /** The lines of a screen or update block read so far (see ScreenText), or null. */
    private StringBuilder block;

    /**
     * A stand-in that will listen on 127.0.0.1:port (0 picks a free port), take its commands from
     * the reader (null: only from command()) and print to out.
     */
    public GatewayStandIn(int port, Reader commands, PrintStream out) {
        this.requestedPort = port;
        this.commands = commands;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java GatewayStandIn.java PORT [FILE]");
            System.exit(2);
        }
        Reader input = args.length > 1
                ? new FileReader(args[1], StandardCharsets.UTF_8)
                : new InputStreamReader(System.in, StandardCharsets.UTF_8);
        GatewayStandIn standIn = new GatewayStandIn(Integer.parseInt(args[0]), input, System.out);
        standIn.bind();
        standIn.serveForever();
    }

    /** Binds and serves on a daemon thread; returns the port it listens on. */
    public int start() throws IOException {
        bind();
        Thread thread = new Thread(this::serveForever, "gateway-stand-in");
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    /** Stops listening and drops the client's connection. */
    @Override
    public void close() throws IOException {
        ServerSocket s = server;
        if (s != null) {
            s.close();
        }
        Socket c;
        synchronized (lock) {
            c = client;
        }
        if (c != null) {
            c.close();
        }
    }

    private void bind() throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 1);
        server = s;
        log("listening on 127.0.0.1:" + s.getLocalPort());
        if (commands != null) {
            Thread inputThread = new Thread(() -> readCommands(new BufferedReader(commands)), "gateway-stand-in-input");
            inputThread.setDaemon(true);
            inputThread.start();
        }
    }

    private void serveForever() {
        try (ServerSocket s = server) {
            while (true) {
                Socket socket = s.accept();
                log("client connected from " + socket.getRemoteSocketAddress());
                serve(socket);
                log("client disconnected");
            }
        } catch (IOException e) {
            log("stopped listening: " + e.getMessage());
        }
    }

    private void log(String line) {
        synchronized (out) {
            out.println(line);
            out.flush();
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

    private void readEdgeHeaders(DataInputStream in) throws IOException {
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
    private void printLogin(Reader2 r) {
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

    private void field(String name, Object value) {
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
                command(line);
            }
        } catch (IOException | InterruptedException e) {
            log("input ended: " + e);
        }
    }

    /**
     * One input line: run now when a client has logged in, else kept until one has ("wait" always
     * pauses the caller).
     */
    public void command(String line) throws InterruptedException {
        synchronized (lock) {
            String start = line.trim();
            if (block != null || start.startsWith("screen ") || start.startsWith("update ")) {
                // A screen block: its lines, indents kept, up to "end" make one command.
                String text = line.indexOf('#') >= 0 ? line.substring(0, line.indexOf('#')) : line;
                if (block == null) {
                    block = new StringBuilder();
                }
                block.append(text.replaceAll("\\s+$", "")).append('\n');
                if (!text.trim().equals("end")) {
                    return;
                }
                line = block.toString();
                block = null;
            }
        }
        int hash = line.indexOf('#');
        if (hash >= 0) {
            line = line.substring(0, hash);
        }
        line = line.trim();
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("wait ")) {
            Thread.sleep(Long.parseLong(line.substring(5).trim()));
            return;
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
            if (line.startsWith("screen ") || line.startsWith("update ")) {
                byte[] payload = ScreenText.encode(line);
                out.write(frame("11 " + hex(payload, 0, payload.length)));
                out.flush();
                log("sent " + line.substring(0, line.indexOf('\n') < 0 ? line.length() : line.indexOf('\n'))
                        + " as packet 11 (" + payload.length + " bytes)");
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

    // ---- screens in readable form ----

    /**
     * A screen or a screen update given as text, encoded as the payload of packet 11 in the order
     * the client's screen decoders read it: ScreenImageCache.onPayload (case 11), then
     * RecordDecoder.decodeFields, BitFlags.readFlags, ChildListUpdater, RecordFactory (the type byte
     * of each record and ComponentReader), DividerDecoder, SpinnerSpec and
     * ScreenUpdater.readScreenState, at the protocol version the client reads (1916).
     */
    public static final class ScreenText {
        /** Record type bytes, as RecordFactory maps them. */
        private static final String[] KINDS = {"box", "1", "label", "2", "image", "3", "list", "8", "spinner", "16",
                "divider", "18", "button", "20", "field", "9", "web", "14"};
        /** Presence bits of RecordDecoder.decodeFields at version 1916 (99 bits, 13 flag bytes). */
        private static final int BITS = 99;
        private static final int BIT_HIDDEN = 8;
        private static final int BIT_VISIBLE = 13;
        private static final int BIT_ENABLED = 32;
        private static final int BIT_X = 46;
        private static final int BIT_ID = 71;
        private static final int BIT_MODE = 92;
        /** Presence bits of PackedRecordReader.readFields (a text field's own fields, 115 bits). */
        private static final int FIELD_BITS = 115;
        private static final int FIELD_BIT_TAG = 101;
        private static final int FIELD_BIT_TEXT = 107;

        private ScreenText() {
        }

        /** One line of the text: its indent, words, key=value fields and the lines under it. */
        private static final class Line {
            final int indent;
            final List<String> words = new ArrayList<>();
            final java.util.Map<String, String> fields = new java.util.HashMap<>();
            final List<Line> children = new ArrayList<>();

            Line(String text) {
                int i = 0;
                while (i < text.length() && text.charAt(i) == ' ') {
                    i++;
                }
                indent = i;
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("(\\w+)=\"([^\"]*)\"|(\\w+)=(\\S+)|(\\S+)").matcher(text);
                while (m.find()) {
                    if (m.group(1) != null) {
                        fields.put(m.group(1), m.group(2));
                    } else if (m.group(3) != null) {
                        fields.put(m.group(3), m.group(4));
                    } else {
                        words.add(m.group(5));
                    }
                }
            }

            String word(int i) {
                if (i >= words.size()) {
                    throw new IllegalArgumentException("missing word " + (i + 1) + " in: " + words);
                }
                return words.get(i);
            }

            int number(String key, int otherwise) {
                String v = fields.get(key);
                return v == null ? otherwise : Integer.parseInt(v);
            }

            int color(String key) {
                String v = fields.get(key);
                return v == null ? 0 : (int) Long.parseLong(v, 16);
            }
        }

        /** "screen ..." or "update ..." with its indented lines, as the payload of packet 11. */
        public static byte[] encode(String block) {
            List<Line> lines = new ArrayList<>();
            for (String line : block.split("\n")) {
                if (!line.trim().isEmpty() && !line.trim().equals("end")) {
                    lines.add(new Line(line.replace("\t", "    ")));
                }
            }
            Line head = lines.get(0);
            List<Line> stack = new ArrayList<>();
            stack.add(head);
            for (Line line : lines.subList(1, lines.size())) {
                while (stack.size() > 1 && stack.get(stack.size() - 1).indent >= line.indent) {
                    stack.remove(stack.size() - 1);
                }
                stack.get(stack.size() - 1).children.add(line);
                stack.add(line);
            }
            Out out = new Out();
            boolean update = head.word(0).equals("update");
            int flags = (head.words.contains("keep") ? 4 : 0) | (head.words.contains("cache") ? 8 : 0)
                    | (head.words.contains("replace") ? 0x10 : 0) | (head.words.contains("last") ? 0x80 : 0);
            out.i32(Integer.parseInt(head.word(1)));
            out.zigzag(update ? head.number("version", 1) : 0);
            out.i32(head.number("esp", 0));
            out.u8(head.words.contains("show") ? 1 : 0);
            out.i32(flags);
            out.i32(head.number("flags", 0));
            if (update) {
                out.u8(4);
                changes(out, head.children);
                return out.toByteArray();
            }
            fields(out, head, true);
            out.u8(0);
            List<Line> commands = new ArrayList<>();
            List<Line> records = new ArrayList<>();
            for (Line child : head.children) {
                (child.word(0).equals("command") ? commands : records).add(child);
            }
            out.i16(records.size());
            for (Line child : records) {
                record(out, child);
            }
            // Screen state: no state bits, target 0, no keys or children ids, the commands as
            // slots (id, type, length-prefixed arguments), no tags, no padding, last id 0, not
            // ready, no extra bits.
            out.u8(0);
            out.i16(0);
            out.u8(0);
            out.u8(0);
            out.i16(commands.size());
            for (Line command : commands) {
                byte[] args = unhex(command.words.size() > 3
                        ? String.join("", command.words.subList(3, command.words.size())) : "-");
                out.i16(Integer.parseInt(command.word(1)));
                out.varint(Integer.parseInt(command.word(2)));
                out.i16(args.length);
                out.bytes(args);
            }
            out.u8(0);
            for (int i = 0; i < 4; i++) {
                out.i16(0);
            }
            out.i16(0);
            out.u8(0);
            out.u8(0);
            out.str16(head.fields.getOrDefault("info", ""));
            return out.toByteArray();
        }

        private static int type(String kind) {
            for (int i = 0; i < KINDS.length; i += 2) {
                if (KINDS[i].equals(kind)) {
                    return Integer.parseInt(KINDS[i + 1]);
                }
            }
            throw new IllegalArgumentException("unknown component kind " + kind);
        }

        private static boolean container(String kind) {
            return kind.equals("box") || kind.equals("list");
        }

        /** A whole record of a new screen: type byte, fields, own fields, children. */
        private static void record(Out out, Line line) {
            String kind = line.word(0);
            out.u8(type(kind));
            line.fields.putIfAbsent("id", line.word(1));
            fields(out, line, false);
            if (container(kind)) {
                out.u8(0);
                out.i16(line.children.size());
                for (Line child : line.children) {
                    record(out, child);
                }
            } else {
                own(out, kind, line);
            }
        }

        /** The record fields: 13 flag bytes, then x, y, w, h (zigzag) and id (8 bytes) that are given. */
        private static void fields(Out out, Line line, boolean screen) {
            byte[] flags = new byte[(BITS + 7) / 8];
            boolean hidden = line.words.contains("hidden");
            set(flags, hidden ? BIT_HIDDEN : BIT_VISIBLE);
            if (line.words.contains("enabled") || line.word(0).equals("button")) {
                set(flags, BIT_ENABLED);
            }
            String[] names = {"x", "y", "w", "h"};
            for (int i = 0; i < names.length; i++) {
                if (line.fields.containsKey(names[i])) {
                    set(flags, BIT_X + i);
                }
            }
            if (line.fields.containsKey("id")) {
                set(flags, BIT_ID);
            }
            if (line.words.contains("field") && !line.word(0).equals("change")) {
                line.fields.putIfAbsent("mode", "4");
            }
            if (line.fields.containsKey("mode")) {
                set(flags, BIT_MODE);
            }
            out.bytes(flags);
            for (String name : names) {
                if (line.fields.containsKey(name)) {
                    out.zigzag(line.number(name, 0));
                }
            }
            if (line.fields.containsKey("id")) {
                out.i64(Long.parseLong(line.fields.get("id")));
            }
            if (line.fields.containsKey("mode")) {
                out.u8(line.number("mode", 0));
            }
        }

        private static void set(byte[] flags, int bit) {
            flags[bit / 8] |= (byte) (1 << (bit % 8));
        }

        private static void own(Out out, String kind, Line line) {
            switch (kind) {
                case "label":
                    out.nullableString(line.fields.get("text"));
                    out.zigzag(line.color("color"));
                    out.zigzag(line.number("size", 0));
                    break;
                case "image":
                    out.i64(Long.parseLong(line.fields.getOrDefault("image", "0")));
                    break;
                case "spinner":
                    out.zigzag(line.color("color"));
                    break;
                case "web":
                    out.nullableString(line.fields.get("url"));
                    break;
                case "button":
                    out.i16(line.number("icon", 0));
                    out.i16(line.number("action", 0));
                    break;
                case "field":
                    byte[] own = new byte[(FIELD_BITS + 7) / 8];
                    set(own, FIELD_BIT_TAG);
                    String text = line.fields.get("text");
                    if (text != null) {
                        set(own, FIELD_BIT_TEXT);
                    }
                    out.bytes(own);
                    out.nullableString(line.fields.getOrDefault("tag", line.fields.get("id")));
                    if (text != null) {
                        out.nullableString(text);
                    }
                    break;
                case "divider":
                    String top = line.fields.get("top");
                    String bottom = line.fields.get("bottom");
                    out.u8((top != null ? 1 : 0) | (bottom != null ? 2 : 0));
                    for (String side : new String[] {top, bottom}) {
                        if (side != null) {
                            String[] parts = side.split("/");
                            out.zigzag((int) Long.parseLong(parts[0], 16));
                            out.zigzag(parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("no own fields for " + kind);
            }
        }

        /** A child change list: count, then per change its index in the old list and its type. */
        private static void changes(Out out, List<Line> lines) {
            out.i16(lines.size());
            for (Line line : lines) {
                String op = line.word(0);
                out.i16(Integer.parseInt(line.word(1)));
                if (op.equals("remove")) {
                    out.u8(1);
                } else if (op.equals("insert")) {
                    out.u8(2);
                    inserted(out, new Line(String.join(" ", line.words.subList(2, line.words.size()))), line);
                } else if (op.equals("change")) {
                    String kind = line.word(2);
                    if (container(kind)) {
                        out.u8(4);
                        changes(out, line.children);
                    } else {
                        out.u8(6);
                        fields(out, line, false);
                        // A changed text field is read as its record fields only.
                        if (!kind.equals("field")) {
                            own(out, kind, line);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("unknown change " + op);
                }
            }
        }

        /** An inserted record: type byte, full fields, own fields; a container's children as inserts. */
        private static void inserted(Out out, Line words, Line line) {
            String kind = words.word(0);
            out.u8(type(kind));
            line.fields.putIfAbsent("id", words.word(1));
            fields(out, line, false);
            if (container(kind)) {
                out.u8(0);
                out.i16(line.children.size());
                for (Line child : line.children) {
                    out.i16(0);
                    out.u8(2);
                    inserted(out, child, child);
                }
            } else {
                own(out, kind, line);
            }
        }

        /** Writes in the encodings the client's ByteBuf reads. */
        private static final class Out extends ByteArrayOutputStream {
            void u8(int v) {
                write(v);
            }

            void i16(int v) {
                write(v >>> 8);
                write(v);
            }

            void i32(int v) {
                i16(v >>> 16);
                i16(v);
            }

            void i64(long v) {
                i32((int) (v >>> 32));
                i32((int) v);
            }

            void bytes(byte[] b) {
                write(b, 0, b.length);
            }

            void varint(int v) {
                while ((v & ~0x7f) != 0) {
                    write((v & 0x7f) | 0x80);
                    v >>>= 7;
                }
                write(v);
            }

            void zigzag(int v) {
                varint((v << 1) ^ (v >> 31));
            }

            /** readStringValue: varint of length + 1 (0 for null), then UTF-8. */
            void nullableString(String s) {
                if (s == null) {
                    varint(0);
                    return;
                }
                byte[] b = s.getBytes(StandardCharsets.UTF_8);
                varint(b.length + 1);
                bytes(b);
            }

            /** readStringField: u16 length, then UTF-8. */
            void str16(String s) {
                byte[] b = s.getBytes(StandardCharsets.UTF_8);
                i16(b.length);
                bytes(b);
            }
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
