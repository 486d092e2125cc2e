package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Radio page.
 */
public class RadioActivity extends WebPageActivity {

    public RadioActivity() {
        super("Radio", "https://mosque.example/radio/");
    }
}
