/*
 * Shows the stored message as a long toast using the application context when run; Toast needs a
 * thread with a Looper, such as the UI thread.
 */
package com.brisaro.moveapptosdproplus;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final MainActivity activity;
    private final String message;

    ToastRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
