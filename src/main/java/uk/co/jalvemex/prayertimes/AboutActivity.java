package uk.co.jalvemex.prayertimes;

/**
 * The mosque's About page.
 */
public class AboutActivity extends WebPageActivity {

    public AboutActivity() {
        super("About", "https://mosque.example/about/");
    }
}
