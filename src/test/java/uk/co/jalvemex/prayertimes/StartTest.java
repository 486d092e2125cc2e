package uk.co.jalvemex.prayertimes;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-3: the splash's routing, the permission screen and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final SharedPreferences options =
            RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void splashAsksForNotificationsUntilGrantedOrAnswered() {
        assertEquals(NotificationPermissionActivity.class.getName(), splash());
        options.edit().putInt("notification_permission", 2).commit();
        assertEquals(MainActivity.class.getName(), splash());

        options.edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        assertEquals(MainActivity.class.getName(), splash());
        assertEquals(1, options.getInt("notification_permission", 0));
    }

    @Test
    public void notificationTapShowsPopupWhoseOkOpensHome() {
        Intent tap = new Intent().putExtra("title", "Fajr Azan").putExtra("body", "It is time");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fajr Azan\nIt is time", shadowOf(popup).getMessage().toString());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void permissionScreenStoresFlagOnAnswerOrSkip() {
        NotificationPermissionActivity screen =
                Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        screen.findViewById(R.id.allow).performClick();
        assertEquals(POST_NOTIFICATIONS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(1, new String[]{POST_NOTIFICATIONS}, new int[]{-1});
        assertEquals(1, options.getInt("notification_permission", 0));
        assertEquals(MainActivity.class.getName(), next(screen));

        options.edit().clear().commit();
        screen = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        screen.findViewById(R.id.skip).performClick();
        assertEquals(1, options.getInt("notification_permission", 0));
        assertEquals(MainActivity.class.getName(), next(screen));
    }

    @Test
    public void menuButtonOpensMainMenu() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Prayer Times", home.getSupportActionBar().getTitle());
        home.findViewById(R.id.menu).performClick();
        assertEquals(GridMenuActivity.class.getName(), next(home));
    }
}
