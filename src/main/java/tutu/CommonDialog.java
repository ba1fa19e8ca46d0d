package tutu;

import android.app.Dialog;
import android.content.Context;

import com.lanvelor.recorder.R;

/**
 * Dialog in CommonDialogStyle whose window gets an explicit size when shown.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    public void show(int widthPx, int heightPx) {
        show();
        getWindow().setLayout(widthPx, heightPx);
    }
}
