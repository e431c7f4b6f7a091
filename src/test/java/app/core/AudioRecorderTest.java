package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job: the record command records the microphone to a WAV clip kept under the command's id. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    /** A microphone that hears a 440 Hz tone, delivered at the pace a real one would. */
    static short tone(long i) {
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * i / MediaWriter.SAMPLE_RATE));
    }

    @Test
    public void recordCommandWritesAPlayableClipOfWhatTheMicrophoneHeard() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        long[] samples = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = tone(samples[0]++);
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size * 1000L / (MediaWriter.SAMPLE_RATE * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // Command 124, action 1 (record): id 42, a name, at most 5 s, actions 1..5, stop after 400 ms.
        ByteBuffer arg = ByteBuffer.allocate(64);
        arg.put((byte) 1).putLong(42).putShort((short) 0).putInt(5);
        arg.putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 4).putShort((short) 5).putInt(400);
        MScreen screen = AppContext.instance.windowManager.getCurrentScreen();
        assertTrue(screen.executeCommand(124, java.util.Arrays.copyOf(arg.array(), arg.position()), null, null, screen.screenId));
        MediaTestSupport.await(() -> MediaCache.instance.entries.containsKey(42L));

        byte[] wav = Files.readAllBytes(Paths.get(((FileSource) MediaCache.instance.entries.get(42L)).path));
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(wav.length - 8, in.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(1, in.getShort(20));
        assertEquals(MediaWriter.SAMPLE_RATE, in.getInt(24));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        int dataBytes = in.getInt(40);
        assertEquals(wav.length - 44, dataBytes);
        assertTrue("about 400 ms of audio: " + dataBytes, dataBytes >= 8000 && dataBytes <= 64000);
        for (int i = 0; i < dataBytes / 2; i += 97) {
            assertEquals(tone(i), in.getShort(44 + 2 * i));
        }
    }
}
