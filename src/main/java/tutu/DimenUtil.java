package tutu;

import android.content.Context;

public class DimenUtil {

    /**
     * dp to pixels, rounded to the nearest pixel (negative values too, e.g. -75 dp).
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
