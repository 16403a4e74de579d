package com.brisaro.moveapptosdproplus;

import android.view.View;

/**
 * Closes the activity without any other cleanup.
 */
class ExitClickListener implements View.OnClickListener {

    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
