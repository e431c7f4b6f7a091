package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brileza.common.xmob.ui.WindowManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Job 4: the numbered properties read from their wire form, saved in PropertiesStore_v02 and
 * read back by a new store; the file's fallbacks; the one gate store its other readers share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PropertiesStoreTest {
    @Before
    public void setUp() {
        AppContextHolder.application = RuntimeEnvironment.getApplication();
    }

    private static PropertiesStore open(Map<Integer, Object> preloaded, String businessName) {
        return new PropertiesStore(new FileStore(), preloaded, DefaultLogger.INSTANCE, businessName);
    }

    private static File file() {
        return new File(Storage.DEFAULT.resolve("PropertiesStore_v02").path);
    }

    @Test
    public void wireValuesAreSavedAndReadBackByANewStore() {
        PropertiesStore store = open(Map.of(1547, 0, 3, "preloaded"), null);
        ByteBuf wire = new ByteBuf();
        PropertiesStore.writeValue(wire, 185, "thread-7");
        PropertiesStore.writeValue(wire, 1547, 1);
        PropertiesStore.writeValue(wire, 40, 1234567890123L);
        PropertiesStore.writeValue(wire, 41, new String[] {"a", "b"});
        PropertiesStore.writeValue(wire, 42, new byte[] {1, 2, 3});
        PropertiesStore.writeValue(wire, 3, PropertiesStore.DELETED_MARKER);
        wire.putShort((short) 462);
        PropertiesStore.writeValue(wire, 43, "after the end");
        wire.flip();
        PropertiesStore.readAll(store.store, wire);
        PropertiesStore.setDirtyFlag(store, true);
        store.save();
        assertFalse(store.dirty);

        PropertiesStore next = open(Map.of(1547, 0, 3, "preloaded"), null);
        assertEquals("thread-7", next.getString(185));
        assertEquals(Integer.valueOf(1), next.getInteger(1547));
        assertEquals(Long.valueOf(1234567890123L), next.getLong(40));
        assertArrayEquals(new String[] {"a", "b"}, next.getStringArray(41));
        assertArrayEquals(new byte[] {1, 2, 3}, next.getBytes(42));
        assertNull("deleted on the wire", next.get(3));
        assertNull("after key 462 nothing is read", next.get(43));
        assertNull("another type is not converted", next.getInteger(185));
    }

    @Test
    public void anotherBusinessNameOrAnUnreadableFileFallsBackToThePreloadedValues() throws Exception {
        PropertiesStore first = open(Map.of(7, "one"), "biz-1");
        first.putInt(8, 5);
        assertEquals(Integer.valueOf(5), open(Map.of(7, "two"), "biz-1").getInteger(8));
        PropertiesStore other = open(Map.of(7, "two"), "biz-2");
        assertEquals("the preloaded values are laid over the file's", "two", other.getString(7));
        assertEquals("biz-2", open(Map.of(), null).getString(26));

        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(new byte[] {0, 9, 3, 0});
        }
        PropertiesStore broken = open(Map.of(7, "three"), null);
        assertEquals("three", broken.getString(7));
        assertEquals("three", open(Map.of(), null).getString(7));
    }

    @Test
    public void aGateSetOnceIsSeenByEveryReader() {
        ExperimentGate.INSTANCE.set(1706, "1");
        ExperimentGate.INSTANCE.set(1787, "3,4");
        assertEquals(Integer.valueOf(1), new WindowManager.Config().getValue(1706));
        assertArrayEquals(new int[] {3, 4}, FeatureFlags.store.getIntArray(1787));
        assertEquals(Integer.valueOf(1), new ConnectorHost().serverSelector.config.getInteger(1706));
    }
}
