package uk.co.jalvemex.prayertimes;

/**
 * The mosque's News page.
 */
public class NewsActivity extends WebPageActivity {

    public NewsActivity() {
        super("News", "https://mosque.example/news/");
    }
}
