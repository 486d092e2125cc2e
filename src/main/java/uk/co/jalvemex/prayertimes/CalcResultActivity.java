/*
 * Shows a zakat result in a window sized like a dialog. It reads ten numeric strings from the
 * launching intent's extras, sums nine asset amounts, subtracts debts, and shows the total and 2.5
 * percent of it in pounds. The pay button and the close icon both just finish the activity.
 */
package uk.co.jalvemex.prayertimes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class CalcResultActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String GOLD_VALUE = "gold_value";
    public static final String SILVER_VALUE = "silver_value";
    SharedPreferences sharedPreferences;
    String nisaabData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_result_window);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Shrinks the window to 80% of screen width and 40% of height; a 1080 by 1920 screen gives
        // 864 by 768 pixels.
        getWindow().setLayout((int) (width * .8), (int) (height * .4));

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Result");

        String cash;
        String bank;
        String gold;
        String silver;
        String cd;
        String pf;
        String bonds;
        String loan;
        String shares;
        String debts;
        //get data from intent
        cash = getIntent().getExtras().getString("a");
        bank = getIntent().getExtras().getString("b");
        gold = getIntent().getExtras().getString("c");
        silver = getIntent().getExtras().getString("d");
        cd = getIntent().getExtras().getString("e");
        pf = getIntent().getExtras().getString("f");
        bonds = getIntent().getExtras().getString("g");
        shares = getIntent().getExtras().getString("h");
        loan = getIntent().getExtras().getString("i");
        debts = getIntent().getExtras().getString("j");
        //calculate zakat
        double result;
        // Loan is added like an asset and only debts are subtracted, so the total goes negative
        // when debts exceed everything else, and the zakat figure is then negative too.
        double total = Double.valueOf(cash)
                + Double.valueOf(bank)
                + Double.valueOf(gold)
                + Double.valueOf(silver)
                + Double.valueOf(cd)
                + Double.valueOf(pf)
                + Double.valueOf(bonds)
                + Double.valueOf(shares)
                + Double.valueOf(loan)
                - Double.valueOf(debts);
        // Zakat is 2.5 percent of the net total: a total of 1000 gives 25.00.
        result = 0.025 * total;
        // Both figures are rounded to two decimals using the default locale's number format.
        String stringTotal = "Total Value: \u00A3" + String.format("%.2f", total);
        String stringResult = String.format("%.2f", result);
        //display result
        TextView totalText = findViewById(R.id.total_value);
        totalText.setText(stringTotal);
        TextView resultText = findViewById(R.id.result);
        resultText.setText("Zakat Due: \u00A3" + stringResult);
        // pay button
        Button payButton = findViewById(R.id.pay);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Paying only closes this screen; nothing is recorded here.
        if (id == R.id.pay) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
