/*
 * Closes its dialog, then shows MainActivity's secondary interstitial ad if one is loaded;
 * otherwise it opens the Options_ screen.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenOptionsClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    OpenOptionsClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.secondaryAd.isInterstitialLoaded()) {
            activity.secondaryAd.showInterstitial();
        } else {
            // Reached only when no interstitial is ready; on the ad path, this click does not open
            // the settings screen.
            Intent settingsIntent = new Intent(activity.getApplicationContext(), Options_.class);
            activity.startActivity(settingsIntent);
        }
    }
}
