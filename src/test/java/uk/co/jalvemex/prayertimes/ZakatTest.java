package uk.co.jalvemex.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: the zakat calculator and its result. */
@RunWith(RobolectricTestRunner.class)
public class ZakatTest {
    private static final int[] FIELDS = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g,
            R.id.h, R.id.i, R.id.j};

    @Test
    public void calculateShowsTotalLessDebtsAndTwoAndAHalfPercent() {
        ZakatActivity zakat = Robolectric.buildActivity(ZakatActivity.class).setup().get();
        String[] amounts = {"1000", "1000", "500", "500", "250", "250", "250", "250", "500", "500"};
        for (int k = 0; k < FIELDS.length; k++) {
            ((EditText) zakat.findViewById(FIELDS[k])).setText(amounts[k]);
        }
        zakat.findViewById(R.id.calculate).performClick();
        Intent intent = shadowOf(zakat).getNextStartedActivity();
        CalcResultActivity result =
                Robolectric.buildActivity(CalcResultActivity.class, intent).setup().get();
        assertEquals("Total Value: \u00A34000.00",
                ((TextView) result.findViewById(R.id.total_value)).getText().toString());
        assertEquals("Zakat Due: \u00A3100.00",
                ((TextView) result.findViewById(R.id.result)).getText().toString());
        result.findViewById(R.id.pay).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void emptyFieldsGetErrorsAndResetFillsZeros() {
        ZakatActivity zakat = Robolectric.buildActivity(ZakatActivity.class).setup().get();
        EditText cash = zakat.findViewById(R.id.a);
        cash.setText("100");
        zakat.findViewById(R.id.calculate).performClick();
        assertNull(shadowOf(zakat).getNextStartedActivity());
        assertNull(cash.getError());
        for (int k = 1; k < FIELDS.length; k++) {
            assertEquals("This field is required!",
                    ((EditText) zakat.findViewById(FIELDS[k])).getError().toString());
        }

        zakat.findViewById(R.id.reset).performClick();
        for (int field : FIELDS) {
            assertEquals("0", ((EditText) zakat.findViewById(field)).getText().toString());
        }
    }
}
