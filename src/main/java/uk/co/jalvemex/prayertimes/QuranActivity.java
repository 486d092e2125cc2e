package uk.co.jalvemex.prayertimes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads a sura in a chosen translation from the mosque's server. The menu bookmarks the first
 * visible ayah or opens the bookmarks; started with "reload" and a bookmark's "data", it opens
 * that sura and translation at that ayah.
 */
public class QuranActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ListView list;
    Spinner suraSpinner;
    Spinner transSpinner;
    String[] transIds;
    String[] transNames;
    String title = "";
    /** Sura + translation id of the shown text, so a spinner callback does not load it again. */
    String loaded = "";
    /** Position to scroll to once the sura is loaded. */
    int firstAyah = 0;
    SharedPreferences bookmarkPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Quran");
        bookmarkPreferences = getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
        transIds = getResources().getStringArray(R.array.translation_ids);
        transNames = getResources().getStringArray(R.array.translation_names);
        String[] suras = new String[114];
        for (int i = 0; i < suras.length; i++) {
            suras[i] = "Sura " + (i + 1);
        }
        suraSpinner = findViewById(R.id.sura);
        suraSpinner.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, suras));
        transSpinner = findViewById(R.id.translation);
        transSpinner.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, transNames));
        list = findViewById(R.id.listView);
        list.setEmptyView(findViewById(R.id.empty));
        if (getIntent().getBooleanExtra("reload", false)) {
            // "<ayah>#<title>#<sura>#<trans>#<transName>", as addBookmark stores it
            String[] values = getIntent().getStringExtra("data").split("#");
            firstAyah = Integer.parseInt(values[0]) - 1;
            suraSpinner.setSelection(Integer.parseInt(values[2]) - 1);
            transSpinner.setSelection(Arrays.asList(transIds).indexOf(values[3]));
        }
        suraSpinner.setOnItemSelectedListener(this);
        transSpinner.setOnItemSelectedListener(this);
        load();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        load();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void load() {
        String sura = String.valueOf(suraSpinner.getSelectedItemPosition() + 1);
        String trans = transIds[transSpinner.getSelectedItemPosition()];
        if (!(sura + trans).equals(loaded)) {
            loaded = sura + trans;
            new GetJsonData("https://app.developer.example/client/mosque/quran_json.php?sura="
                    + sura + "&trans=" + trans).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quran_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.add_bookmark) {
            addBookmark();
        } else if (id == R.id.bookmarks) {
            startActivity(new Intent(QuranActivity.this, BookmarksActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the first visible ayah under the key sura + trans, which BookmarksActivity and
     * LazyAdapter open and delete by.
     */
    private void addBookmark() {
        String sura = String.valueOf(suraSpinner.getSelectedItemPosition() + 1);
        int trans = transSpinner.getSelectedItemPosition();
        String value = (list.getFirstVisiblePosition() + 1) + "#" + title + "#" + sura + "#"
                + transIds[trans] + "#" + transNames[trans];
        SharedPreferences.Editor editor = bookmarkPreferences.edit();
        editor.putString(sura + transIds[trans], value);
        editor.apply();
        Toast.makeText(this, "Bookmark Added!", Toast.LENGTH_SHORT).show();
    }

    private class GetJsonData extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        private final String url;
        final ProgressDialog pd = ProgressDialog.show(QuranActivity.this, "", "Please wait...", true);

        GetJsonData(String url) {
            this.url = url;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> ayahList = new ArrayList<HashMap<String, String>>();
            String jsonStr = new HttpHandler().makeServiceCall(url);
            // No answer, or 404 for a sura the server lacks, leaves the list empty.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    title = jsonObj.getString("title");
                    JSONArray ayahs = jsonObj.getJSONArray("ayahs");
                    for (int i = 0; i < ayahs.length(); i++) {
                        JSONObject a = ayahs.getJSONObject(i);
                        HashMap<String, String> ayah = new HashMap<String, String>();
                        ayah.put("ar", a.getString("ar"));
                        ayah.put("tr", (i + 1) + ". " + a.getString("tr"));
                        ayahList.add(ayah);
                    }
                } catch (final JSONException e) {
                    Log.e("QuranActivity", "Json parsing error: " + e.getMessage());
                }
            } else {
                title = "";
            }
            return ayahList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> ayahList) {
            super.onPostExecute(ayahList);
            pd.dismiss();
            list.setAdapter(new SimpleAdapter(QuranActivity.this, ayahList,
                    android.R.layout.simple_list_item_2, new String[]{"ar", "tr"},
                    new int[]{android.R.id.text1, android.R.id.text2}));
            list.setSelection(firstAyah);
            firstAyah = 0;
            getSupportActionBar().setTitle(title.isEmpty() ? "Quran" : title);
        }
    }
}
