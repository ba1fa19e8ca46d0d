package tutu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {
    /**
     * The date form of formatTime(long); toDate reads the same form back (to the second).
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A clock reading for a number of seconds, e.g. 65 gives "00:01:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The local date and time of a moment in epoch milliseconds, e.g. "2024-03-01 14:05:09".
     */
    public static String formatTime(long epochMillis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(epochMillis));
    }

    /**
     * Reads a date written by formatTime(long). A string in any other form gives the epoch
     * (1970-01-01), so it sorts as the oldest.
     */
    public static Date toDate(String time) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(String.valueOf(time));
        } catch (ParseException e) {
            AppLogger.error("bad date: %s", time);
            return new Date(0);
        }
    }

    /**
     * A play length in milliseconds as "mm:ss", or "h:mm:ss" from one hour up, e.g. 65000 gives
     * "01:05".
     */
    public static String formatDuration(int durationMs) {
        int seconds = durationMs / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
