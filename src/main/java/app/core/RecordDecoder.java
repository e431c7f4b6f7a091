/*
 * Reads one record from a WireInput into a RecordData that the caller supplies, changing that
 * object in place rather than returning a new one. decode picks a mode from a flags byte: one
 * value throws, one runs a strict decode, one reads only the x field, and every other value falls
 * through to decodeDefault. decodeDefault runs a non-strict decode at ProtocolVersion.current.
 * decodeFields does the real work in two passes over the same stream. The first pass reads one
 * presence bit for each field whose version gate passes, and the second reads the values of the
 * present fields in the same relative order. Two nested records, metrics and bounds, repeat this
 * bit-then-value pattern inside the value pass.
 */
package app.core;

/**
 * Decodes RecordData from a WireInput using per-field presence bits. The bit order and the value
 * order are fixed by the wire layout and gated by protocol version.
 */
public class RecordDecoder {

    /**
     * Non-strict decode at the current protocol version, so every field whose bit is clear or
     * whose version gate fails is reset to its default. decode falls back to this method for every
     * flags value other than 1, 5 and 6.
     */
    public void decodeDefault(WireInput reader, RecordData data) {
        // The version comes from ProtocolVersion.current at call time, not from the stream. Which
        // presence bits are expected therefore depends on that shared value, and reader must be
        // positioned at the first presence bit.
        decodeFields(reader, data, ProtocolVersion.current, false);
    }

    /**
     * flags picks the mode before any byte is read. The comparisons are on the signed byte, so a
     * value such as (byte) 0x86, which is -122, matches none of them and takes the default path.
     */
    public void decode(WireInput reader, byte flags, RecordData data) {
        // A flags value of 1 is rejected before reader is touched, so no bytes are consumed and
        // data is left exactly as it was.
        if (flags == 1) {
            throw new IllegalArgumentException("IAE:2");
        }
        // Mode 6 uses the same version as the default path but sets strict. Absent fields then
        // keep what data already holds, so data must already carry the values that should survive.
        if (flags == 6) {
            decodeFields(reader, data, ProtocolVersion.current, true);
            return;
        }
        // Mode 5 reads no presence bits. It reads one value with readShortValue and stores only x,
        // leaving every other field, including metrics and bounds, unchanged.
        if (flags == 5) {
            data.x = reader.readShortValue();
            // Without this return the default decode would run next and try to read a full
            // presence-bit block after the short value.
            return;
        }
        // Any other flags value, including 0, gets a full non-strict decode.
        decodeDefault(reader, data);
    }

    // Reads one presence bit per field (gated by protocol version), then the values of the present fields.
    // When strict is set, fields that are absent keep their current values instead of being reset to defaults.
    public static void decodeFields(WireInput reader, RecordData data, int version, boolean strict) {
        // flags holds the flag byte being tested, and bit is one running index across all outer
        // presence bits. Both are passed, together with reader, to BitFlags.readFlagByte for every
        // field, and the byte it returns is what isFlagSet tests against bit.
        byte flags = 0;
        int bit = 0;

        // Each has-flag starts false, so a field whose version gate fails counts as absent in the
        // value pass.
        boolean hasKind = false;
        // Blocks follow wire order, not version order. The first bit belongs to a field gated at
        // 1774 and later ones to lower versions, so every block must stay exactly where it is;
        // moving one shifts each later bit onto the wrong field.
        if (version >= 1774) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasKind = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasTimestamp = false;
        // The gate is lower than the previous one, so a stream at version 1760 has no kind bit and
        // the timestamp bit becomes bit 0.
        if (version >= 1754) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTimestamp = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLabel = false;
        if (version >= 1656) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLabel = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // The bit is read and discarded, since no field is set from it. bit must still advance so
        // that every later field keeps its position on streams at version 1604 or newer.
        if (version >= 1604) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            bit++;
        }

        boolean hasMetrics = false;
        boolean clearMetrics = false;
        // Two bits come under one gate. The first says a metrics value follows in the value pass,
        // and the second asks for metrics to be cleared; the clear is applied only after the
        // metrics value has been read.
        if (version >= 1470) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMetrics = BitFlags.isFlagSet(flags, bit);
            bit++;

