package tutu;

import java.util.HashMap;
import java.util.Map;

public interface AnalyticsTracker {
    /**
     * The unit of duration is not fixed by this interface.
     */
    void reportDuration(double duration);

    void trackWithParams(String event, HashMap<String, String> params);

    void track(String event);

    void flush();

    /*
     * The static facade the screens call. There is no statistics service behind it: each event is
     * written to the app log with its parameters.
     */

    static void trackEvent(String event) {
        AppLogger.d("track event: %s", event);
    }

    static void trackEvent(String event, Map<String, String> params) {
        AppLogger.d("track event: %s %s", event, params);
    }

    static void trackAction(String action) {
        AppLogger.d("track action: %s", action);
    }

    static void onEvent(String event, Map<String, String> params) {
        AppLogger.d("event: %s %s", event, params);
    }
}
