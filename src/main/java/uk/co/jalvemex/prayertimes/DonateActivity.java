package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Donate page.
 */
public class DonateActivity extends WebPageActivity {

    public DonateActivity() {
        super("Donate", "https://mosque.example/donate/");
    }
}
