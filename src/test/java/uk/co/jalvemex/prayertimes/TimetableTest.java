package uk.co.jalvemex.prayertimes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import example.developer.app.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Job 5: the month's timetable from the mosque's server. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    @Before
    public void setUp() {
        AppServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void showsThisMonthInAlternatingRowsAndMovesBetweenMonths() {
        FullTimetableActivity timetable =
                Robolectric.buildActivity(FullTimetableActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ListView list = timetable.findViewById(R.id.listView);
        TextView date = timetable.findViewById(R.id.date);
        View prev = timetable.findViewById(R.id.prev_btn);
        View next = timetable.findViewById(R.id.next_btn);
        YearMonth now = YearMonth.now(ZoneId.of("Europe/London"));
        assertEquals(now.format(MONTH), date.getText().toString());
        assertEquals(now.lengthOfMonth(), list.getAdapter().getCount());
        View day1 = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) day1.findViewById(R.id.day)).getText().toString());
        assertTrue(((TextView) day1.findViewById(R.id.f1)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(timetable.getColor(R.color.col2), ((ColorDrawable) day1.getBackground()).getColor());
        View day2 = list.getAdapter().getView(1, null, list);
        assertEquals(timetable.getColor(R.color.col1), ((ColorDrawable) day2.getBackground()).getColor());
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());

        next.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(now.plusMonths(1).format(MONTH), date.getText().toString());
        assertEquals(now.plusMonths(1).lengthOfMonth(), list.getAdapter().getCount());
        assertTrue(prev.isEnabled());

        prev.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(now.format(MONTH), date.getText().toString());
        assertFalse(prev.isEnabled());
    }

    @Test
    public void withoutNetworkOrAnswerShowsEmptyView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FullTimetableActivity timetable =
                Robolectric.buildActivity(FullTimetableActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.empty).getVisibility());
        assertEquals("", ((TextView) timetable.findViewById(R.id.date)).getText().toString());

        // The server down: the month's placeholder stays and both buttons are disabled.
        shadowOf(cm).setActiveNetworkInfo(network);
        AppServer.stop();
        try {
            timetable = Robolectric.buildActivity(FullTimetableActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
        } finally {
            AppServer.start();
        }
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, timetable.findViewById(R.id.listView).getVisibility());
        assertEquals("-------", ((TextView) timetable.findViewById(R.id.date)).getText().toString());
        assertFalse(timetable.findViewById(R.id.prev_btn).isEnabled());
        assertFalse(timetable.findViewById(R.id.next_btn).isEnabled());
    }
}
