/*
 * String helpers for phone numbers and money amounts. getUnifiedMobileNumber removes whitespace,
 * turns each "+" into "00", replaces a leading "0049" with "0", and then keeps only word
 * characters. unifyMobileNumber applies that to an EditText and logs any change.
 */
package de.norlalin.htd.android.lib.util;

import android.widget.EditText;

import java.text.DecimalFormat;

public class NumberUtil {

    public static final String TAG = "NumberUtil";

    /**
     * Remove all non alphanumerical characters from number
     */
    public static String getUnifiedMobileNumber(String number) {
        // Example: "+49 171 234" becomes "+49171234", then "0049171234", then "0171234".
        String result = TextUtil.whiteSpacesRemoved(number);
        if (result.startsWith("+")) {
            result = result.replace("+", "00");
        }
        if (result.startsWith("0049")) {
            result = "0" + result.substring(4, result.length());
        }
        result = getNumbersOnly(result);
        return result;
    }

    public static void unifyMobileNumber(EditText editTextNumber) {
        String number = editTextNumber.getText().toString();
        String result = getUnifiedMobileNumber(number);
        if (!number.equals(result)) {
            Logger.i(TAG, "Login/number " + number + "has been unified to: " + result);
        }
        // The text is written back even when unchanged, so the field always holds the unified
        // form.
        editTextNumber.setText(result);
    }

    public static String getNumbersOnly(String intputText) {
        // \W removes every character that is not a letter, digit or underscore, so letters and
        // underscores survive.
        return TextUtil.whiteSpacesRemoved(intputText).replaceAll("\\W", "");
    }

    public static String whiteSpacesRemoved(String text) {
        return text.replaceAll("\\s", "").trim();
    }


    /**
     * Left-pads with zeros to at least digits characters: (7, 3) gives "007"; longer numbers such
     * as (1234, 3) stay "1234".
     */
    public static String insertLeadingZero(int number, int digits) {
        String returnString = number + "";
        while (returnString.length() < digits) {
            returnString = "0" + returnString;
        }
        return returnString;
    }

    public static int convertEuroToCent(String amount) {
        int cent = 0;
        try {
            // The DecimalFormat uses the default locale's symbols, so the accepted decimal
            // separator depends on the device locale.
            DecimalFormat format = new DecimalFormat("0.00");
            // Example: "12.34" parses to 12.34, times 100 is 1234.0, and Math.round gives 1234.
            // Rounding absorbs binary fractions such as 1233.9999.
            cent = (int) Math.round(format.parse(amount).doubleValue() * 100f);
        } catch (Exception e) {

        }
        // Any parse failure, including null or non-numeric input, leaves cent at 0.
        return cent;
    }
}
