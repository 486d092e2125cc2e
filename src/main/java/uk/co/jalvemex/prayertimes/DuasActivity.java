package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Duas page.
 */
public class DuasActivity extends WebPageActivity {

    public DuasActivity() {
        super("Duas", "https://mosque.example/duas/");
    }
}
