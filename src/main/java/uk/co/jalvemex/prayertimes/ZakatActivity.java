/*
 * Collects ten amounts for a zakat calculation and hands them on for the result. One click handler
 * serves both buttons and reads all ten fields on every click. Calculate checks that no field is
 * empty, then sends the raw strings as extras "a" to "j" to CalcResultActivity. If any field is
 * empty, it flags each empty field instead. Reset fills every field with "0".
 */
package uk.co.jalvemex.prayertimes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ZakatActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The icon is set before setSupportActionBar, so a tap on it is delivered to
        // onOptionsItemSelected as android.R.id.home.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Zakat Calculator");

        Button btnCalculate = findViewById(R.id.calculate);
        btnCalculate.setOnClickListener(this);
        Button btnReset = findViewById(R.id.reset);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        EditText input_a = findViewById(R.id.a);
        EditText input_b = findViewById(R.id.b);
        EditText input_c = findViewById(R.id.c);
        EditText input_d = findViewById(R.id.d);
        EditText input_e = findViewById(R.id.e);
        EditText input_f = findViewById(R.id.f);
        EditText input_g = findViewById(R.id.g);
        EditText input_h = findViewById(R.id.h);
        EditText input_i = findViewById(R.id.i);
        EditText input_j = findViewById(R.id.j);

        String a = input_a.getText().toString();
        String b = input_b.getText().toString();
        String c = input_c.getText().toString();
        String d = input_d.getText().toString();
        String e = input_e.getText().toString();
        String f = input_f.getText().toString();
        String g = input_g.getText().toString();
        String h = input_h.getText().toString();
        String i = input_i.getText().toString();
        String j = input_j.getText().toString();

        int id = v.getId();
        // The input is not parsed as a number here. Any non-empty text, even a single space,
        // passes this check and is forwarded unchanged.
        if (id == R.id.calculate) {
                // Only proceed when every field has been filled in
                if (!TextUtils.isEmpty(input_a.getText()) && !TextUtils.isEmpty(input_b.getText()) &&
                        !TextUtils.isEmpty(input_c.getText()) && !TextUtils.isEmpty(input_d.getText()) &&
                        !TextUtils.isEmpty(input_e.getText()) && !TextUtils.isEmpty(input_f.getText()) &&
                        !TextUtils.isEmpty(input_g.getText()) && !TextUtils.isEmpty(input_h.getText()) &&
                        !TextUtils.isEmpty(input_i.getText()) && !TextUtils.isEmpty(input_j.getText()) ) {

                    // The extra keys "a" to "j" match the field ids one to one. The receiving
                    // screen must read these same keys.
                    Intent intent = new Intent(ZakatActivity.this, CalcResultActivity.class);
                    intent.putExtra("a", a);
                    intent.putExtra("b", b);
                    intent.putExtra("c", c);
                    intent.putExtra("d", d);
                    intent.putExtra("e", e);
                    intent.putExtra("f", f);
                    intent.putExtra("g", g);
                    intent.putExtra("h", h);
                    intent.putExtra("i", i);
                    intent.putExtra("j", j);

                    startActivity(intent);
                } else {

                    // Each empty field is flagged independently, so all missing inputs show at
                    // once. For example, with b and f empty, only those two get the error and no
                    // screen is opened.
                    if (TextUtils.isEmpty(input_a.getText())) {
                        input_a.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_b.getText())) {
                        input_b.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_c.getText())) {
                        input_c.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_d.getText())) {
                        input_d.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_e.getText())) {
                        input_e.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_f.getText())) {
                        input_f.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_g.getText())) {
                        input_g.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_h.getText())) {
                        input_h.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_i.getText())) {
                        input_i.setError("This field is required!");
                    }
                    if (TextUtils.isEmpty(input_j.getText())) {
                        input_j.setError("This field is required!");
                    }
                }
        }
        // Reset writes "0" rather than clearing the fields, so right after a reset Calculate
        // passes the empty check and sends ten zeros.
        if (id == R.id.reset) {
                input_a.setText("0");
                input_b.setText("0");
                input_c.setText("0");
                input_d.setText("0");
                input_e.setText("0");
                input_f.setText("0");
                input_g.setText("0");
                input_h.setText("0");
                input_i.setText("0");
                input_j.setText("0");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow closes this screen instead of going up to a parent.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
