package com.brisaro.moveapptosdproplus;

import android.view.View;

/**
 * currentDialog must be non-null when this runs.
 */
class DismissPopupClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissPopupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentDialog.dismiss();
    }
}
