package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Closes the dialog and opens MainActivity, which moves the pending app. It stops the countdown
 * first, so the timer cannot fire after the user has chosen.
 */
class ResumeMainClickListener implements View.OnClickListener {

    final PackageChangeReceiver receiver;
    private final CountDownTimer timer;
    private final Dialog dialog;
    private final Context context;

    ResumeMainClickListener(PackageChangeReceiver receiver, CountDownTimer timer, Dialog dialog, Context context) {
        this.receiver = receiver;
        this.timer = timer;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Cancel before dismissing, so the timer's finish callback never runs once this path is
        // taken.
        timer.cancel();
        dialog.dismiss();
        // MainActivity moves the pending app once its lists have loaded.
        AppConfig.pendingSingleMove = true;
        AppConfig.resumeAdPending = true;
        Intent appIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
    }
}
