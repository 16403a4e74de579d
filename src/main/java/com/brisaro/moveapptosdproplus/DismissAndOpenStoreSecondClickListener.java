package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then opens the store through MainActivity.
 */
class DismissAndOpenStoreSecondClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissAndOpenStoreSecondClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openStorePage();
    }
}
