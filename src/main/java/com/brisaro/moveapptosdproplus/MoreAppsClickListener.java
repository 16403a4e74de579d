/*
 * Closes its dialog, then opens the developer's page on the Google Play store with an ACTION_VIEW
 * intent. Any exception from parsing the URI or starting the intent is shown through
 * MainActivity's info dialog instead.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    MoreAppsClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            // The developer name is concatenated without encoding, so any spaces in it must
            // already be written as +.
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.developerName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            activity.showInfoDialog(e.getMessage());
        }
    }
}
