/*
 * Click handler that finishes MainActivity on any tap, without closing any dialog first.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final MainActivity activity;

    FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
