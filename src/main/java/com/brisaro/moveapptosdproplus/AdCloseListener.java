/*
 * Ad listener bound to MainActivity: its overridden a() finishes the activity, while its
 * overridden d() does nothing.
 */
package com.brisaro.moveapptosdproplus;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {

    final MainActivity activity;

    AdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
    }

    @Override
    public void a() {
        activity.finish();
    }
}
