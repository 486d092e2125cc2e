package uk.co.jalvemex.prayertimes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import example.developer.app.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 8 and 9: the Quran reader and its bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class QuranTest {
    private final SharedPreferences bookmarks =
            RuntimeEnvironment.getApplication().getSharedPreferences("bookmarks", 0);

    @Before
    public void setUp() {
        AppServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void readsSuraInChosenTranslationAndBookmarksIt() {
        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class).setup().get();
        ((Spinner) quran.findViewById(R.id.translation)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        ListView list = quran.findViewById(R.id.listView);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Al-Fatiha", quran.getSupportActionBar().getTitle());
        View ayah1 = list.getAdapter().getView(0, null, list);
        assertEquals("1. In the name of the merciful and compassionate God.",
                ((TextView) ayah1.findViewById(android.R.id.text2)).getText().toString());

        shadowOf(quran).clickMenuItem(R.id.add_bookmark);
        assertEquals("1#Al-Fatiha#1#en.palmer#Palmer", bookmarks.getString("1en.palmer", null));
        shadowOf(quran).clickMenuItem(R.id.bookmarks);
        Intent intent = shadowOf(quran).getNextStartedActivity();
        BookmarksActivity saved = Robolectric.buildActivity(BookmarksActivity.class, intent).setup().get();
        View row = ((ListView) saved.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("Al-Fatiha", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Translation: Palmer",
                ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        ((Spinner) quran.findViewById(R.id.sura)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, quran.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void tappingBookmarkReopensThatSuraAndTranslation() {
        bookmarks.edit().putString("112en.palmer", "3#Al-Ikhlas#112#en.palmer#Palmer").commit();
        BookmarksActivity saved = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView rows = saved.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent intent = shadowOf(saved).getNextStartedActivity();
        assertTrue(saved.isFinishing());

        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Al-Ikhlas", quran.getSupportActionBar().getTitle());
        assertEquals(111, ((Spinner) quran.findViewById(R.id.sura)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) quran.findViewById(R.id.translation)).getSelectedItemPosition());
        assertEquals(4, ((ListView) quran.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void deleteAsksThenRemovesOnYesAndKeepsOnNo() {
        bookmarks.edit().putString("1en.palmer", "1#Al-Fatiha#1#en.palmer#Palmer").commit();
        BookmarksActivity saved = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        View delete = ((ListView) saved.findViewById(R.id.listView)).getChildAt(0)
                .findViewById(R.id.deleteImageView);
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(bookmarks.contains("1en.palmer"));

        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure that you want to delete the bookmark?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(bookmarks.contains("1en.palmer"));
    }
}
