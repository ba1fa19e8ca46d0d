package tutu;

import java.util.Map;

/**
 * Statistics facade. There is no statistics service behind it: each event is written to the app
 * log with its parameters.
 */
public class AnalyticsTracker2 {

    public static void trackEvent(String event) {
        AppLogger.d("track event: %s", event);
    }

    public static void trackEvent(String event, Map<String, String> params) {
        AppLogger.d("track event: %s %s", event, params);
    }

    public static void trackAction(String action) {
        AppLogger.d("track action: %s", action);
    }

    public static void onEvent(String event, Map<String, String> params) {
        AppLogger.d("event: %s %s", event, params);
    }
}
