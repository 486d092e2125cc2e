package uk.co.jalvemex.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 14: the main menu's routing and the web-page screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachButtonOpensItsScreenOrLinkAndHomeClosesTheMenu() {
        GridMenuActivity menu = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        Object[][] routes = {
                {R.id.timeButton, FullTimetableActivity.class}, {R.id.quranButton, QuranActivity.class},
                {R.id.qiblaButton, QiblaActivity.class}, {R.id.zakatButton, ZakatActivity.class},
                {R.id.radioButton, RadioActivity.class}, {R.id.liveButton, LiveActivity.class},
                {R.id.duasButton, DuasActivity.class}, {R.id.namesButton, NamesActivity.class},
                {R.id.servicesButton, ServicesActivity.class}, {R.id.newsButton, NewsActivity.class},
                {R.id.donateButton, DonateActivity.class}, {R.id.contactButton, ContactActivity.class},
                {R.id.aboutButton, AboutActivity.class}, {R.id.settingsButton, SettingsActivity.class},
                {R.id.downButton, "https://mosque.example/files/download/"},
                {R.id.websiteButton, "https://mosque.example/"},
                {R.id.fbButton, "https://www.facebook.com/examplemosque/"},
                {R.id.youtubeButton, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"},
                {R.id.nikahButton, "https://nikah.mosque.example/"},
        };
        for (Object[] route : routes) {
            menu.findViewById((Integer) route[0]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            if (route[1] instanceof Class) {
                assertEquals(((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(route[1], intent.getDataString());
                // Only the downloads page opens as a Custom Tab.
                assertEquals(route[0].equals(R.id.downButton),
                        intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
            }
        }
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void webScreenLoadsItsPageUnderItsTitle() {
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        WebView webView = radio.findViewById(R.id.webView);
        assertEquals("https://mosque.example/radio/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertEquals("Radio", radio.getSupportActionBar().getTitle());
        shadowOf(radio).clickMenuItem(android.R.id.home);
        assertTrue(radio.isFinishing());
    }
}
