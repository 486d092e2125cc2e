package uk.co.jalvemex.prayertimes;

/**
 * The mosque's Contact page.
 */
public class ContactActivity extends WebPageActivity {

    public ContactActivity() {
        super("Contact", "https://mosque.example/contact/");
    }
}
