/*
 * A static front for one private SharedPreferences file. Getters read it, and putters write
 * through apply. Any call before init throws, because prefs is still null. A value stored with
 * apply can be read back at once, because SharedPreferences updates its memory copy first.
 */
package tutu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one SharedPreferences file. init runs first, from the Application.
 */
public class PrefStore {
    private static final String PREFS_NAME = "recorder_prefs";
    /**
     * Set only in init. It comes from the application context, so the store does not hold on to
     * the caller's activity.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * The same value as getString(key, ""), e.g. the token.
     */
    public static String getStoredString(String key) {
        return getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, so a failed disk write is
        // not reported here.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
