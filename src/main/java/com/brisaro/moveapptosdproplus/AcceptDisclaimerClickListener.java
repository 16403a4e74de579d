/*
 * Records acceptance of the disclaimer: stores "ok" under the "disclaimer" preference key, closes
 * the dialog and then clears the shared disclaimerDialogShowing flag.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class AcceptDisclaimerClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    AcceptDisclaimerClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.savePreference("disclaimer", "ok");
        dialog.dismiss();
        AppConfig.disclaimerDialogShowing = false;
    }
}
