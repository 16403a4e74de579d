package com.brisaro.moveapptosdproplus;

import android.os.CountDownTimer;

/**
 * Only completion matters, so onTick does nothing.
 */
class PendingMoveTimer extends CountDownTimer {

    final MainActivity activity;

    PendingMoveTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // While the lists are still loading, the move task is postponed by restarting the
        // resume timer instead.
        if (!AppConfig.listLoadPending) {
            // execute receives a single empty string argument.
            new MoveAppTask(activity).execute(new String[] { "" });
        } else {
            activity.startResumeTimer();
        }
    }
}
