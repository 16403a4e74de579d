/*
 * Resets the shared navigationBarShowing flag whenever the dialog it is attached to is dismissed,
 * including a cancel by the back key, because a cancel also ends in a dismiss.
 */
package com.brisaro.moveapptosdproplus;

import android.content.DialogInterface;

class NavigationBarDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    NavigationBarDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppConfig.navigationBarShowing = false;
    }
}
