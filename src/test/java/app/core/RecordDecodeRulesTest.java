package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The record decoders' rules: where each presence bit sits, the version gates, short records. */
public class RecordDecodeRulesTest {
    /** The flag bytes with the given bits set, then the given value bytes. */
    private static ByteBuf record(int flagBytes, int[] bits, int... values) {
        byte[] bytes = new byte[flagBytes + values.length];
        for (int bit : bits) {
            bytes[bit / 8] |= (byte) (1 << (bit % 8));
        }
        for (int i = 0; i < values.length; i++) {
            bytes[flagBytes + i] = (byte) values[i];
        }
        return new ByteBuf(bytes);
    }

    @Test
    public void presenceBitsCountFromTheLowBitOfEachFlagByte() {
        // Bit 13 (visible) is bit 5 of the second byte; x (46) and width (48) sit in bytes 5 and 6.
        Label label = new Label();
        label.y = 9;
        // 99 bits at version 1916: 13 flag bytes.
        ByteBuf in = record(13, new int[] {13, 46, 48}, 10, 14);
        RecordDecoder.decodeFields(in, label, ProtocolVersion.LATEST, false);
        assertEquals(0, in.getRemaining());
        assertTrue(label.visible);
        assertEquals(5, label.x);
        assertEquals(7, label.width);
        assertEquals("an absent field is reset", 0, label.y);
        assertEquals(127, label.kind);
    }

    @Test
    public void versionGatesDropBitsAndShiftTheRest() {
        // At 1773 the kind, opacity and scale bits before x are not on the wire (x's bit is 43),
        // nor the stride, span, bounds, padding and margin bits after it: 90 bits, 12 bytes.
        Label label = new Label();
        ByteBuf in = record(12, new int[] {43}, 10);
        RecordDecoder.decodeFields(in, label, 1773, false);
        assertEquals(5, label.x);
        assertEquals(0, in.getRemaining());
        // Below 1087 nothing is read: a non-strict decode resets, a strict one keeps.
        ByteBuf empty = new ByteBuf(new byte[0]);
        RecordDecoder.decodeFields(empty, label, 1086, true);
        assertEquals(5, label.x);
        RecordDecoder.decodeFields(empty, label, 1086, false);
        assertEquals(0, label.x);
        assertEquals(0, empty.getPosition());
    }

    @Test
    public void recordsCutShortOrOfUnknownTypeAreRefused() {
        // A label (type 2) whose text says 10 bytes but brings 3.
        byte[] whole = new byte[1 + 13 + 4];
        whole[0] = RecordFactory.LABEL;
        whole[14] = 11;
        ByteBuf cut = new ByteBuf(whole);
        assertThrows(IllegalStateException.class, () -> RecordFactory.readChild(cut));
        ByteBuf unknown = new ByteBuf(new byte[] {99});
        assertThrows(IllegalArgumentException.class, () -> RecordFactory.readChild(unknown));
        // A whole label reads its text, color and size after the record fields.
        byte[] ok = new byte[1 + 13 + 5];
        ok[0] = RecordFactory.LABEL;
        ok[14] = 3;
        ok[15] = 'h';
        ok[16] = 'i';
        ok[17] = 1;
        ok[18] = 56;
        Label label = (Label) RecordFactory.readChild(new ByteBuf(ok));
        assertEquals("hi", label.text);
        assertEquals(-1, label.textColor);
        assertEquals(28, label.textSize);
        assertFalse(label.visible);
        assertNull(label.label);
    }

    @Test
    public void aFullDecodeReadsAKindsOwnFieldsOnce() {
        // Flags 0 is neither x only (5) nor strict (6): the record fields, then the stage's id,
        // title, message, icon, action and label, once.
        UnsupportedStage stage = new UnsupportedStage();
        ByteBuf in = record(13, new int[0], 14, 0, 0, 0, 3, 0, 4, 0);
        UnsupportedStage.INSTANCE.decode(in, (byte) 0, stage);
        assertEquals(0, in.getRemaining());
        assertEquals(7, stage.stageId);
        assertEquals(4, stage.actionId);
    }
}
