package uk.co.jalvemex.prayertimes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import example.developer.app.AppServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** Jobs 10-12: settings, the azan setup and the azan alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private SettingsActivity settings;
    private PreferenceFragment fragment;

    @Before
    public void setUp() {
        AppServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the row as a user does, runs the azan setup it opens, and returns what it started. */
    private Intent click(String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        Intent started = shadowOf(settings).getNextStartedActivity();
        if (started != null && new ComponentName(app, AzanSetupActivity.class).equals(started.getComponent())) {
            setUpAzan(started);
        }
        return started;
    }

    private static AzanSetupActivity setUpAzan(Intent intent) {
        AzanSetupActivity setup = Robolectric.buildActivity(AzanSetupActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return setup;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    @Test
    public void switchesSetAlarmsWhenTurnedOnAndCancelTheirOwnWhenOff() {
        click("key_auto_azan_fajr");
        click("key_auto_azan_zuhr");
        assertEquals(16, alarms().size());
        click("key_auto_azan_fajr");
        assertEquals(8, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals("Zuhr", shadowOf(alarm.operation).getSavedIntent().getStringExtra("prayer"));
        }
        click("auto_azan");
        assertEquals(40, alarms().size());
        click("auto_azan");
        assertEquals(0, alarms().size());
    }

    @Test
    public void setupSetsTheNextEightTimetableTimesOrSaysTheServerDidNotAnswer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_auto_azan_isha", true).commit();
        AzanSetupActivity setup = setUpAzan(null);
        assertEquals(8, alarms().size());
        ZoneId london = ZoneId.of("Europe/London");
        long last = System.currentTimeMillis();
        for (int n = 0; n < 8; n++) {
            ScheduledAlarm alarm = alarms().get(n);
            assertEquals(5000 + n, shadowOf(alarm.operation).getRequestCode());
            assertTrue(alarm.triggerAtTime > last);
            last = alarm.triggerAtTime;
            ZonedDateTime at = Instant.ofEpochMilli(last).atZone(london);
            String month = new HttpHandler().makeServiceCall("https://app.developer.example/client/mosque/"
                    + "full_timetable_json.php?monthOffset=" + YearMonth.now(london).until(at, ChronoUnit.MONTHS));
            assertEquals(new JSONObject(month).getJSONArray("times").getJSONObject(at.getDayOfMonth() - 1)
                    .getString("i1"), at.format(DateTimeFormatter.ofPattern("HH:mm")));
        }
        assertTrue(((TextView) setup.findViewById(R.id.status)).getText().toString().startsWith("Azan alarms set:"));

        for (ScheduledAlarm alarm : alarms()) {
            alarmManager.cancel(alarm.operation);
        }
        AppServer.stop();
        try {
            setup = setUpAzan(null);
        } finally {
            AppServer.start();
        }
        assertEquals(0, alarms().size());
        assertEquals("No answer from the server: no azan alarms were set.",
                ((TextView) setup.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void alarmPostsAzanNotificationWhoseTapOpensTheSplashPopup() {
        app.sendBroadcast(new Intent(app, OnAlarmReceive.class).putExtra("prayer", "Asr"));
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Asr Azan", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("azan").getImportance());
        Robolectric.buildActivity(SplashActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertEquals("Asr Azan\nIt is time for the Asr prayer.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rateFeedbackAndVersionRows() {
        assertEquals("https://play.google.com/store/apps/details?id=uk.co.jalvemex.prayertimes",
                click("key_rate_us").getDataString());
        Intent email = click("key_send_feedback").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 4.7"));
        assertEquals("4.7 (15)", fragment.findPreference("key_app_version").getSummary());
    }
}