            flags = BitFlags.readFlagByte(flags, bit, reader);
            clearMetrics = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // A second discarded bit, at version 1463; it exists only to keep bit aligned.
        if (version >= 1463) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            bit++;
        }

        boolean hasTag = false;
        // tag is gated at 1402 but read before hidden at 1369. At version 1380 the tag bit is
        // skipped while the hidden bit is still read.
        if (version >= 1402) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTag = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // hidden has no value part: the bit is stored straight into data in this pass. It is
        // stored whether or not strict is set, so strict mode never keeps an older hidden value
        // once the gate passes.
        if (version >= 1369) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            boolean hidden = BitFlags.isFlagSet(flags, bit);
            // prepareHidden is called immediately before each write of hidden; keep the pair
            // together if the write moves.
            data.prepareHidden();
            data.hidden = hidden;
            bit++;
        }

        boolean hasGroupId = false;
        // groupId is gated at 1421, higher than hidden just before it, so a stream at 1400 reads
        // hidden but skips this bit and goes straight to priority.
        if (version >= 1421) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasGroupId = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasPriority = false;
        if (version >= 1256) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasPriority = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLayer = false;
        if (version >= 1193) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLayer = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // Example at version 1100: every earlier gate fails, so locked is bit 0, fixed is bit 1
        // and level is bit 2. At version 1900 every earlier gate passes (counting the two
        // discarded bits and the two metrics bits), and locked becomes bit 12.
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            boolean locked = BitFlags.isFlagSet(flags, bit);
            // prepareLocked precedes the write, as prepareHidden does for hidden, and the value
            // comes straight from the bit.
            data.prepareLocked();
            data.locked = locked;
            bit++;
        }

        // visible is gated at 1173 but sits after locked at 1087. It is another direct flag with
        // its own prepare call.
        if (version >= 1173) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            boolean visible = BitFlags.isFlagSet(flags, bit);
            data.prepareVisible();
            data.visible = visible;
            bit++;
        }

        boolean hasOpacity = false;
        // opacity and scale share the gate 1840 but each has its own bit, so a stream at that
        // version carries two bits here.
        if (version >= 1840) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOpacity = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasScale = false;
        if (version >= 1840) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasScale = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasWeight = false;
        if (version >= 1310) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasWeight = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // solid and the run of booleans that follows, through rotatable, are written straight from
        // their bits whatever strict is. They have no value in the value pass.
        if (version >= 1275) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.solid = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.fixed = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLevel = false;
        // level is a value-bearing field between two direct flags. Its bit only records presence,
        // and its byte is read later, after weight.
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLevel = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.glowing = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.playable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.silent = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.looping = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.vertical = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.collidable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.transparent = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.anchored = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.attached = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.linked = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.frozen = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.disabled = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.enabled = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.pinned = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.selectable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.draggable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.resizable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.rotatable = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasTitle = false;
        // title, subtitle and description bits each select a string read in the value pass, in
        // this same order.
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTitle = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSubtitle = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSubtitle = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasDescription = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasDescription = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasOrdinal = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOrdinal = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasRank = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasRank = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // A third discarded bit, gated at 1087; it is read only to keep later bits aligned.
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            bit++;
        }

        boolean hasOwner = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOwner = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasShape = false;
        // shape is gated at 1262 among fields gated at 1087. Below 1262 the x bit immediately
        // follows the owner bit.
        if (version >= 1262) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasShape = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasX = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasX = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasY = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasY = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasWidth = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasWidth = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasHeight = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasHeight = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasDepth = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasDepth = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMaxHits = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMaxHits = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMinLevel = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMinLevel = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSx = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSx = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSy = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSy = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasCount = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasCount = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasDivisor = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasDivisor = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasAlignment = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasAlignment = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasGap = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasGap = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // highlighted is a direct flag gated at 1186. Like the other direct flags it is
        // overwritten even in strict mode.
        if (version >= 1186) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.highlighted = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasZOrder = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasZOrder = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSortKey = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSortKey = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasTileX = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTileX = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasTileY = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTileY = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasQuality = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasQuality = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasRowSpan = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasRowSpan = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSerial = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSerial = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasKey = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasKey = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasVariant = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasVariant = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMask = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMask = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasExtra = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasExtra = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasId = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasId = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasOffset = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOffset = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLo = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLo = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasHi = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasHi = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMid = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMid = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasTail = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasTail = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasStride = false;
        // stride and span gates differ by one: a stream at exactly 1876 has the stride bit but not
        // the span bit, and the bounds bits follow straight after stride.
        if (version >= 1876) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasStride = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSpan = false;
        if (version >= 1877) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSpan = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasBounds = false;
        boolean clearBounds = false;
        // Paired bits like the metrics ones: a bounds value present, then a request to clear
        // bounds that is applied after that value is read.
        if (version >= 1876) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasBounds = BitFlags.isFlagSet(flags, bit);
            bit++;

            flags = BitFlags.readFlagByte(flags, bit, reader);
            clearBounds = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasAnchorX = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasAnchorX = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasAnchorY = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasAnchorY = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasBitA = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasBitA = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasBitB = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasBitB = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasOriginX = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOriginX = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasStep = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasStep = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasOriginY = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasOriginY = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasIndex = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasIndex = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasShortIndex = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasShortIndex = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasExtent = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasExtent = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasSpacing = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasSpacing = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMode = false;
        if (version >= 1087) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasMode = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        // named is a direct flag gated at 1270, and caption uses the same gate but carries a
        // string value.
        if (version >= 1270) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            data.named = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasCaption = false;
        if (version >= 1270) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasCaption = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLineWidth = false;
        // Gates at 1469, 1600 and then 1866 (twice) rise again after the run of 1087 fields; each
        // bit is read only when its own gate passes.
        if (version >= 1469) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLineWidth = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasLineHeight = false;
        if (version >= 1600) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasLineHeight = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasPadding = false;
        if (version >= 1866) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            hasPadding = BitFlags.isFlagSet(flags, bit);
            bit++;
        }

        boolean hasMargin = false;
        // This is the last presence bit.
        if (version >= 1866) {
            flags = BitFlags.readFlagByte(flags, bit, reader);
            // bit is not advanced here because nothing follows. A new presence field added after
            // margin would have to increment bit first.
            hasMargin = BitFlags.isFlagSet(flags, bit);
        }

        // Scratch locals declared without values. Each is assigned inside a branch just before
        // being copied into a field, and no value carries from one field to the next; Java's
        // definite-assignment check keeps them from being read unassigned.
        byte defaultByte;
        short defaultShort;
        int defaultInt;
        long defaultLong;
        double defaultDouble;
        // The value pass. For each field, in the same relative order as its bit, a set bit reads
        // the value from reader. A clear bit resets the field to a default unless strict is set,
        // in which case the field is left untouched.
        if (hasKind) {
            byte kind = reader.readByteValue();
            // prepareKind is called immediately before each write of kind, in both the read and
            // the default branch.
            data.prepareKind();
            data.kind = kind;
        } else if (!strict) {
            // Default kind is 127, used whenever the bit is clear, including every stream below
            // version 1774.
            defaultByte = 127;
            data.prepareKind();
            data.kind = defaultByte;
        }

        if (hasTimestamp) {
            // The timestamp is a 64-bit read; its default is 0L.
            data.timestamp = reader.readInt64();
        } else if (!strict) {
            defaultLong = 0L;
            data.timestamp = defaultLong;
        }

        // The label is a string read; a clear bit in non-strict mode leaves label null.
        if (hasLabel) {
            data.label = reader.readStringValue();
        } else if (!strict) {
            data.label = null;
        }

        if (hasMetrics) {
            RecordMetrics metrics;
            // In strict mode an existing metrics object is updated in place, so its absent
            // sub-fields keep their values. If data has none, a new RecordMetrics is used, and in
            // strict mode its absent sub-fields keep whatever a new RecordMetrics starts with.
            if (strict && data.metrics != null) {
                metrics = data.metrics;
            } else {
                metrics = new RecordMetrics();
            }

            // Nested record with its own presence bits.
            int localBit = 0;
            byte localFlags = 0;
            // Every nested flag starts false; together with the nested gates this makes the
            // sub-fields absent unless their bits are set.
            boolean hasStyle = false;
            boolean hasTop = false;
            boolean hasBottom = false;
            boolean hasLeft = false;
            boolean hasRight = false;
            boolean hasStartX = false;
            boolean hasCorona = false;
            boolean hasStartY = false;
            boolean hasEndX = false;
            boolean hasEndY = false;
            boolean hasRadius = false;
            boolean hasRadiusX = false;
            boolean hasRadiusY = false;
            boolean hasAngle = false;
            boolean hasArc = false;
            boolean hasSpread = false;
            boolean hasSharpness = false;
            boolean hasBias = false;
            boolean hasSkew = false;
            boolean hasDrift = false;
            boolean hasJitter = false;
            boolean hasShift = false;
            boolean hasTilt = false;
            boolean hasGain = false;
            boolean hasLift = false;
            boolean hasBlend = false;
            boolean hasFade = false;
            boolean hasGlow = false;
            boolean hasHaze = false;
            boolean hasMist = false;
            boolean hasDust = false;
            boolean hasSmoke = false;
            boolean hasEmber = false;
            boolean hasSpark = false;
            boolean hasFlare = false;
            boolean hasBloom = false;
            boolean hasHalo = false;
            boolean hasAura = false;
            boolean hasVeil = false;
            boolean hasSheen = false;
            boolean hasGleam = false;
            boolean hasMetricsMode = false;
            boolean hasMetricsCount = false;
            // Nested bits use their own counter, starting at 0, and their own flag byte,
            // independent of the outer bit. Every nested gate is 1463, below the 1470 gate on the
            // metrics bit, so whenever this block runs every nested bit is read.
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasStyle = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasTop = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasBottom = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasLeft = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasRight = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasStartX = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                // corona sits between startX and startY in both bit order and value order; reorder
                // both lists together or none.
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasCorona = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasStartY = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasEndX = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasEndY = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasRadius = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasRadiusX = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasRadiusY = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasAngle = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasArc = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSpread = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSharpness = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasBias = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSkew = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasDrift = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasJitter = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasShift = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasTilt = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasGain = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasLift = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasBlend = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasFade = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasGlow = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasHaze = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasMist = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasDust = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSmoke = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasEmber = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSpark = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasFlare = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasBloom = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasHalo = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasAura = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasVeil = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasSheen = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasGleam = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasMetricsMode = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            // snap, trim, wrap and clip are direct flags on metrics, written from their bits even
            // when strict is set, like the outer booleans.
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                metrics.snap = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                metrics.trim = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                metrics.wrap = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                metrics.clip = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            // This is the last nested bit, so localBit is not advanced after it.
            if (version >= 1463) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasMetricsCount = BitFlags.isFlagSet(localFlags, localBit);
            }

            // Nested values follow nested bit order. style is a byte whose default is 1.
            if (hasStyle) {
                metrics.style = reader.readByteValue();
            } else if (!strict) {
                metrics.style = 1;
            }
            if (hasTop) {
                // Each geometric sub-field is a double read with readDoubleValue; an absent one is
                // set to -1.0 unless strict is set.
                metrics.top = reader.readDoubleValue();
            } else if (!strict) {
                metrics.top = -1.0D;
            }
            if (hasBottom) {
                metrics.bottom = reader.readDoubleValue();
            } else if (!strict) {
                metrics.bottom = -1.0D;
            }
            if (hasLeft) {
                metrics.left = reader.readDoubleValue();
            } else if (!strict) {
                metrics.left = -1.0D;
            }
            if (hasRight) {
                metrics.right = reader.readDoubleValue();
            } else if (!strict) {
                metrics.right = -1.0D;
            }
            if (hasStartX) {
                metrics.startX = reader.readDoubleValue();
            } else if (!strict) {
                metrics.startX = -1.0D;
            }
            if (hasCorona) {
                metrics.corona = reader.readDoubleValue();
            } else if (!strict) {
                metrics.corona = -1.0D;
            }
            if (hasStartY) {
                metrics.startY = reader.readDoubleValue();
            } else if (!strict) {
                metrics.startY = -1.0D;
            }
            if (hasEndX) {
                metrics.endX = reader.readDoubleValue();
            } else if (!strict) {
                metrics.endX = -1.0D;
            }
            if (hasEndY) {
                metrics.endY = reader.readDoubleValue();
            } else if (!strict) {
                metrics.endY = -1.0D;
            }
            if (hasRadius) {
                metrics.radius = reader.readDoubleValue();
            } else if (!strict) {
                metrics.radius = -1.0D;
            }
            if (hasRadiusX) {
                metrics.radiusX = reader.readDoubleValue();
            } else if (!strict) {
                metrics.radiusX = -1.0D;
            }
            if (hasRadiusY) {
                metrics.radiusY = reader.readDoubleValue();
            } else if (!strict) {
                metrics.radiusY = -1.0D;
            }
            if (hasAngle) {
                metrics.angle = reader.readDoubleValue();
            } else if (!strict) {
                metrics.angle = -1.0D;
            }
            if (hasArc) {
                metrics.arc = reader.readDoubleValue();
            } else if (!strict) {
                metrics.arc = -1.0D;
            }
            if (hasSpread) {
                metrics.spread = reader.readDoubleValue();
            } else if (!strict) {
                metrics.spread = -1.0D;
            }
            if (hasSharpness) {
                metrics.sharpness = reader.readDoubleValue();
            } else if (!strict) {
                metrics.sharpness = -1.0D;
            }
            if (hasBias) {
                metrics.bias = reader.readDoubleValue();
            } else if (!strict) {
                metrics.bias = -1.0D;
            }
            if (hasSkew) {
                metrics.skew = reader.readDoubleValue();
            } else if (!strict) {
                metrics.skew = -1.0D;
            }
            if (hasDrift) {
                metrics.drift = reader.readDoubleValue();
            } else if (!strict) {
                metrics.drift = -1.0D;
            }
            if (hasJitter) {
                metrics.jitter = reader.readDoubleValue();
            } else if (!strict) {
                metrics.jitter = -1.0D;
            }
            if (hasShift) {
                metrics.shift = reader.readDoubleValue();
            } else if (!strict) {
                metrics.shift = -1.0D;
            }
            if (hasTilt) {
                metrics.tilt = reader.readDoubleValue();
            } else if (!strict) {
                metrics.tilt = -1.0D;
            }
            if (hasGain) {
                metrics.gain = reader.readDoubleValue();
            } else if (!strict) {
                metrics.gain = -1.0D;
            }
            if (hasLift) {
                metrics.lift = reader.readDoubleValue();
            } else if (!strict) {
                metrics.lift = -1.0D;
            }
            if (hasBlend) {
                metrics.blend = reader.readDoubleValue();
            } else if (!strict) {
                metrics.blend = -1.0D;
            }
            if (hasFade) {
                metrics.fade = reader.readDoubleValue();
            } else if (!strict) {
                metrics.fade = -1.0D;
            }
            if (hasGlow) {
                metrics.glow = reader.readDoubleValue();
            } else if (!strict) {
                metrics.glow = -1.0D;
            }
            if (hasHaze) {
                metrics.haze = reader.readDoubleValue();
            } else if (!strict) {
                metrics.haze = -1.0D;
            }
            if (hasMist) {
                metrics.mist = reader.readDoubleValue();
            } else if (!strict) {
                metrics.mist = -1.0D;
            }
            if (hasDust) {
                metrics.dust = reader.readDoubleValue();
            } else if (!strict) {
                metrics.dust = -1.0D;
            }
            if (hasSmoke) {
                metrics.smoke = reader.readDoubleValue();
            } else if (!strict) {
                metrics.smoke = -1.0D;
            }
            if (hasEmber) {
                metrics.ember = reader.readDoubleValue();
            } else if (!strict) {
                metrics.ember = -1.0D;
            }
            if (hasSpark) {
                metrics.spark = reader.readDoubleValue();
            } else if (!strict) {
                metrics.spark = -1.0D;
            }
            if (hasFlare) {
                metrics.flare = reader.readDoubleValue();
            } else if (!strict) {
                metrics.flare = -1.0D;
            }
            if (hasBloom) {
                metrics.bloom = reader.readDoubleValue();
            } else if (!strict) {
                metrics.bloom = -1.0D;
            }
            if (hasHalo) {
                metrics.halo = reader.readDoubleValue();
            } else if (!strict) {
                metrics.halo = -1.0D;
            }
            if (hasAura) {
                metrics.aura = reader.readDoubleValue();
            } else if (!strict) {
                metrics.aura = -1.0D;
            }
            if (hasVeil) {
                metrics.veil = reader.readDoubleValue();
            } else if (!strict) {
                metrics.veil = -1.0D;
            }
            if (hasSheen) {
                metrics.sheen = reader.readDoubleValue();
            } else if (!strict) {
                metrics.sheen = -1.0D;
            }
            if (hasGleam) {
                metrics.gleam = reader.readDoubleValue();
            } else if (!strict) {
                metrics.gleam = -1.0D;
            }
            // The nested mode is a byte with default 1, separate from the outer data.mode, whose
            // default is 7.
            if (hasMetricsMode) {
                metrics.mode = reader.readByteValue();
            } else if (!strict) {
                metrics.mode = 1;
            }
            // count is an int read and is the last nested value; after it reader is back in the
            // outer value sequence, at the tag value.
            if (hasMetricsCount) {
                metrics.count = reader.readIntValue();
            } else if (!strict) {
                metrics.count = 0;
            }
            // This also runs when the object was reused, where the link already exists; for a new
            // object it attaches the decoded sub-fields.
            data.metrics = metrics;
        } else if (!strict) {
            // In non-strict mode an absent metrics bit drops any earlier object. Strict mode keeps
            // it.
            data.metrics = null;
        }

        // The clear runs after the metrics branch, so a record with both bits set still consumes
        // every nested bit and value from reader and still ends with metrics null. In strict mode
        // a reused object is detached the same way.
        if (clearMetrics) {
            data.metrics = null;
        }

        if (hasTag) {
            data.tag = reader.readStringValue();
        } else if (!strict) {
            data.tag = null;
        }

        // defaultShort2 is used only for layer; it is initialised here although both branches
        // assign it again.
        short defaultShort2 = 0;
        if (hasGroupId) {
            // The int is narrowed to its low 16 bits: 70000 becomes 4464 and 40000 becomes -25536.
            // Every (short) readIntValue field below behaves the same way.
            defaultShort = (short) reader.readIntValue();
            data.groupId = defaultShort;
        } else if (!strict) {
            // Default groupId is -1, unlike most short fields, which default to 0.
            defaultShort = -1;
            data.groupId = defaultShort;
        }

        if (hasPriority) {
            // priority keeps the full int with no narrowing; its default is 0.
            data.priority = reader.readIntValue();
        } else if (!strict) {
            defaultInt = 0;
            data.priority = defaultInt;
        }

        if (hasLayer) {
            defaultShort2 = (short) reader.readIntValue();
            data.layer = defaultShort2;
        } else if (!strict) {
            defaultShort2 = 0;
            data.layer = defaultShort2;
        }

        // opacity is gated at 1840, so a non-strict decode at version 1500 never sees its bit and
        // always resets opacity to 10.0f.
        if (hasOpacity) {
            float opacity = reader.readFloatValue();
            // prepareOpacity precedes the write in both branches; the same pattern holds for
            // scale, weight, count, id, index, shortIndex, extent and spacing.
            data.prepareOpacity();
            data.opacity = opacity;
        } else if (!strict) {
            float defaultFloat = 10.0f;
            data.prepareOpacity();
            data.opacity = defaultFloat;
        }

        if (hasScale) {
            float scale = reader.readFloatValue();
            data.prepareScale();
            data.scale = scale;
        } else if (!strict) {
            // Default scale is 0.5f.
            float defaultFloat2 = 0.5f;
            data.prepareScale();
            data.scale = defaultFloat2;
        }

        if (hasWeight) {
            // weight is a double read into the scratch defaultDouble and then copied; its default
            // is 0.0.
            defaultDouble = reader.readDoubleValue();
            data.prepareWeight();
            data.weight = defaultDouble;
        } else if (!strict) {
            defaultDouble = 0.0D;
            data.prepareWeight();
            data.weight = defaultDouble;
        }

        if (hasLevel) {
            // level is a byte read; its bit was read among the direct flags, but its value comes
            // here, after weight.
            data.level = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.level = defaultByte;
        }

        if (hasTitle) {
            data.title = reader.readStringValue();
        } else if (!strict) {
            data.title = null;
        }

        if (hasSubtitle) {
            data.subtitle = reader.readStringValue();
        } else if (!strict) {
            data.subtitle = null;
        }

        if (hasDescription) {
            data.description = reader.readStringValue();
        } else if (!strict) {
            data.description = null;
        }

        if (hasOrdinal) {
            // Default ordinal is -1; a present value is narrowed from int to short.
            defaultShort = (short) reader.readIntValue();
            data.ordinal = defaultShort;
        } else if (!strict) {
            defaultShort = -1;
            data.ordinal = defaultShort;
        }

        if (hasRank) {
            data.rank = reader.readIntValue();
        } else if (!strict) {
            defaultInt = 0;
            data.rank = defaultInt;
        }

        if (hasOwner) {
            data.owner = reader.readStringValue();
        } else if (!strict) {
            data.owner = null;
        }

        // shape can be present only at 1262 or newer; older streams in non-strict mode get 0.
        if (hasShape) {
            data.shape = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.shape = defaultByte;
        }

        if (hasX) {
            // x, y, width, height and depth are int reads narrowed to short. Mode 5 in decode
            // reads x with readShortValue instead.
            defaultShort = (short) reader.readIntValue();
            data.x = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.x = defaultShort;
        }

        if (hasY) {
            defaultShort = (short) reader.readIntValue();
            data.y = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.y = defaultShort;
        }

        if (hasWidth) {
            defaultShort = (short) reader.readIntValue();
            data.width = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.width = defaultShort;
        }

        if (hasHeight) {
            defaultShort = (short) reader.readIntValue();
            data.height = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.height = defaultShort;
        }

        if (hasDepth) {
            defaultShort = (short) reader.readIntValue();
            data.depth = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.depth = defaultShort;
        }

        if (hasMaxHits) {
            defaultShort = (short) reader.readIntValue();
            data.maxHits = defaultShort;
        } else if (!strict) {
            // Default maxHits is 10000, which fits within the short range of -32768 to 32767.
            defaultShort = 10000;
            data.maxHits = defaultShort;
        }

        if (hasMinLevel) {
            defaultShort = (short) reader.readIntValue();
            data.minLevel = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.minLevel = defaultShort;
        }

        if (hasSx) {
            defaultShort = (short) reader.readIntValue();
            data.sx = defaultShort;
        } else if (!strict) {
            // sx and sy default to -1, not 0.
            defaultShort = -1;
            data.sx = defaultShort;
        }

        if (hasSy) {
            defaultShort = (short) reader.readIntValue();
            data.sy = defaultShort;
        } else if (!strict) {
            defaultShort = -1;
            data.sy = defaultShort;
        }

        if (hasCount) {
            defaultInt = reader.readIntValue();
            data.prepareCount();
            data.count = defaultInt;
        } else if (!strict) {
            data.prepareCount();
            data.count = 0;
        }

        if (hasDivisor) {
            data.divisor = reader.readIntValue();
        } else if (!strict) {
            defaultInt = 0;
            data.divisor = defaultInt;
        }

        if (hasAlignment) {
            // alignment goes through setAlignment rather than a direct field write, in both
            // branches.
            data.setAlignment(reader.readByteValue());
        } else if (!strict) {
            data.setAlignment((byte) 0);
        }

        if (hasGap) {
            defaultInt = reader.readIntValue();
            data.gap = defaultInt;
        } else if (!strict) {
            defaultInt = 0;
            data.gap = defaultInt;
        }

        if (hasZOrder) {
            defaultShort = (short) reader.readIntValue();
            data.zOrder = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.zOrder = defaultShort;
        }

        if (hasSortKey) {
            defaultShort = (short) reader.readIntValue();
            data.sortKey = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.sortKey = defaultShort;
        }

        if (hasTileX) {
            defaultShort = (short) reader.readIntValue();
            data.tileX = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.tileX = defaultShort;
        }

        if (hasTileY) {
            defaultShort = (short) reader.readIntValue();
            data.tileY = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.tileY = defaultShort;
        }

        if (hasQuality) {
            data.quality = reader.readByteValue();
        } else if (!strict) {
            // Default quality is 4.
            data.quality = 4;
        }

        if (hasRowSpan) {
            defaultShort = (short) reader.readIntValue();
            data.rowSpan = defaultShort;
        } else if (!strict) {
            defaultShort = 0;
            data.rowSpan = defaultShort;
        }

        if (hasSerial) {
            // serial is a 64-bit read; its default is 0L.
            data.serial = reader.readInt64();
        } else if (!strict) {
            defaultLong = 0L;
            data.serial = defaultLong;
        }

        if (hasKey) {
            data.key = reader.readStringValue();
        } else if (!strict) {
            data.key = null;
        }

        if (hasVariant) {
            data.variant = reader.readByteValue();
        } else if (!strict) {
            // Default variant is 1, while mask and extra default to 0.
            data.variant = 1;
        }

        if (hasMask) {
            data.mask = reader.readByteValue();
        } else if (!strict) {
            data.mask = 0;
        }

        if (hasExtra) {
            data.extra = reader.readByteValue();
        } else if (!strict) {
            data.extra = 0;
        }

        // defaultInt2 holds the biased wire value before it is shifted down and narrowed to a
        // byte.
        int defaultInt2;
        if (hasId) {
            // id is a 64-bit read held in a local so that prepareId can run before the write.
            long id = reader.readInt64();
            data.prepareId();
            data.id = id;
        } else if (!strict) {
            defaultLong = 0L;
            data.prepareId();
            data.id = defaultLong;
        }

        // Signed bytes are stored with a +128 bias on the wire.
        if (hasOffset) {
            defaultInt2 = reader.readShortField();
            // Subtract 128, then narrow: a wire value of 128 gives 0, 0 gives -128 and 255 gives
            // 127. A value above 255 wraps, for example 300 - 128 = 172, which as a byte is -84.
            data.offset = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            // The default -128 equals a wire value of 0 after the bias is removed.
            data.offset = (byte) defaultInt2;
        }

        if (hasLo) {
            // lo, hi, mid and tail are plain byte reads with no bias, unlike offset and the anchor
            // and origin fields.
            data.lo = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.lo = defaultByte;
        }

        if (hasHi) {
            data.hi = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.hi = defaultByte;
        }

        if (hasMid) {
            data.mid = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.mid = defaultByte;
        }

        if (hasTail) {
            data.tail = reader.readByteValue();
        } else if (!strict) {
            defaultByte = 0;
            data.tail = defaultByte;
        }

        if (hasStride) {
            // stride and span are int reads that can be present only at 1876 and 1877 or newer
            // respectively.
            data.stride = reader.readIntValue();
        } else if (!strict) {
            defaultInt = 0;
            data.stride = defaultInt;
        }

        if (hasSpan) {
            data.span = reader.readIntValue();
        } else if (!strict) {
            defaultInt = 0;
            data.span = defaultInt;
        }

        if (hasBounds) {
            Bounds bounds;
            // The order of evaluation matters. When strict is off, a new Bounds is always built
            // and getBounds is never called. When strict is on, getBounds is called and a new
            // object is built only if it returns null.
            if (!strict || (bounds = data.getBounds()) == null) {
                bounds = new Bounds();
            }

            int localBit = 0;
            byte localFlags = 0;
            boolean hasLeft = false;
            boolean hasTop = false;
            boolean hasRight = false;
            boolean hasBottom = false;
            // The nested bounds gate equals the outer one (1876), so all four bits are read
            // whenever this block runs, counted by a fresh localBit.
            if (version >= 1876) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasLeft = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1876) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasTop = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1876) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                hasRight = BitFlags.isFlagSet(localFlags, localBit);
                localBit++;
            }
            if (version >= 1876) {
                localFlags = BitFlags.readFlagByte(localFlags, localBit, reader);
                // This is the last bounds bit, so localBit is not advanced after it.
                hasBottom = BitFlags.isFlagSet(localFlags, localBit);
            }

            // The edges are int reads in bit order: left, top, right, bottom. Absent edges are 0
            // in non-strict mode.
            if (hasLeft) {
                bounds.left = reader.readIntValue();
            } else if (!strict) {
                bounds.left = 0;
            }
            if (hasTop) {
                bounds.top = reader.readIntValue();
            } else if (!strict) {
                bounds.top = 0;
            }
            if (hasRight) {
                bounds.right = reader.readIntValue();
            } else if (!strict) {
                bounds.right = 0;
            }
            if (hasBottom) {
                bounds.bottom = reader.readIntValue();
            } else if (!strict) {
                bounds.bottom = 0;
            }
            // The bounds object is attached even when it was reused; the clearBounds check below
            // can still detach it.
            data.bounds = bounds;
        } else if (!strict) {
            data.bounds = null;
        }

        // As with metrics, the clear applies after the bounds values have been consumed, so the
        // stream stays aligned and bounds ends null.
        if (clearBounds) {
            data.bounds = null;
        }

        if (hasAnchorX) {
            // anchorX, anchorY, bitA, bitB, originX and originY use the same +128 bias as offset,
            // and each defaults to -128.
            defaultInt2 = reader.readShortField();
            data.anchorX = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.anchorX = (byte) defaultInt2;
        }

        if (hasAnchorY) {
            defaultInt2 = reader.readShortField();
            data.anchorY = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.anchorY = (byte) defaultInt2;
        }

        if (hasBitA) {
            defaultInt2 = reader.readShortField();
            data.bitA = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.bitA = (byte) defaultInt2;
        }

        if (hasBitB) {
            defaultInt2 = reader.readShortField();
            data.bitB = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.bitB = (byte) defaultInt2;
        }

        if (hasOriginX) {
            defaultInt2 = reader.readShortField();
            data.originX = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.originX = (byte) defaultInt2;
        }

        if (hasStep) {
            // step is the exception in this group: the readShortField result goes to setStep
            // unbiased, and it sits between originX and originY in both orders.
            defaultShort = reader.readShortField();
            data.setStep(defaultShort);
        } else if (!strict) {
            data.setStep((short) 0);
        }

        if (hasOriginY) {
            defaultInt2 = reader.readShortField();
            data.originY = (byte) (defaultInt2 - 128);
        } else if (!strict) {
            defaultInt2 = -128;
            data.originY = (byte) defaultInt2;
        }

        if (hasIndex) {
            // index is a full int; shortIndex below is an int read narrowed to short. Both keep
            // their prepare calls.
            defaultInt = reader.readIntValue();
            data.prepareIndex();
            data.index = defaultInt;
        } else if (!strict) {
            data.prepareIndex();
            data.index = 0;
        }

        if (hasShortIndex) {
            defaultShort = (short) reader.readIntValue();
            data.prepareShortIndex();
            data.shortIndex = defaultShort;
        } else if (!strict) {
            data.prepareShortIndex();
            data.shortIndex = 0;
        }

        if (hasExtent) {
            // extent and spacing are int reads, each with a prepare call before its write; both
            // default to 0.
            defaultInt = reader.readIntValue();
            data.prepareExtent();
            data.extent = defaultInt;
        } else if (!strict) {
            data.prepareExtent();
            data.extent = 0;
        }

        if (hasSpacing) {
            defaultInt = reader.readIntValue();
            data.prepareSpacing();
            data.spacing = defaultInt;
        } else if (!strict) {
            data.prepareSpacing();
            data.spacing = 0;
        }

        if (hasMode) {
            data.mode = reader.readByteValue();
        } else if (!strict) {
            // Default mode is 7.
            data.mode = 7;
        }

        // caption can be present only at 1270 or newer; its bit follows the named flag.
        if (hasCaption) {
            data.caption = reader.readStringValue();
        } else if (!strict) {
            data.caption = null;
        }

        if (hasLineWidth) {
            // lineWidth, lineHeight, padding and margin are int reads narrowed to short, gated at
            // 1469, 1600, 1866 and 1866.
            data.lineWidth = (short) reader.readIntValue();
        } else if (!strict) {
            data.lineWidth = 0;
        }

        if (hasLineHeight) {
            data.lineHeight = (short) reader.readIntValue();
        } else if (!strict) {
            data.lineHeight = 0;
        }

        if (hasPadding) {
            data.padding = (short) reader.readIntValue();
        } else if (!strict) {
            data.padding = 0;
        }

        if (hasMargin) {
            // margin is the last value in the record. After it, reader sits just past the last
            // present value, and no check here confirms that the record's bytes were fully
            // consumed.
            data.margin = (short) reader.readIntValue();
        } else if (!strict) {
            data.margin = 0;
        }
    }
}
