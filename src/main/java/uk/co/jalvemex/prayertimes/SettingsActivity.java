/*
 * Hosts the app's settings screen: a toolbar plus a preference fragment whose click listeners
 * react to the azan on/off switches, the rate link, the feedback entry and the version row. When
 * an azan flag reads true after a click, the listener opens AzanSetupActivity. When it reads
 * false, the listener cancels that prayer's block of eight alarm request codes through
 * cancelAlarm. The master switch cancels all five blocks. Every listener reads the flags from the
 * default SharedPreferences, the same store the preference screen writes to.
 */
package uk.co.jalvemex.prayertimes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public class SettingsActivity extends AppCompatPreferenceActivity {

    private static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar layout is inflated into the content frame before it is looked up, because
        // findViewById returns null until it is attached. The fragment added below goes into the
        // same frame.
        getLayoutInflater().inflate(R.layout.settings_toolbar, findViewById(android.R.id.content));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here only because setSupportActionBar was just given a toolbar; this
        // makes the toolbar show the up arrow that produces android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace swaps fragments only, not plain views, so the toolbar inflated above stays in
        // the frame beside the fragment's list.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MainPreferenceFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back key. The method still falls through to super, so the
        // item is also reported to the base class.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so the framework can recreate it without an outer activity instance. It
     * registers one click listener per preference from the pref_main resource.
     */
    public static class MainPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_main);

            // Captured by every listener below. The listeners read through it rather than through
            // the clicked Preference, so they see whatever value is stored when the click is
            // handled.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // Azan & Sound - Auto (all prayers)
            findPreference(getString(R.string.auto_azan))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // The flag is read with a literal key, while the preference itself is
                            // found by a resource string. The two must name the same key, or this
                            // always reads the default false. getBoolean returns a primitive, so
                            // azan is never null and the else-if covers every non-true case.
                            Boolean azan = preferences.getBoolean("auto_azan", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                // Each prayer owns eight consecutive request codes: Fajr
                                // 1000–1007, Zuhr 2000–2007, Asr 3000–3007, Magrib 4000–4007 and
                                // Isha 5000–5007. Turning the master switch off walks all five
                                // ranges, which is 40 cancelAlarm calls.
                                for (int i = 1000; i < 1008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                                for (int i = 2000; i < 2008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                                for (int i = 3000; i < 3008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                                for (int i = 4000; i < 4008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                                for (int i = 5000; i < 5008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }

                            }
                            return true;
                        }
                    });
            // Fajr setting
            findPreference(getString(R.string.key_auto_azan_fajr))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Same pattern as the master switch, but limited to Fajr's range
                            // 1000–1007, so the other prayers' alarms are left alone.
                            Boolean azan = preferences.getBoolean("key_auto_azan_fajr", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                for (int i = 1000; i < 1008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                            }
                            return true;
                        }
                    });
            // Zuhr setting
            findPreference(getString(R.string.key_auto_azan_zuhr))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Boolean azan = preferences.getBoolean("key_auto_azan_zuhr", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                for (int i = 2000; i < 2008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                            }
                            return true;
                        }
                    });
            // Asr setting
            findPreference(getString(R.string.key_auto_azan_asr))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Boolean azan = preferences.getBoolean("key_auto_azan_asr", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                for (int i = 3000; i < 3008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                            }
                            return true;
                        }
                    });
            // Magrib setting
            findPreference(getString(R.string.key_auto_azan_magrib))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Boolean azan = preferences.getBoolean("key_auto_azan_magrib", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                for (int i = 4000; i < 4008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                            }
                            return true;
                        }
                    });
            // Isha setting
            findPreference(getString(R.string.key_auto_azan_isha))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Boolean azan = preferences.getBoolean("key_auto_azan_isha", false);
                            if(azan.equals(true)){
                                Intent intent = new Intent(getActivity(), AzanSetupActivity.class);
                                startActivity(intent);
                            }else if(azan.equals(false)){
                                for (int i = 5000; i < 5008; i++) {
                                    cancelAlarm(getActivity(), i);
                                }
                            }
                            return true;
                        }
                    });

            // Rate us setting
            findPreference(getString(R.string.key_rate_us))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Returning true from each listener marks the click as handled.
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=uk.co.jalvemex.prayertimes"));
                            startActivity(i);
                            return true;
                        }
                    });

            // send feedback setting
            findPreference(getString(R.string.key_send_feedback))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            sendFeedback(getActivity());
                            return true;
                        }
                    });

            // show app version
            Preference app_v = findPreference(getString(R.string.key_app_version));
            // The summary is a fixed literal, not read from the package manager the way
            // sendFeedback reads versionName.
            app_v.setSummary("4.7 (15)");
        }
    }

    /**
     * Public and static so it can be called with any Context, not just this screen. It builds an
     * email draft whose body is a block of device and app details, then lets the user pick a
     * client through a chooser.
     */
    public static void sendFeedback(Context context) {
        // If the package lookup throws, body stays null and the draft is sent with no text rather
        // than failing.
        String body = null;
        try {
            body = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The first assignment holds only versionName. This line wraps it with the OS release,
            // brand, model and manufacturer, so the order of the two assignments matters.
            body = "\n\n-----------------------------\nPlease don't remove this information\n Device OS: Android \n Device OS version: " +
                    Build.VERSION.RELEASE + "\n App Version: " + body + "\n Device Brand: " + Build.BRAND +
                    "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Query from Prayer Times android app");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
    }

    /**
     * Cancels one alarm identified by its request code. The PendingIntent rebuilt here matches an
     * earlier one only if its request code and the OnAlarmReceive target match those used when the
     * alarm was set.
     */
    private static void cancelAlarm(Context context, int alarmId){
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent when one matches, and otherwise
        // creates a fresh one. So the method works whether or not the code was ever scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId,
                new Intent(context, OnAlarmReceive.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Any exception from either cancel is caught and logged, so one failing code does not stop
        // the loops in the listeners from cancelling the rest.
        try {
            pendingIntent.cancel();
            alarmMgr.cancel(pendingIntent);
            Log.e(TAG, "Alarm canlcel. ");
        } catch (Exception e) {
            Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
        }
    }
}
