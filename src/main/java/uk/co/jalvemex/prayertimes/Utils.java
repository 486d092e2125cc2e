package uk.co.jalvemex.prayertimes;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    /**
     * Opens the URL in a Custom Tab of the user's browser.
     */
    public static void openCustomTab(Activity activity, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }
}
