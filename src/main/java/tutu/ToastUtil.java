package tutu;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvelor.recorder.app.RecorderApplication;

/**
 * Toasts on the application context. Safe to call from any thread: off the main thread the toast
 * is posted to it.
 */
public class ToastUtil {

    public static void show(String msg) {
        showShort(msg);
    }

    public static void showShort(final String msg) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecorderApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
