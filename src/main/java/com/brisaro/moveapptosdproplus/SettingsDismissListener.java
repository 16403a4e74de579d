package com.brisaro.moveapptosdproplus;

import android.content.DialogInterface;

/**
 * An OnDismissListener runs on every dismissal, including back press and outside taps, so the flag
 * is always cleared.
 */
class SettingsDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    SettingsDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppConfig.settingsDialogShowing = false;
    }
}
