/*
 * Swipe handler that opens MainActivity's navigation bar on a right swipe and ignores left swipes;
 * the activity field comes from SwipeTouchListener.
 */
package com.brisaro.moveapptosdproplus;

import android.content.Context;

class NavigationSwipeListener extends SwipeTouchListener {

    NavigationSwipeListener(MainActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
        activity.showNavigationBar();
    }
}
