package tutu;

import android.util.Log;

/**
 * App log. The format forms take a String.format pattern ("%s") and its arguments; a message given
 * without arguments is written as it is, so a stray "%" in it does no harm.
 */
public class AppLogger {
    private static final String TAG = "Recorder";

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        d(fmt, args);
    }

    public static void error(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static String format(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }
}
