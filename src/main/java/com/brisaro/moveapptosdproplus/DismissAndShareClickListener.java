/*
 * Button handler that closes its dialog and then calls MainActivity.shareApp(), so the dialog is
 * gone before the share step begins.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class DismissAndShareClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissAndShareClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.shareApp();
    }
}
