package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Names page.
 */
public class NamesActivity extends WebPageActivity {

    public NamesActivity() {
        super("Names", "https://mosque.example/names/");
    }
}
