package com.brisaro.moveapptosdproplus;

import android.view.View;

/**
 * Hands the click to fixPermissionsAndReboot with no checks here.
 */
class MainActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fixPermissionsAndReboot();
    }
}
