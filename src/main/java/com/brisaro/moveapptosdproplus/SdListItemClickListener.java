/*
 * Flips one app's selection flag when a row of the SD grid is tapped, then has the activity update
 * the apply button and redraws the grid.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;
import android.widget.AdapterView;

class SdListItemClickListener
  implements AdapterView.OnItemClickListener
{
  SdListItemClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;

  /**
   * Same toggle as PhoneListItemClickListener, but the position comes from sdAppList and only that grid
   * is redrawn.
   */
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // The index comes from the tapped view, not from the position argument; if storageSelection is
    // neither "1" nor "2", nothing is flipped but the refresh below still runs.
    int i = this.activity.sdAppList.getPositionForView(v);

    if (this.activity.storageSelection.equals("2")) {
      this.activity.selectedPhoneApps[i] = (!this.activity.selectedPhoneApps[i]);

    }

    if (this.activity.storageSelection.equals("1")) {
      this.activity.selectedSdApps[i] = (!this.activity.selectedSdApps[i]);

    }

    this.activity.updateApplyButton();
    this.activity.sdAppList.invalidateViews();
  }
}
