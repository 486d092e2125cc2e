/*
 * Shows one month of prayer times, fetched as JSON from a server, with buttons to step between
 * months. Each fetch is a GetJsonData task built with the current month offset. It shows a
 * progress dialog and parses rows in the background into a new timesList. Then, on the main
 * thread, it binds those rows to the list through CustomAdapter and sets the month label and the
 * prev/next buttons from the server's flags. onClick changes the shared offset before starting
 * each task.
 */
package uk.co.jalvemex.prayertimes;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullTimetableActivity extends AppCompatActivity implements View.OnClickListener {
    ListView list;
    /**
     * Months relative to the current one: 0 is this month, -1 the previous and 1 the next. The
     * server receives the value unchanged in the query string.
     */
    Integer monthOffset = 0;
    ImageButton next_btn;
    ImageButton prev_btn;
    TextView date;
    String jsonStr;
    ArrayList<HashMap<String, String>> timesList;

    //check if network is available
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager
                cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_timetable);
        // Custom Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = findViewById(R.id.custom_title);
        toolbarTitle.setText("Timetable");
        next_btn = findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        prev_btn = findViewById(R.id.prev_btn);
        prev_btn.setOnClickListener(this);
        date = findViewById(R.id.date);
        //declare arraylist for later use
        timesList = new ArrayList<HashMap<String, String>>();
        list = findViewById(R.id.listView);
        // Create empty view
        View emptyView = findViewById(R.id.empty);
        list.setEmptyView(emptyView);

        //check if network is available and execute task function
        if (isNetworkAvailable(FullTimetableActivity.this)) {
            new GetJsonData().execute();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            // The offset is changed before the task is created because the task reads it while its
            // url field is initialised.
            monthOffset = monthOffset + 1;
            //execute task with updated index
            new GetJsonData().execute();
        } else if (id == R.id.prev_btn) {
            monthOffset = monthOffset - 1;
            //execute task with updated index
            new GetJsonData().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetJsonData extends AsyncTask<String, String, JSONObject> {
        /**
         * Built once at construction, so a later change to monthOffset does not affect a task that
         * already exists.
         */
        private String url = "https://app.developer.example/client/mosque/full_timetable_json.php?monthOffset=" + monthOffset;
        /**
         * These defaults stay when the fetch or parsing fails: the label shows dashes and both
         * buttons end up disabled.
         */
        String month = "-------";
        boolean can_go_prev = false;
        boolean can_go_next = false;
        /**
         * Field initialisers run in the constructor, so the dialog appears on the UI thread as
         * soon as new GetJsonData() runs, before execute; onPostExecute dismisses it.
         */
        final ProgressDialog pd = ProgressDialog.show(FullTimetableActivity.this, "", "Please wait...", true);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list for the background fill, so a new month replaces the previous rows instead
            // of appending to them, and the shown adapter keeps its own rows until onPostExecute.
            timesList = new ArrayList<HashMap<String, String>>();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Making a request to url and getting response
            jsonStr = new HttpHandler().makeServiceCall(url);
            // A null response is only logged, and the empty list is shown after the task finishes.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    month = jsonObj.getString("month");
                    can_go_prev = jsonObj.getBoolean("can_go_prev");
                    can_go_next = jsonObj.getBoolean("can_go_next");

                    // Getting JSON Array
                    JSONArray times = jsonObj.getJSONArray("times");
                    for (int i = 0; i < times.length(); i++) {
                        // Day labels come from array order, not from the data: index 0 gives "1"
                        // and index 29 gives "30".
                        int dayNumber = i + 1;
                        JSONObject t = times.getJSONObject(i);
                        String day = String.valueOf(dayNumber);
                        String f1 = t.getString("f1");
                        String f2 = t.getString("f2");
                        String z1 = t.getString("z1");
                        String z2 = t.getString("z2");
                        String a1 = t.getString("a1");
                        String a2 = t.getString("a2");
                        String m1 = t.getString("m1");
                        String m2 = t.getString("m2");
                        String i1 = t.getString("i1");
                        String i2 = t.getString("i2");
                        String sun = t.getString("sun");

                        // one row of the timetable
                        HashMap<String, String> row = new HashMap<String, String>();
                        row.put("day", day);
                        row.put("f1", f1);
                        row.put("f2", f2);
                        row.put("z1", z1);
                        row.put("z2", z2);
                        row.put("a1", a1);
                        row.put("a2", a2);
                        row.put("m1", m1);
                        row.put("m2", m2);
                        row.put("i1", i1);
                        row.put("i2", i2);
                        row.put("sun", sun);
                        // adding row to times list
                        timesList.add(row);
                    }
                } catch (final JSONException e) {
                    Log.e("ContentValues", "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e("ContentValues", "Couldn't get data from server.");
            }
            // The return value carries nothing; results reach onPostExecute through the task's
            // fields and timesList.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            pd.dismiss();
            // Adding menuItems to ListView via custom adapter
            CustomAdapter adapter = new CustomAdapter(FullTimetableActivity.this, timesList,
                    R.layout.row_listview_full_time, new String[]{
                            "day", "f1", "f2", "z1", "z2", "a1", "a2", "m1", "m2", "i1", "i2"
                    }, new int[]{
                            R.id.day, R.id.f1, R.id.f2, R.id.z1, R.id.z2, R.id.a1, R.id.a2, R.id.m1,
                            R.id.m2, R.id.i1, R.id.i2
                    });

            list.setAdapter(adapter);
            date.setText(month);
            prev_btn.setEnabled(can_go_prev);
            next_btn.setEnabled(can_go_next);
        }
    }
}
