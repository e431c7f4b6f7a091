package com.dralelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.litf.R;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The greeting text and picture follow the hour of the day and refresh every 5 seconds. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theGreetingFollowsTheClockFromMorningToNight() throws IOException {
        setClockTo(8);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.greeting_text);
        ImageView image = activity.findViewById(R.id.greeting_image);
        assertEquals("Good Morning Boss", text.getText().toString());
        assertTrue(shows(image, "pagi.png"));

        setClockTo(23);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Good Morning Boss", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Good Night Boss", text.getText().toString());
        assertTrue(shows(image, "malam.png"));
    }

    private static boolean shows(ImageView image, String asset) throws IOException {
        try (InputStream in = image.getContext().getAssets().open(asset)) {
            return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in));
        }
    }

    /** Moves the local clock to the given hour by picking a zone, on a day that is no holiday. */
    private static void setClockTo(int hour) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        for (int offset = -23; offset <= 23; offset++) {
            ZonedDateTime local = utc.plusHours(offset);
            MonthDay day = MonthDay.from(local);
            if (local.getHour() == hour && !day.equals(MonthDay.of(8, 17)) && !day.equals(MonthDay.of(1, 1))) {
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                return;
            }
        }
        throw new AssertionError("no zone has hour " + hour);
    }
}
