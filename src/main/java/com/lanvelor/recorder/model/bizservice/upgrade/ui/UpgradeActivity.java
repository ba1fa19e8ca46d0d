/*
 * Hosts the upgrade dialog as a screen of its own and finishes once the dialog reports that it
 * closed.
 */
package com.lanvelor.recorder.model.bizservice.upgrade.ui;

import android.os.Bundle;

import com.lanvelor.recorder.base.SimpleActivity;

/**
 * Shows the UpgradeDialog over the app and closes when the dialog is dismissed.
 */
public class UpgradeActivity extends SimpleActivity {
    private UpgradeDialog upgradeDialog;

    @Override
    protected int getLayout() {
        return -1;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        upgradeDialog = new UpgradeDialog(this);
        upgradeDialog.show();
    }

    public void onUpgradeDialogDismiss(UpgradeDialog.UpgradeDialogDismiss event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first, so dismissing here sends no second UpgradeDialogDismiss
        // to a screen that is already going away.
        upgradeDialog.setOnDismissListener(null);
        upgradeDialog.dismiss();
        super.onDestroy();
    }
}
