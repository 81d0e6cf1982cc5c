package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting. A "unix" time here is in seconds since the epoch, as the backend's created.unix is.
 */
public class Time {

    /**
     * Index 0 is January, so callers subtract 1 from a 1-to-12 month.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    // The forms a UTC date of the backend comes in (ISO 8601)
    private static final String[] UTC_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    private static Calendar calendar(long unix) {
        Calendar c = Calendar.getInstance();
        // Seconds to milliseconds. Calendar.getInstance uses the device time zone, so every field
        // below is local time.
        c.setTimeInMillis(unix * 1000L);
        return c;
    }

    /** "14:05", "12 Mar", or "12 Mar 14:05" (the year is added when it is not this one). */
    public static String getTimeString(Long unix, boolean showDate, boolean showHour) {
        String result = "";
        if (showDate) {
            // unix must not be null: unboxing it throws.
            Calendar c = calendar(unix);
            // Calendar.MONTH counts from 0, hence the +1.
            result = getDay(unix) + " " + num2month(c.get(Calendar.MONTH) + 1);
            if (c.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR))
                result += " " + c.get(Calendar.YEAR);
        }
        if (showHour) {
            // trim drops the leading space when there is no date, giving "14:05". With both flags
            // false the result is "".
            result = (result + " " + getHour(unix) + ":" + getMinutes(unix)).trim();
        }
        return result;
    }

    /** The hour of the day, two digits ("09"). */
    public static String getHour(Long unix) {
        return String.format(Locale.ENGLISH, "%02d", calendar(unix).get(Calendar.HOUR_OF_DAY));
    }

    /** The minutes, two digits ("05"). */
    public static String getMinutes(Long unix) {
        return String.format(Locale.ENGLISH, "%02d", calendar(unix).get(Calendar.MINUTE));
    }

    /** The day of the month ("12"). */
    public static String getDay(long unix) {
        return String.valueOf(calendar(unix).get(Calendar.DAY_OF_MONTH));
    }

    /** The month as a number, 1 to 12 ("3"). */
    public static String getMonth(long unix) {
        return String.valueOf(calendar(unix).get(Calendar.MONTH) + 1);
    }

    /** The short name of month 1 to 12 ("Mar"). */
    public static String num2month(int month) {
        return MONTHS[month - 1];
    }

    /** How long ago: "now", "5m", "3h", "2d", then the date ("12 Mar", "12 Mar 2014"). */
    public static String formatHumanFriendly(Long unix) {
        // A time in the future gives a negative count, shown as "now".
        long seconds = System.currentTimeMillis() / 1000L - unix;
        if (seconds < 60) {
            return "now";
        } else if (seconds < 60 * 60) {
            return (seconds / 60) + "m";
        } else if (seconds < 24 * 60 * 60) {
            // 7200 seconds gives "2h". From exactly 7 days (604800 s) on, the date is shown.
            return (seconds / (60 * 60)) + "h";
        } else if (seconds < 7 * 24 * 60 * 60) {
            return (seconds / (24 * 60 * 60)) + "d";
        }
        return getTimeString(unix, true, false);
    }

    /** A UTC date ("2016-03-12T14:00:00Z") as a unix time in seconds; 0 when it can't be read. */
    public static long convertUTCtoUnix(String utc) {
        Date date = parseUTC(utc);
        // Unreadable input gives 0, the same value as the epoch itself.
        return date == null ? 0 : date.getTime() / 1000L;
    }

    /** The local time of a UTC date, 12-hour form ("2:00 PM"). */
    public static String getTimeAmPmFormat(String utc) {
        Date date = parseUTC(utc);
        if (date == null)
            return "";
        // Formatted in the device time zone.
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(date);
    }

    private static Date parseUTC(String utc) {
        if (utc == null)
            return null;
        // Longer forms come first. parse(String) may stop before the end of the text, so
        // "yyyy-MM-dd" tried first would accept a full timestamp and drop its time.
        for (String pattern : UTC_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Forms without an offset are read as UTC. Forms with X use the offset in the text.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            format.setLenient(false);
            try {
                return format.parse(utc);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
