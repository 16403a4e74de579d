/*
 * Button handler that closes its dialog first and then calls MainActivity.startLoadTask(), so
 * loading begins with the dialog already gone.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class DismissAndLoadClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissAndLoadClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startLoadTask();
    }
}
