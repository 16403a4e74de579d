/*
 * Handles refusal of the disclaimer: stores "no" under the "disclaimer" key, clears the showing
 * flag and finishes MainActivity, without dismissing the dialog itself as the accept path does.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class DeclineDisclaimerClickListener implements View.OnClickListener {

    final MainActivity activity;

    DeclineDisclaimerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePreference("disclaimer", "no");
        AppConfig.disclaimerDialogShowing = false;
        activity.finish();
    }
}
