package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Services page.
 */
public class ServicesActivity extends WebPageActivity {

    public ServicesActivity() {
        super("Services", "https://mosque.example/services/");
    }
}
