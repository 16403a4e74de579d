/*
 * Click handler that passes straight to MainActivity.fixPermissionsAndReboot(); it holds no dialog
 * and does no checks of its own.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class FixPermissionsClickListener implements View.OnClickListener {

    final MainActivity activity;

    FixPermissionsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fixPermissionsAndReboot();
    }
}
