/*
 * Closes its dialog, then calls performClick() on MainActivity's phoneMenuLayout, which runs that
 * view's click listener exactly as if the user had tapped it.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;

class DismissAndShowPhoneClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissAndShowPhoneClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.phoneMenuLayout.performClick();
    }
}
