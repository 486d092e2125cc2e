package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Live page.
 */
public class LiveActivity extends WebPageActivity {

    public LiveActivity() {
        super("Live", "https://mosque.example/live/");
    }
}
