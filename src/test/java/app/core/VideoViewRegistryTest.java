package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.litf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

/** Layouts the registry names are built in code with the views (ids and kinds) their XML has. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewRegistryTest {
    private static Map<String, String> ids(View view, Map<String, String> into) {
        if (view.getId() != View.NO_ID) {
            into.put(view.getResources().getResourceEntryName(view.getId()), view.getClass().getName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void registeredLayoutsAreBuiltInCodeAndOthersFromXml() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater xml = LayoutInflater.from(app);
        CodeLayoutInflater code = new CodeLayoutInflater(xml, app);

        View built = code.inflate(R.layout.generic_video_view, new FrameLayout(app), true);
        Map<String, String> expected = ids(xml.inflate(R.layout.generic_video_view, new FrameLayout(app), true), new TreeMap<>());
        assertEquals(expected, ids(built, new TreeMap<>()));
        assertEquals(13, expected.size());
        assertEquals(View.GONE, built.findViewById(R.id.sound_image_view).getVisibility());
        assertEquals(View.INVISIBLE, built.findViewById(R.id.video_play_icon).getVisibility());

        View dialog = code.inflate(R.layout.custom_dialog, null, false);
        assertEquals(ids(xml.inflate(R.layout.custom_dialog, null, false), new TreeMap<>()), ids(dialog, new TreeMap<>()));
        assertEquals(R.id.dialog_linear_layout, dialog.getId());

        // A layout the registry does not name comes from its XML, tags resolved as the platform does.
        View plain = code.inflate(R.layout.addon_controls_example, null, false);
        assertTrue(ids(plain, new TreeMap<>()).equals(ids(xml.inflate(R.layout.addon_controls_example, null, false), new TreeMap<>())));
        assertTrue(code.cloneInContext(app) instanceof CodeLayoutInflater);
    }
}
