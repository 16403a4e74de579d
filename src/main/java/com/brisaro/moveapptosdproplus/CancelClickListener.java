package com.brisaro.moveapptosdproplus;

import android.view.View;

/**
 * Closes the activity. No task state is changed here.
 */
class CancelClickListener implements View.OnClickListener {

    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
