/*
 * Button handler that closes its dialog and then calls MainActivity.showDisclaimer(), so only the
 * disclaimer remains on screen after the tap.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class DismissAndShowDisclaimerClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissAndShowDisclaimerClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showDisclaimer();
    }
}
