/*
 * Answers connectivity questions from the active NetworkInfo. Both public methods share one
 * lookup, which returns null when there is no connectivity service and when there is no active
 * network.
 */
package tutu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active but not yet connected, for example while it is connecting, so
        // both checks are needed.
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager.TYPE_* of the active network (e.g. TYPE_WIFI), or -1 when there is
     * none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
