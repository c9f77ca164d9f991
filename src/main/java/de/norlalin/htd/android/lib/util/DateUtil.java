package de.norlalin.htd.android.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateIntervalFormat;
import android.icu.text.DateIntervalInfo;
import android.icu.util.DateInterval;

import de.norlalin.htd.android.lib.R;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.gson.internal.bind.util.ISO8601Utils;

/**
 * These are all the application's utilities methods concerning the Date
 * object.
 * <p/>
 * The general (application's) visible format is: dd.MM.yyyy<br/>
 * Some protocols and the local database use the format yyyy-MM-dd.<br/>(see
 * YEAR_MONTH_DAY)<br/>
 * Also we have to transform some incoming data from protocol objects to the
 * local, application or user visible format.<br/>
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * MM/yyyy
     */
    public final static String MONTH_YEAR = "MM/yyyy";
    /**
     * MM/yy
     */
    public final static String MONTH_YEAR_SHORT = "MM/yy";
    /**
     * yyyy-MM-dd
     */
    public final static String YEAR_MONTH_DAY = "yyyy-MM-dd";
    /**
     * yyyy-MM-dd'+'hh:mm
     */
    public final static String YEAR_MONTH_DAY_AND_TIME = "yyyy-MM-dd'+'hh:mm";
    /**
     * Length of a date in the format yyyy-MM-dd'+'hh:mm
     */
    public final static int YEAR_MONTH_DAY_AND_TIME_LENGHT = 16;

    /**
     * Calculate difference between 2 dates in days
     * 
     * @param to
     * @param from
     * @return
     */
    public static long calculateDiffInDays(long to, long from) {
        // The absolute value makes argument order irrelevant and the result never negative.
        long diffInMs = Math.abs((to - from));
        // Converting milliseconds to milliseconds leaves the value unchanged, so diffInSec still
        // holds milliseconds.
        long diffInSec = TimeUnit.MILLISECONDS.convert(Math.abs(diffInMs),
                TimeUnit.MILLISECONDS);
        // The conversion truncates: 36 hours (129,600,000 ms) gives 1 day, and 23 h 59 min gives
        // 0.
        return TimeUnit.DAYS.convert(diffInSec, TimeUnit.MILLISECONDS);
    }

    /**
     * Calculate difference between 2 dates in milliseconds
     * 
     * @param to
     * @param from
     * @return
     */
    public static long calculateDiffInMillisecond(long to, long from) {
        // Both conversions below go from milliseconds to milliseconds, so the result is just |to -
        // from|.
        long diffInMs = Math.abs((to - from));
        long diffInSec = TimeUnit.MILLISECONDS.convert(Math.abs(diffInMs),
                TimeUnit.MILLISECONDS);
        return TimeUnit.MILLISECONDS.convert(diffInSec, TimeUnit.MILLISECONDS);
    }

    /**
     * Gibt die Verspätungsminuten zurück, auf ganze Minuten gerundet.
     * 
     * @param date Der neue Zeitpunkt
     * @param realValue Der Realwert
     * @return

     */
    public static long calculateVerspaetung(Calendar date, Calendar realValue) {
        // Positive when date is later than realValue. Dividing by 60,000 as a double keeps the
        // fraction for rounding.
        double fehler = (date.getTimeInMillis() - realValue.getTimeInMillis()) / (double) (60 * 1000);
        // Math.round rounds halves up: +90 s gives 2 minutes, -90 s gives -1.
        return Math.round(fehler);

    }
    
    /**
     * Calculates the coupon expiry date: the end of the month three years ahead.
     * @param cooupon
     * @return
     */
    public static String getCouponExpDate(Calendar cooupon){
    	// Mutates the caller's calendar. Example: 15.03.2024 plus three years is 15.03.2027.
    	cooupon.add(Calendar.YEAR, 3);
    	// getActualMaximum(MONTH) is the last month of the year, so the date moves to December,
    	// not to the end of its current month.
    	cooupon.set(Calendar.MONTH,cooupon.getActualMaximum(Calendar.MONTH));
    	// Runs after the month is set, so the maximum is December's: 15.03.2027 becomes
    	// 31.12.2027.
    	cooupon.set(Calendar.DATE, cooupon.getActualMaximum(Calendar.DATE));
    	// Hour and minute never reach the output, which shows only the date.
    	cooupon.set(Calendar.HOUR_OF_DAY, cooupon.getActualMaximum(Calendar.HOUR_OF_DAY));
    	cooupon.set(Calendar.MINUTE, cooupon.getActualMaximum(Calendar.MINUTE));
    	// A new formatter per call means no SimpleDateFormat instance is shared between threads.
    	SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");	
		return formatter.format(cooupon.getTimeInMillis());
    }

    /**
     * This method will be used to show the date.
     * 
     * @param calendar
     *            the calendar holding date.
     * @return the german text date
     */
    public static String getDateString(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1: 5 March 2024 gives "05.03.2024".
        String res = EjcGlobal.leadingZeroString(calendar.get(Calendar.DATE), 2)
                + "." + EjcGlobal.leadingZeroString(calendar.get(Calendar.MONTH) + 1, 2) + "."
                + EjcGlobal.leadingZeroString(calendar.get(Calendar.YEAR), 4);
        return res;
    }

    /**
     * Formats a date-time range. If the two points differ only in hour or
     * minute, the result is 'dd.MM.yyyy HH:mm - HH:mm', otherwise
     * 'dd.MM.yyyy HH:mm - dd.MM.yyyy HH:mm'.
     * 
     * @param pFirst
     *            the p first
     * @param pSecond
     *            the p second
     * @return the date range String
     */
    public static String getDateTimeRangeString(final Calendar pFirst,
            final Calendar pSecond) {
        StringBuffer result = new StringBuffer();

        DateInterval interval = new DateInterval(pFirst.getTimeInMillis(),
                pSecond.getTimeInMillis());

        // Locale.GERMANY is fixed, so the output does not follow the device locale.
        DateIntervalInfo dtpatt = new DateIntervalInfo( Locale.GERMANY );

        // ICU picks the pattern by the largest field in which the two instants differ: a different
        // day shows both dates in full.
        dtpatt.setIntervalPattern("Hm", Calendar.DATE,
                "dd.MM.yyyy HH:mm - dd.MM.yyyy HH:mm");

        // Same day but a different hour shows the date once, e.g. "05.03.2024 09:15 - 11:40".
        dtpatt.setIntervalPattern("Hm", Calendar.HOUR_OF_DAY,
                "dd.MM.yyyy HH:mm - HH:mm");
                
        dtpatt.setIntervalPattern("Hm", Calendar.MINUTE,
                "dd.MM.yyyy HH:mm - HH:mm");

        // Used where no interval pattern applies; {0} and {1} are the two formatted instants.
        dtpatt.setFallbackIntervalPattern("{0} - {1}");

        DateIntervalFormat formatter = DateIntervalFormat.getInstance("Hm", Locale.GERMANY, dtpatt);

        formatter.format(interval, result, new FieldPosition(0));

        return result.toString();
    }

    /**
     * Moves the calendar to the last day of its month.
     * 
     * @param pDate
     *            the p date
     * @return Calendar the modified calendar.
     */
    public static Calendar getLastOfMonth(Calendar pDate) {
        // Mutates and returns the same calendar instance; the time of day is kept.
        int month = pDate.get(Calendar.MONTH);

        // Steps one day at a time until the month changes (at most 31 steps), then back one day:
        // 10.02.2024 becomes 29.02.2024.
        do {
            pDate.add(Calendar.DAY_OF_YEAR, 1);
        } while (pDate.get(Calendar.MONTH) == month);

        pDate.add(Calendar.DAY_OF_YEAR, -1);
        return pDate;
    }

    /**
     * Get all months translated to local language.
     * 
     * @param pContext
     *            The application's context
     * @return The initialized {@link Hashtable}
     */
    public static Hashtable<String, String> getMonthList(Context pContext) {
        // Keys are zero-based month indices as strings, matching Calendar.MONTH: "0" is January,
        // "11" is December.
        Hashtable<String, String> lHashList = new Hashtable<String, String>();

        lHashList.put("0", pContext.getString(R.string.lbl_Jan));
        lHashList.put("1", pContext.getString(R.string.lbl_Feb));
        lHashList.put("2", pContext.getString(R.string.lbl_Mar));

        lHashList.put("3", pContext.getString(R.string.lbl_Apr));
        lHashList.put("4", pContext.getString(R.string.lbl_Mai));
        lHashList.put("5", pContext.getString(R.string.lbl_Jun));

        lHashList.put("6", pContext.getString(R.string.lbl_Jul));
        lHashList.put("7", pContext.getString(R.string.lbl_Aug));
        lHashList.put("8", pContext.getString(R.string.lbl_Sep));

        lHashList.put("9", pContext.getString(R.string.lbl_Okt));
        lHashList.put("10", pContext.getString(R.string.lbl_Nov));
        lHashList.put("11", pContext.getString(R.string.lbl_Dez));

        return lHashList;
    }

    /**
     * Builds the date in the format yyyy-MM-dd, optionally followed by HH:mm.
     * 
     * @param pDate
     *            the p date
     * @param pIncludeTime
     *            the p include time
     * @return the send date
     */
    public static String getSendDate(Calendar pDate, boolean pIncludeTime) {
        // Same zero-based month correction as getDateString, e.g. "2024-03-05", or "2024-03-05
        // 14:07" with time.
        String res = EjcGlobal.leadingZeroString(pDate.get(Calendar.YEAR), 4) + "-"
                + EjcGlobal.leadingZeroString(pDate.get(Calendar.MONTH) + 1, 2) + "-"
                + EjcGlobal.leadingZeroString(pDate.get(Calendar.DATE), 2);
        if (pIncludeTime) {
            // HH is the 24-hour clock, 0 to 23.
            SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
            res += " " + formatterTime.format(pDate.getTime());
        }
        return res;
    }

    /**
     * This method will be used to show the time.
     * 
     * @param calendar
     *            the calendar holding time.
     * @return the german text time
     */
    public static String getTimeString(Calendar calendar) {
        // HOUR_OF_DAY runs 0 to 23, so 14:07 stays "14:07", not "02:07".
        String res = EjcGlobal.leadingZeroString(calendar.get(Calendar.HOUR_OF_DAY), 2) + ":"
                + EjcGlobal.leadingZeroString(calendar.get(Calendar.MINUTE), 2);
        return res;
    }

    /**
     * checks if pre-sale is in reach.
     * 
     * @return true, if pre-sale is in reach.
     */
    public static boolean isAboPresaleAvailable() {
        // Uses the current instant in the device's default time zone.
        Calendar c = Calendar.getInstance();

        long lTodayMillis = c.getTimeInMillis();

        // -- Start of the current month

        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));

        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));

        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));

        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));

        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        // The start of the current month plus two months is the first instant of the month after
        // next.
        c.add(Calendar.MONTH, 2);
        // On 25 March the target is 1 May, 37 days away, so presale is available; on 10 March it
        // is 52 days away. The L on the last factor makes the product long, since 42 days is
        // 3,628,800,000 ms, above the int range.
        long diff = c.getTimeInMillis() - lTodayMillis;

        // -- 42 days
        if (diff < 42 * 24 * 60 * 60 * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * Parses the german text date format using the pattern <b>dd.MM.yyyy</b>.
     * 
     * @param text
     *            the text
     * @return for success the {@link Date} othervise {@code null}
     */
    public static Date parseGermanTextDateFormat(String text) {
        // Default leniency applies: "32.01.2024" rolls over to 01.02.2024, and text after the year
        // is ignored.
        java.text.DateFormat fmt2 = new SimpleDateFormat("dd.MM.yyyy");

        Calendar cal = null;

        try {
            // Any failure, including null text, ends in the catch and yields null.
            Date dateGer = fmt2.parse(text);

            cal = Calendar.getInstance();

            // The round trip through Calendar returns the same instant.
            cal.setTime(dateGer);

            dateGer = cal.getTime();

            return dateGer;
        } catch (Exception e) {
            Logger.e("DateUtil", "parseDateFormats(" + text + ") failed");

            return null;
        }
    }

    /**
     * Parses the XML date formats.
     * 
     * @param text
     *            {@link String} representing date
     * @return the parsed date
     */
    public static Calendar parseXMLDateFormats(String text) {
        // Returns null only when parsing throws, e.g. for null text; unrecognised formats give the
        // current time instead.
        Calendar cal = null;
        try {
            Date dateXML = null;
            // Checked first, so a 19-character 'T' form never reaches the "Z" or 24-character
            // branches. It has no zone, so it is read in the device's time zone.
            if (text.length() == 19 && text.charAt(10) == 'T') { //'2010-01-18T12:51:28'
                SimpleDateFormat fmtXML = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dateXML = fmtXML.parse(text);

            } else if (text.endsWith("Z")) {
                // Any text ending in "Z" goes here, whatever its length.
                dateXML = ISO8601Utils.parse(text, new ParsePosition(0));

            } else if (text.length() == 24) {
                // 24 characters fit a numeric offset, e.g. "2010-01-18T12:51:28+0100" (19 + 5).
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                dateXML = utc.parse(text);

            } else if (text.length() == YEAR_MONTH_DAY_AND_TIME_LENGHT|| text.length() == 10) {
                // Both 10- and 16-character texts are read only up to yyyy-MM-dd; the time of a
                // 16-character text is ignored, giving midnight.
                SimpleDateFormat fmtXML = new SimpleDateFormat(YEAR_MONTH_DAY);
                dateXML = fmtXML.parse(text);

            } else {
                Logger.e("DateUtil", "parseXMLDateFormats - neither format found");
                // Not an error return: callers get the current date and time.
                dateXML = new Date();
            }

            cal = Calendar.getInstance();

            cal.setTime(dateXML);

        } catch (Exception e) {
            Logger.e("DateUtil", "parseXMLDateFormats(" + text + ") failed");

            return null;
        }

        return cal;
    }

    /**
     * from server format to user.
     * 
     * @param text
     *            expected format: yyyy-MM-dd'+'hh:mm
     * @return the date in the format MM/yyyy
     */
    public static String transformExpireDateFromServerToShow(String text) {
        // hh is the 12-hour field; only month and year reach the output. Example:
        // "2025-08-31+12:00" gives "08/2025".
        SimpleDateFormat format = new SimpleDateFormat(YEAR_MONTH_DAY_AND_TIME);
        Date date = new Date();
        try {
            // On a parse failure date stays at now, so the current month and year are shown.
            date = format.parse(text);
        } catch (ParseException e) {
            Logger.e("DateUtil", "transformExpireDateFromServerToShow(" + text + ") failed", e);
        }
        SimpleDateFormat formatForShow = new SimpleDateFormat(MONTH_YEAR);
        return formatForShow.format(date);
    }

    /**
     * Transform date information from the visual part (MM/yyyy) to the send
     * format (yyyy-MM-dd, last day of the month).
     * 
     * @param pText
     *            the text
     * @return the string
     */
    public static String transformExpireDateFromShowToSend(String pText) {
        SimpleDateFormat format = new SimpleDateFormat(MONTH_YEAR);
        Date date = new Date();
        try {
            // MM/yyyy parses to the first of the month at midnight; a failure leaves the current
            // date.
            date = format.parse(pText);
        } catch (ParseException e) {
            Logger.e("DateUtil", "transformExpireDateFromShowToSend(" + pText + ") failed", e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // -- Goto last day of the selected month.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

        // "02/2024" gives "2024-02-29"; "04/2025" gives "2025-04-30".
        SimpleDateFormat formatForDate = new SimpleDateFormat(YEAR_MONTH_DAY);
        return formatForDate.format(cal.getTime());
    }

    /**
     * Transforms a visual expiry date (MM/yy or MM/yyyy) to the last day of
     * that month.
     * 
     * @param pText
     * @return the Date
     */
    public static Date transformExpireDateFromShowToSendDate(String pText) {
        SimpleDateFormat sdf = null;

        // Only lengths 5 and 7 set a format; any other length leaves sdf null and is handled like
        // a parse failure.
        if (pText.length() == 5) {
            // -- example: 12/13
            sdf = new SimpleDateFormat(MONTH_YEAR_SHORT);

        } else if (pText.length() == 7) {
            // -- example: 12/2013
            sdf = new SimpleDateFormat(MONTH_YEAR);
        }
        Date date = new Date();
        try {
            // With MM/yy, two-digit years fall within 80 years before and 20 after the present, so
            // "12/13" means December 2013.
            if (sdf == null) throw new ParseException(pText, 0);
            date = sdf.parse(pText);
        } catch (ParseException e) {
            Logger.e("DateUtil", "transformExpireDateFromShowToSendDate(" + pText + ") failed", e);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // -- Goto last day of the selected month.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

        // The result is midnight at the start of the last day: "02/24" gives 29.02.2024 00:00.
        return cal.getTime();
    }

    /**
     * Expire date from string to date.
     * 
     * @param pText
     *            String of format "yyyy-MM-dd", "MM/yyyy", "MM/yy" or "yyyy-MM-dd'+'hh:mm"
     * @return Date regardless of the given format.
     */
    public static Date transformExpireDateFromStringToDate(String pText) {
        SimpleDateFormat format = null;

        Date date = new Date();
        if (pText == null) {
            // Only null returns null; unknown lengths and parse failures return the current time.
            return null;
        }
        // The length alone picks the pattern: 10, 7, 5, then 16 characters.
        if (pText.length() == 10) {
            format = new SimpleDateFormat(YEAR_MONTH_DAY);

        } else if (pText.length() == 7) {
            format = new SimpleDateFormat(MONTH_YEAR);

        } else if (pText.length() == 5) {
            format = new SimpleDateFormat(MONTH_YEAR_SHORT);

        } else if (pText.length() == YEAR_MONTH_DAY_AND_TIME_LENGHT) {
            format = new SimpleDateFormat(YEAR_MONTH_DAY_AND_TIME);

        } else {
            // unknown
            return date;
        }
        try {
            date = format.parse(pText);
        } catch (ParseException e) {
            Logger.e("DateUtil", "transformExpireDateFromStringToDate(" + pText + ") failed", e);
        }

        return date;
    }

    /**
     * from technical server to user. Show as MM/yy
     * 
     * @param date
     * @return
     */
    public static String transformExpireDateFromServerToShow(Date date) {
        // Two-digit year: 31.08.2025 gives "08/25".
        SimpleDateFormat formatForShow = new SimpleDateFormat(MONTH_YEAR_SHORT);
        return formatForShow.format(date);
    }

    /**
     * from user to technical server.
     * 
     * @param pDate
     * @return
     */
    public static String transformExpireDateFromShowToSend(Date pDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pDate);
        // -- Goto last day of the selected month.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat formatForDate = new SimpleDateFormat(YEAR_MONTH_DAY);
        return formatForDate.format(cal.getTime());
    }

    /**
     * from date object to MM/yyyy .
     * 
     * @param pCalendar
     * @return
     */
    public static String getDateMonthAndYear(Calendar pCalendar) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(MONTH_YEAR);

        return dateFormat.format(pCalendar.getTime());

    }

    /**
     * Gets the german text date format.
     * 
     * @param cal
     *            the cal
     * @return the {@link Date} as German String representation using
     *         {@code dd.MM.yyyy} pattern
     */
    public static String getGermanTextDate(Calendar cal) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy");
        return fmt.format(cal.getTime());
    }

    /**
     * Gets the german text date time format, they date is formated in the
     * pettern: {@code dd.MM.yyyy HH:mm}
     * 
     * @param calendar
     *            the cal
     * @return the german text date string
     */
    public static String getGermanTextDateTime(Calendar calendar) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return fmt.format(calendar.getTime());

    }

    /**
     * Gets the german text date time format with seconds, they date is formated
     * in the pettern: {@code dd.MM.yyyy HH:mm:ss}
     * 
     * @param calendar
     *            the Calendar object.
     * @return the german text date string
     */
    public static String getGermanTextDateTimeWithSeconds(Calendar calendar) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return fmt.format(calendar.getTime());
    }

    /**
     * This method will be used to show the time in the german format (HH:mm).
     * 
     * @param calendar
     *            the calendar holding time.
     * @return the german text time
     */
    public static String getGermanTextTime(Calendar calendar) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        return fmt.format(calendar.getTime());
    }

    /**
     * This method will be used to show the XML date.
     * 
     * @param cal
     *            the cal
     * @return the XML string
     */
    public static String getXMLString(Calendar cal) {
        // No zone offset: local time, 19 characters with 'T' at index 10, which the first branch
        // of parseXMLDateFormats reads back.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return fmt.format(cal.getTime());
    }

    /**
     * Tranform date to format expected by server.
     * 
     * @param millis
     *            the millis
     * @return the server format: "yyyy-MM-dd"
     */
    public static String transformDateToServerFormat(long millis) {
        SimpleDateFormat sf = new SimpleDateFormat(YEAR_MONTH_DAY);

        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the boxed long is
        // formatted in the default time zone.
        return sf.format(millis);
    }

    /**
     * Week in range: This week, Next Week, Later.
     */
    public enum Week {
        /** The this. */
        THIS, /** The next. */
        NEXT, /** The later. */
        LATER;
        /**
         * Gets the all.
         * 
         * @return the all
         */
        public static Week[] getAll() {
            // Same order as the declaration: THIS, NEXT, LATER.
            return new Week[] { Week.THIS, Week.NEXT, Week.LATER };
        }

    }

}
