package de.norlalin.htd.android.lib.util;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for text checks and clean-up.
 */
public final class TextUtil {

    /**
     * True for null and for text of length 0. Text of blanks only is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The opposite of isEmpty: true when the text holds at least one character.
     */
    public static boolean isFull(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Escapes &amp;, &lt;, &gt;, &quot; and ' so the text can be placed in an XML element or
     * attribute. Null gives "".
     */
    public static String escapeEntities(String text) {
        if (text == null) {
            return "";
        }
        return RegObject.escapeXml(text);
    }

    /**
     * Name of the active KVP (CurrentData) as stored with its tariff, or "" when that KVP has no
     * stored tariff.
     */
    public static String getKvpNameById() {
        TarifMenueRecord record = DBHandler.getInstance(ContextHolder.get()).loadOrgFromDB(CurrentData.getKvpId());
        if (record == null || record.getName() == null) {
            return "";
        }
        return record.getName();
    }

    /**
     * Removes the special characters &lt;, &gt; and &amp;, which would break the ticket template
     * (it is parsed as XML after filling). Null gives "".
     */
    public static String removeSozei(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[<>&]", "");
    }

    /**
     * Removes every whitespace character, also inside the text: " 0171 12 34 " gives "01711234".
     */
    public static String whiteSpacesRemoved(String text) {
        return text.replaceAll("\\s", "");
    }

    /**
     * Keeps letters and digits only: "AB-12 34/x" gives "AB1234x".
     */
    public static String getNumbersLettersOnly(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Splits a version such as "2.5.0" at its dots into {"2", "5", "0"}.
     */
    public static String[] getVersionAsStringArray(String version) {
        return version.split("\\.");
    }

    /**
     * Trims the text and reduces every run of whitespace inside it to one blank: "  Anna   Maria "
     * gives "Anna Maria".
     */
    public static String getCleandUpNames(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }

    /**
     * The parts of text between the separators, without empty parts: ("#1#2", "#") gives [1, 2].
     * Null text gives an empty vector.
     */
    public static Vector<String> getVectorFromString(String text, String separator) {
        Vector<String> result = new Vector<>();
        if (text == null) {
            return result;
        }
        StringTokenizer tokenizer = new StringTokenizer(text, separator);
        while (tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken());
        }
        return result;
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
