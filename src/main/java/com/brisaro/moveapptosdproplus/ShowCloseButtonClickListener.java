/*
 * Marks MainActivity as cancelled and swaps the image in the current dialog's botoncito view for a
 * grey close icon; the listener reads currentDialog at click time, not at construction.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;
import android.widget.ImageView;

class ShowCloseButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShowCloseButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelled = true;
        ((ImageView) activity.currentDialog.findViewById(R.id.botoncito))
                .setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_close_grey600_48dp));
    }
}
