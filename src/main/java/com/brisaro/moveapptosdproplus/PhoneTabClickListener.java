/*
 * Switches MainActivity to the phone list, marked by storageSelection "2", when that tab is
 * tapped. It updates the views for the new storage, clears Picasso's image cache, refreshes the
 * phone list, and then updates the apply button and the free-space bar.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

class PhoneTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    PhoneTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the cache is not cleared again
        // and the lists are not redrawn.
        if (!activity.storageSelection.equals("2")) {
            activity.storageSelection = "2";
            activity.updateViewsForStorage();
            PicassoTools.clearCache(Picasso.with(activity.getApplicationContext()));
            // Only the phone list is refreshed here. SdTabClickListener does the same for the sd
            // list.
            activity.phoneAdapter.notifyDataSetChanged();
            activity.phoneAppList.invalidateViews();
            activity.updateApplyButton();
            activity.updateFreeSpaceBar();
        }
    }
}
