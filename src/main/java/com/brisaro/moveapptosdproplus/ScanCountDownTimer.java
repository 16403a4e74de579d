package com.brisaro.moveapptosdproplus;

import android.os.CountDownTimer;

/**
 * Only completion matters, so onTick does nothing.
 */
class ScanCountDownTimer extends CountDownTimer {

    final MainActivity activity;

    ScanCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // While the first run is still pending, the move task is postponed by restarting the
        // resume timer instead.
        if (!AppConfig.firstRunPending) {
            // execute receives a single empty string argument.
            new MoveAppTask(activity).execute(new String[] { "" });
        } else {
            activity.startResumeTimer();
        }
    }
}
