/*
 * Toggles the selection flag of the tapped row, then updates the apply button and redraws the
 * phone list. The index comes from phoneAppList's getPositionForView. storageSelection "2" flips
 * the phone flags and "1" the SD flags.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;
import android.widget.AdapterView;

class PhoneListItemClickListener
  implements AdapterView.OnItemClickListener
{
  PhoneListItemClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;

  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    int i = this.activity.phoneAppList.getPositionForView(v);

    if (this.activity.storageSelection.equals("2")) {
      this.activity.selectedPhoneApps[i] = (!this.activity.selectedPhoneApps[i]);

    }

    if (this.activity.storageSelection.equals("1")) {
      this.activity.selectedSdApps[i] = (!this.activity.selectedSdApps[i]);

    }

    this.activity.updateApplyButton();
    this.activity.phoneAppList.invalidateViews();
  }
}
