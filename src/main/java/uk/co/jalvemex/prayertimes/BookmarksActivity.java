/*
 * Lists saved bookmarks and opens a chosen one in QuranActivity. onCreate reads every entry of the
 * "bookmarks" preferences, splits each stored string on "#" into four parallel arrays, and hands
 * them to LazyAdapter, which draws the rows and handles deletion. A row tap looks up the stored
 * string again, using the key kept in that row's delete button, passes it to QuranActivity and
 * then closes this screen.
 */
package uk.co.jalvemex.prayertimes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Map;

public class BookmarksActivity extends AppCompatActivity {
    ListView list;
    LazyAdapter adapter;
    /**
     * Parallel arrays indexed by list position: entry i of each array describes the same bookmark,
     * so all four must stay the same length.
     */
    String[] suraArray;
    String[] titleArray;
    String[] transArray;
    String[] transNameArray;
    SharedPreferences bookmarkPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        // Custom Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Bookmarks");

        int bookmarkCount;

        //get bookmark data from sharedpref
        bookmarkPreferences = getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
        // The array size comes from the entry count, and the loop below fills exactly one slot per
        // entry, so both getAll calls must see the same entries.
        bookmarkCount = bookmarkPreferences.getAll().size();
        suraArray = new String[bookmarkCount];
        titleArray = new String[bookmarkCount];
        transArray = new String[bookmarkCount];
        transNameArray = new String[bookmarkCount];
        int i = 0;
        for (Map.Entry<String, ?> entry : bookmarkPreferences.getAll().entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            // After the split, index 0 is not read; then come title, sura, translation and
            // translation name. A value such as "k#T#2#en#N" gives title "T", sura "2", trans "en"
            // and name "N". A value with fewer than five parts throws
            // ArrayIndexOutOfBoundsException here.
            String[] values = entry.getValue().toString().split("#");//1 title, 2 sura, 3 trans, 4 transName
            titleArray[i] = values[1];
            suraArray[i] = values[2];
            transArray[i] = values[3];
            transNameArray[i] = values[4];
            i++;
        }
        list = findViewById(R.id.listView);
        adapter = new LazyAdapter(this, suraArray, titleArray, transArray, transNameArray);
        list.setAdapter(adapter);
        //item click listener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ImageButton imageButton = view.findViewById(R.id.deleteImageView);
                // LazyAdapter stores sura followed by translation in this button's content
                // description, so "2" and "en" give "2en"; that string is used as the preference
                // key.
                String key = imageButton.getContentDescription().toString();
                Toast.makeText(BookmarksActivity.this,
                        "Opening Bookmark ", Toast.LENGTH_SHORT).show();
                //send to quran activity with data
                Intent intent = new Intent(BookmarksActivity.this, QuranActivity.class);
                // Passes the whole stored "#"-separated string, or "0" when no entry has that key.
                intent.putExtra("data", bookmarkPreferences.getString(key, "0"));
                intent.putExtra("reload", true);
                // With CLEAR_TOP, an existing QuranActivity in the task is brought forward and any
                // screens above it are dropped; finish() then removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Detaches the adapter, which holds a reference to this activity, before destruction.
        list.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives here as android.R.id.home once the toolbar is the
        // support action bar.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // let the system handle the back button
        super.onBackPressed();
    }
}
