package de.norlalin.htd.android.lib.util;

/**
 * Reads back, field by field from the front, a string written with EjcGlobal.createBinString
 * and zero-padded numbers (ObjTicket.toSave, EjcTarifServer.getTitleFromFilter).
 */
public class StringParser {

    private final String text;
    private int pos = 0;

    public StringParser(String text) {
        this.text = text;
    }

    /**
     * A field written by createBinString: two digits of length, then the text. "03abc" gives
     * "abc".
     */
    public String getString() {
        return getString(getInt(2));
    }

    /**
     * The next length characters. Throws StringIndexOutOfBoundsException when fewer are left.
     */
    public String getString(int length) {
        String result = text.substring(pos, pos + length);
        pos += length;
        return result;
    }

    /**
     * The number in the next digits characters: "007" with 3 gives 7. Throws
     * NumberFormatException for other text.
     */
    public int getInt(int digits) {
        return Integer.parseInt(getString(digits));
    }

    /**
     * Like getInt, but gives defaultValue when the string has ended or the characters are no
     * number.
     */
    public int getInt(int digits, int defaultValue) {
        try {
            return getInt(digits);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * One character: "1" is true, anything else false.
     */
    public boolean getBool() {
        return getString(1).equals("1");
    }
}
