package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Rules the media jobs rest on: the level smoothing and the picker's item validation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaRulesTest {
    @Test
    public void smootherCarriesThePreviousLevelIntoTheNext() {
        List<Float> shown = new ArrayList<>();
        Smoother smoother = new Smoother(shown::add, null);
        smoother.sample = 1f;
        smoother.target = 0f;
        Smoother.update(smoother);
        Smoother.update(smoother);
        // 0.1, then 0.9 * 0.1 + 0.1 = 0.19; 60 % of each is shown.
        assertEquals(0.06f, shown.get(0), 1e-5f);
        assertEquals(0.114f, shown.get(1), 1e-5f);
    }

    @Test
    public void missingFilesAndVideosOfTheWrongKindAreNotSelected() throws Exception {
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        ItemSelector photosOnly = new ItemSelector(true, new ArrayList(), 1, 3, null, null, null, null,
                new SelectionConfig(SelectionConfig.PHOTOS, 0));
        TrimmedClip gone = new TrimmedClip(1, photo.getPath() + ".gone", "image/jpeg", ItemType.PHOTO, 0);
        TrimmedClip video = new TrimmedClip(2, photo.getPath(), "video/mp4", ItemType.VIDEO, 0);
        video.mDurationMs = 1000;
        TrimmedClip present = new TrimmedClip(3, photo.getPath(), "image/jpeg", ItemType.PHOTO, 0);
        assertFalse(photosOnly.trySelect(gone));
        assertFalse(photosOnly.trySelect(video));
        assertTrue(photosOnly.trySelect(present));
        assertEquals(List.of(present), photosOnly.items);
        assertEquals(1, present.mSelectedOrder);
    }
}
