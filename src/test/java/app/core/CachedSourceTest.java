package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.litf.video.cache.ChunkedPartialFileStorage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The on-disk video cache: ranges come from cached parts, missing parts from the source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] video = new byte[10000];
    private final List<ByteRange> asked = new ArrayList<>();
    /** Where the source's content ends. */
    private long endsAt = video.length;
    private final Source origin = new Source() {
        @Override
        public PairKey getKey() {
            return new PairKey(video.length, "video/mp4");
        }

        @Override
        public long writeTo(ByteRange range, OutputStream out) {
            asked.add(range);
            if (asked.size() > 4) {
                throw new IllegalStateException("asked for the same part again and again");
            }
            long end = Math.min(range.end, endsAt);
            try {
                out.write(video, (int) range.start, (int) (end - range.start));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return end - range.start;
        }
    };

    private byte[] read(ChunkedPartialFileStorage storage, long start, long end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CachedSource source = new CachedSource(storage, new ResourceKey("clip"), origin, true);
        assertEquals(end - start, source.writeTo(new ByteRange(start, end), out));
        assertEquals(video.length, source.getKey().offset);
        return out.toByteArray();
    }

    @Test
    public void servesCachedPartsAndFillsTheMissingOnesFromTheSource() throws Exception {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31 + 7);
        }
        ChunkedPartialFileStorage storage = new ChunkedPartialFileStorage(folder.newFolder("videos"));
        assertArrayEquals(Arrays.copyOfRange(video, 2000, 5000), read(storage, 2000, 5000));
        assertEquals(List.of(new ByteRange(2000, 5000)), asked);

        asked.clear();
        assertArrayEquals(Arrays.copyOfRange(video, 0, 6000), read(storage, 0, 6000));
        assertEquals(List.of(new ByteRange(0, 2000), new ByteRange(5000, 6000)), asked);

        asked.clear();
        assertArrayEquals(Arrays.copyOfRange(video, 1000, 5500), read(storage, 1000, 5500));
        assertEquals(List.of(), asked);
        assertEquals(List.of("clip"), storage.listEntries());
        storage.removeEntry("clip");
        assertEquals(List.of(), storage.listEntries());
    }

    @Test
    public void aSourceThatEndsEarlyEndsTheRead() throws Exception {
        // The content stops at 8000: the rest of the range brings nothing, and the read ends.
        endsAt = 8000;
        CachedSource source = new CachedSource(new ChunkedPartialFileStorage(folder.newFolder("short")),
                new ResourceKey("clip"), origin, true);
        assertEquals(1000, source.writeTo(new ByteRange(7000, 10000), new ByteArrayOutputStream()));
        assertEquals(List.of(new ByteRange(7000, 10000), new ByteRange(8000, 10000)), asked);
    }
}
