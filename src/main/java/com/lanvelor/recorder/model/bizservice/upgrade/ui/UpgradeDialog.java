/*
 * Builds the upgrade notice from dialog_upgrade with a fixed message and one button, and announces
 * its closing through Apollo so the hosting screen can finish.
 */
package com.lanvelor.recorder.model.bizservice.upgrade.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.recorder.R;
import com.lorsalix.apollo.core.Apollo;

import tutu.CommonDialog;
import tutu.EventNames;

/**
 * Tells that a newer version exists. Closing it sends an UpgradeDialogDismiss, which ends the
 * upgrade screen.
 */
public class UpgradeDialog extends CommonDialog {
    /**
     * An empty marker: the event's type alone carries the news.
     */
    public static class UpgradeDialogDismiss {
    }

    public UpgradeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_upgrade);
        ((TextView) findViewById(R.id.tv_upgrade_message)).setText("发现新版本，请前往应用商店更新");
        findViewById(R.id.btn_upgrade_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Every dismissal passes through this listener, whether from the button or from the system
        // such as a back press, so the event goes out each time.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Apollo.emit(EventNames.verUpgradeProgressUpdateEvent, new UpgradeDialogDismiss());
            }
        });
    }
}
