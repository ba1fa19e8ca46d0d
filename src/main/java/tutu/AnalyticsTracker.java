package tutu;

import java.util.HashMap;

public interface AnalyticsTracker {
    /**
     * The unit of duration is not fixed by this interface.
     */
    void reportDuration(double duration);

    void trackWithParams(String event, HashMap<String, String> params);

    void track(String event);

    void flush();
}
