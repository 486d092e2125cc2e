/*
 * Main menu: a grid of image buttons, each opening another part of the app. onCreate wires every
 * button to this activity's onClick, which branches on the view id. Most branches start an app
 * screen with an explicit intent. The download page opens in a custom tab through Utils, and the
 * website, Facebook, YouTube and nikah links go to whatever app handles a web view intent. Screens
 * started here sit above the menu in the back stack, so Back returns to it.
 */
package uk.co.jalvemex.prayertimes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Implements OnClickListener so that one onClick method serves every button in the grid.
 */
public class GridMenuActivity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_menu);
        //get shared prefs file
        sharedPreferences =
                getSharedPreferences("options", Context.MODE_PRIVATE);
        // The navigation buttons
        ImageButton timeButton = findViewById(R.id.timeButton);
        timeButton.setOnClickListener(this);
        ImageButton quranButton = findViewById(R.id.quranButton);
        quranButton.setOnClickListener(this);
        ImageButton servicesButton = findViewById(R.id.servicesButton);
        servicesButton.setOnClickListener(this);
        ImageButton radioButton = findViewById(R.id.radioButton);
        radioButton.setOnClickListener(this);
        ImageButton newsButton = findViewById(R.id.newsButton);
        newsButton.setOnClickListener(this);
        ImageButton qiblaButton = findViewById(R.id.qiblaButton);
        qiblaButton.setOnClickListener(this);
        ImageButton zakatButton = findViewById(R.id.zakatButton);
        zakatButton.setOnClickListener(this);
        ImageButton liveButton = findViewById(R.id.liveButton);
        liveButton.setOnClickListener(this);
        ImageButton duasButton = findViewById(R.id.duasButton);
        duasButton.setOnClickListener(this);
        ImageButton namesButton = findViewById(R.id.namesButton);
        namesButton.setOnClickListener(this);
        ImageButton aboutButton = findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(this);
        ImageButton downloadButton = findViewById(R.id.downButton);
        downloadButton.setOnClickListener(this);
        ImageButton donateButton = findViewById(R.id.donateButton);
        donateButton.setOnClickListener(this);
        ImageButton contactButton = findViewById(R.id.contactButton);
        contactButton.setOnClickListener(this);
        ImageButton websiteButton = findViewById(R.id.websiteButton);
        websiteButton.setOnClickListener(this);
        ImageButton facebookButton = findViewById(R.id.fbButton);
        facebookButton.setOnClickListener(this);
        ImageButton youtubeButton = findViewById(R.id.youtubeButton);
        youtubeButton.setOnClickListener(this);
        ImageButton settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        ImageButton nikahButton = findViewById(R.id.nikahButton);
        nikahButton.setOnClickListener(this);
        // Custom Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_home_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Main Menu");
    }

    @Override
    public void onClick(View view) {
        // One handler serves all buttons; an id not matched by any branch does nothing.
        int id = view.getId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.timeButton) {
            // Explicit intents name the target class directly, so these screens open inside this
            // app above the menu.
            Intent intent = new Intent(GridMenuActivity.this, FullTimetableActivity.class);
            startActivity(intent);
        } else if (id == R.id.quranButton) {
            Intent intent = new Intent(GridMenuActivity.this, QuranActivity.class);
            startActivity(intent);
        } else if (id == R.id.qiblaButton) {
            Intent intent = new Intent(GridMenuActivity.this, QiblaActivity.class);
            startActivity(intent);
        } else if (id == R.id.zakatButton) {
            Intent intent = new Intent(GridMenuActivity.this, ZakatActivity.class);
            startActivity(intent);
        } else if (id == R.id.radioButton) {
            Intent intent = new Intent(GridMenuActivity.this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.liveButton) {
            Intent intent = new Intent(GridMenuActivity.this, LiveActivity.class);
            startActivity(intent);
        } else if (id == R.id.duasButton) {
            Intent intent = new Intent(GridMenuActivity.this, DuasActivity.class);
            startActivity(intent);
        } else if (id == R.id.namesButton) {
            Intent intent = new Intent(GridMenuActivity.this, NamesActivity.class);
            startActivity(intent);
        } else if (id == R.id.servicesButton) {
            Intent intent = new Intent(GridMenuActivity.this, ServicesActivity.class);
            startActivity(intent);
        } else if (id == R.id.newsButton) {
            Intent intent = new Intent(GridMenuActivity.this, NewsActivity.class);
            startActivity(intent);
        } else if (id == R.id.donateButton) {
            Intent intent = new Intent(GridMenuActivity.this, DonateActivity.class);
            startActivity(intent);
        } else if (id == R.id.contactButton) {
            Intent intent = new Intent(GridMenuActivity.this, ContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.aboutButton) {
            Intent intent = new Intent(GridMenuActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.downButton) {
            // Unlike the other web links, this page opens through Utils.openCustomTab rather than
            // through a plain view intent.
            final String url = "https://mosque.example/files/download/";
            Utils.openCustomTab(GridMenuActivity.this, url);
        } else if (id == R.id.websiteButton) {
            // ACTION_VIEW with an https URI lets the system choose a browser or an app that claims
            // the link; if none can handle it, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mosque.example/"));
            startActivity(intent);
        } else if (id == R.id.fbButton) {
            // Opens the Facebook page in the app that claims such links, otherwise in a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplemosque/"));
            startActivity(intent);
        } else if (id == R.id.youtubeButton) {
            // The same kind of view intent, used for the YouTube channel.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            startActivity(intent);
        } else if (id == R.id.settingsButton) {
            Intent intent = new Intent(GridMenuActivity.this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nikahButton) {
            // The nikah site is external too, so it opens outside the app like the website link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://nikah.mosque.example/"));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home navigation icon closes the menu and returns to the previous screen in the task,
        // if there is one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
