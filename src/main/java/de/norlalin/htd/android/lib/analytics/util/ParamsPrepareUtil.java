/*
 * Prepares values before they go into analytics params: it turns a decimal-comma price into a
 * Double, cuts strings to at most 100 characters from either end, and formats a region label from
 * a name and an id.
 */
package de.norlalin.htd.android.lib.analytics.util;

import android.text.TextUtils;

import de.norlalin.htd.android.lib.util.TextUtil;

public class ParamsPrepareUtil {

    public static Double getCorrectPriceValue(String price) {
        if(price == null) return null;

        // Only commas become dots, so "12,50" gives 12.5. Text that is still not a number
        // afterwards, such as "1.234,50" becoming "1.234.50", makes parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(price.replace(",", "."));
    }

    public static String limitFirebaseStringFromBeginning(String string) {
        if(!TextUtils.isEmpty(string) && string.length() > 100) {
            return string.substring(0, 100);
        }

        return string;
    }

    public static String limitFirebaseStringFromEnd(String string) {
        if(!TextUtils.isEmpty(string) && string.length() > 100) {
            // A 130-character string gives substring(30, 130), which keeps its last 100
            // characters. Null, empty or shorter strings are returned unchanged.
            int length = string.length();
            return string.substring(length - 100, length);
        }

        return string;
    }

    public static String getRegionParam(String regionName, int kvpId) {
        return TextUtil.format("%1$s / %2$d", regionName, kvpId);
    }
}
