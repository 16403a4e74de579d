/*
 * Closes the given dialog and then finishes MainActivity, so the dialog is not left showing over
 * an activity that is being torn down.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class FinishDismissClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    FinishDismissClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
