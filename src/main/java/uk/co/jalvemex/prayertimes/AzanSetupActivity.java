package uk.co.jalvemex.prayertimes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Schedules the azan alarms of the prayers whose switch is on: for each, the next eight beginning
 * times from the mosque's timetable, under the request codes that SettingsActivity cancels.
 */
public class AzanSetupActivity extends AppCompatActivity {
    static final String[] PRAYERS = {"Fajr", "Zuhr", "Asr", "Magrib", "Isha"};
    static final String[] KEYS = {"f1", "z1", "a1", "m1", "i1"};
    static final String[] SWITCHES = {"key_auto_azan_fajr", "key_auto_azan_zuhr",
            "key_auto_azan_asr", "key_auto_azan_magrib", "key_auto_azan_isha"};
    static final int ALARMS_PER_PRAYER = 8;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan_setup);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Azan Setup");
        status = findViewById(R.id.status);
        new ScheduleAlarms().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ScheduleAlarms extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(AzanSetupActivity.this);
            boolean all = preferences.getBoolean("auto_azan", false);
            boolean[] on = new boolean[PRAYERS.length];
            for (int p = 0; p < PRAYERS.length; p++) {
                on[p] = all || preferences.getBoolean(SWITCHES[p], false);
            }
            // The server's times are the mosque's local times.
            TimeZone london = TimeZone.getTimeZone("Europe/London");
            SimpleDateFormat format = new SimpleDateFormat("EEE d MMM HH:mm", Locale.UK);
            format.setTimeZone(london);
            long now = System.currentTimeMillis();
            int[] count = new int[PRAYERS.length];
            StringBuilder text = new StringBuilder();
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // This month first, then the next when this one has fewer than eight times left.
            for (int monthOffset = 0; monthOffset < 2 && needsMore(on, count); monthOffset++) {
                String jsonStr = new HttpHandler().makeServiceCall(
                        "https://app.developer.example/client/mosque/full_timetable_json.php?monthOffset="
                                + monthOffset);
                if (jsonStr == null) {
                    break;
                }
                try {
                    JSONArray times = new JSONObject(jsonStr).getJSONArray("times");
                    for (int p = 0; p < PRAYERS.length; p++) {
                        for (int i = 0; on[p] && i < times.length() && count[p] < ALARMS_PER_PRAYER; i++) {
                            String[] hm = times.getJSONObject(i).getString(KEYS[p]).split(":");
                            Calendar time = Calendar.getInstance(london);
                            time.add(Calendar.MONTH, monthOffset);
                            time.set(Calendar.DAY_OF_MONTH, i + 1);
                            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                            time.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                            time.set(Calendar.SECOND, 0);
                            time.set(Calendar.MILLISECOND, 0);
                            if (time.getTimeInMillis() <= now) {
                                continue;
                            }
                            // Request codes 1000-1007 for Fajr up to 5000-5007 for Isha.
                            Intent intent = new Intent(AzanSetupActivity.this, OnAlarmReceive.class);
                            intent.putExtra("prayer", PRAYERS[p]);
                            PendingIntent pi = PendingIntent.getBroadcast(AzanSetupActivity.this,
                                    (p + 1) * 1000 + count[p], intent,
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
                            count[p]++;
                            text.append(PRAYERS[p]).append(": ")
                                    .append(format.format(time.getTime())).append('\n');
                        }
                    }
                } catch (JSONException e) {
                    Log.e("AzanSetupActivity", "Json parsing error: " + e.getMessage());
                }
            }
            return text.length() > 0 ? "Azan alarms set:\n" + text : null;
        }

        private boolean needsMore(boolean[] on, int[] count) {
            for (int p = 0; p < PRAYERS.length; p++) {
                if (on[p] && count[p] < ALARMS_PER_PRAYER) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            status.setText(result != null ? result
                    : "No answer from the server: no azan alarms were set.");
        }
    }
}
