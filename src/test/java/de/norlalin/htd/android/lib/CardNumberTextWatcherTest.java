/*
 * Types digits one at a time into a CreditCardEditText watched by OtherCardTextWatcher or
 * AmericanExpressTextWatcher and checks the grouped text and isCreditCardValid. It covers 4-4-4-4
 * and 4-6-5 grouping, dropped letters, a backspace that also removes a separator, two watchers on
 * one field where the last added decides, and a pasted number.
 */
package de.norlalin.htd.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card number field of the credit card forms groups the digits while the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class CardNumberTextWatcherTest {

    private CreditCardEditText field;

    @Before
    public void setUp() {
        field = new CreditCardEditText(RuntimeEnvironment.getApplication());
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each character is appended on its own so the watchers fire once per key, as during
            // typing.
            field.getText().append(c);
        }
    }

    @Test
    public void visaAndMasterNumbersAreGroupedInFours() {
        OtherCardTextWatcher watcher = new OtherCardTextWatcher(field);
        field.addTextChangedListener(watcher);

        type("4111111111111111");

        assertEquals("4111 1111 1111 1111", field.getText().toString());
        assertTrue(watcher.isCreditCardValid());
    }

    @Test
    public void amexNumbersAreGroupedFourSixFive() {
        AmericanExpressTextWatcher watcher = new AmericanExpressTextWatcher(field);
        field.addTextChangedListener(watcher);

        type("37828224631");
        // Eleven digits are not yet a full Amex number; four more make fifteen, grouped 4-6-5.
        assertFalse(watcher.isCreditCardValid());
        type("0005");

        assertEquals("3782 822463 10005", field.getText().toString());
        assertTrue(watcher.isCreditCardValid());
    }

    @Test
    public void lettersAreDroppedAndBackspaceTakesTheSeparatorAlong() {
        field.addTextChangedListener(new OtherCardTextWatcher(field));

        type("41a111");
        assertEquals("4111 1", field.getText().toString());

        // delete(5, 6) removes the last digit of "4111 1", and the space left at the end goes with
        // it.
        field.getText().delete(5, 6);
        assertEquals("4111", field.getText().toString());
    }

    @Test
    public void onlyTheLastChosenCardTypeFormatsTheNumber() {
        // Tapping the card type buttons adds one watcher after the other to the same field.
        field.addTextChangedListener(new AmericanExpressTextWatcher(field));
        // Amex's watcher comes first and Other's last; the 16 digits come out in fours, so the
        // earlier watcher has no visible effect.
        field.addTextChangedListener(new OtherCardTextWatcher(field));

        type("5555555555554444");

        assertEquals("5555 5555 5555 4444", field.getText().toString());
    }

    @Test
    public void aStoredNumberIsFormattedWhenFilledIn() {
        field.addTextChangedListener(new AmericanExpressTextWatcher(field));

        // setCopyPastedText fills in a whole number at once, and the watcher already attached
        // groups it.
        field.setCopyPastedText("378282246310005");

        assertEquals("3782 822463 10005", field.getText().toString());
    }
}
