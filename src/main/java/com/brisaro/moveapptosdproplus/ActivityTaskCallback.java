package com.brisaro.moveapptosdproplus;

import android.content.Context;

/**
 * Swipe handler where only a right swipe does anything: it shows the navigation bar.
 */
class ActivityTaskCallback extends SwipeTouchListener {

    final MainActivity activity2;

    ActivityTaskCallback(MainActivity activity, Context context) {
        super(activity, context);
        this.activity2 = activity;
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
        activity2.showNavigationBar();
    }
}
