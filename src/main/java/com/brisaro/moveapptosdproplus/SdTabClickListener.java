/*
 * Switches MainActivity to the sd list, marked by storageSelection "1", when that tab is tapped.
 * It updates the views for the new storage, clears Picasso's image cache, refreshes the sd list,
 * and then updates the apply button and the free-space bar.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

class SdTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    SdTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the cache is not cleared again
        // and the lists are not redrawn.
        if (!activity.storageSelection.equals("1")) {
            activity.storageSelection = "1";
            activity.updateViewsForStorage();
            PicassoTools.clearCache(Picasso.with(activity.getApplicationContext()));
            // Only the sd list is refreshed here. PhoneTabClickListener does the same for the phone
            // list.
            activity.sdAdapter.notifyDataSetChanged();
            activity.sdAppList.invalidateViews();
            activity.updateApplyButton();
            activity.updateFreeSpaceBar();
        }
    }
}
