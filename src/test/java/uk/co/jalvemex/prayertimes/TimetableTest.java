package uk.co.jalvemex.prayertimes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job 5: the month's timetable from the mosque's server. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Before
    public void setUp() {
        AppServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static FullTimetableActivity open() {
        FullTimetableActivity timetable = Robolectric.buildActivity(FullTimetableActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return timetable;
    }

    private static String text(FullTimetableActivity timetable, int id) {
        return ((TextView) timetable.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThisMonthInAlternatingRowsAndMovesBetweenMonths() {
        FullTimetableActivity timetable = open();
        ListView list = timetable.findViewById(R.id.listView);
        View prev = timetable.findViewById(R.id.prev_btn);
        View next = timetable.findViewById(R.id.next_btn);
        YearMonth now = YearMonth.now(ZoneId.of("Europe/London"));
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
        assertEquals(now.format(month), text(timetable, R.id.date));
        assertEquals(now.lengthOfMonth(), list.getAdapter().getCount());
        View day1 = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) day1.findViewById(R.id.f1)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(timetable.getColor(R.color.col2), ((ColorDrawable) day1.getBackground()).getColor());
        View day2 = list.getAdapter().getView(1, null, list);
        assertEquals(timetable.getColor(R.color.col1), ((ColorDrawable) day2.getBackground()).getColor());
        assertFalse(prev.isEnabled());

        List<Runnable> inFlight = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(inFlight::add);
        next.performClick();
        list.scrollListBy(list.getHeight()); // the shown month keeps its rows while the next loads
        assertEquals(now.lengthOfMonth(), list.getAdapter().getCount());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        inFlight.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(now.plusMonths(1).format(month), text(timetable, R.id.date));
        assertTrue(prev.isEnabled());
        prev.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(now.format(month), text(timetable, R.id.date));
        assertFalse(prev.isEnabled());
    }

    @Test
    public void withoutNetworkOrAnswerShowsEmptyView() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FullTimetableActivity timetable = open();
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.empty).getVisibility());
        assertEquals("", text(timetable, R.id.date));

        shadowOf(cm).setActiveNetworkInfo(network);
        AppServer.stop();
        try {
            timetable = open();
        } finally {
            AppServer.start();
        }
        assertEquals(View.VISIBLE, timetable.findViewById(R.id.empty).getVisibility());
        assertEquals("-------", text(timetable, R.id.date));
        assertFalse(timetable.findViewById(R.id.prev_btn).isEnabled());
        assertFalse(timetable.findViewById(R.id.next_btn).isEnabled());
    }
}
