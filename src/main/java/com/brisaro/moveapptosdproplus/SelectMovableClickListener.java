/*
 * Selects only the apps whose install-location code is 1, the code AppListAdapter labels as
 * movable, in the list chosen by storageSelection. It calls clearSelection first and finishes by
 * redrawing both lists, updating the apply button and closing the dialog.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class SelectMovableClickListener implements View.OnClickListener
{
  SelectMovableClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;
  public void onClick(View v) {
    int i;
    this.activity.clearSelection();

    if (this.activity.storageSelection.equals("2")) {
      i = 0;
      while (i < this.activity.phoneAppPaths.size()) {
        // Integer.equals compares values, so boxed codes match regardless of instance. With codes
        // [1, 2, 3], only index 0 is selected.
        if (this.activity.phoneInstallLocations.get(i).equals(Integer.valueOf(1))) {
          this.activity.selectedPhoneApps[i] = true;
        }
        i++;
      }
    }

    if (this.activity.storageSelection.equals("1")) {
      i = 0;
      while (i < this.activity.sdAppPaths.size()) {
        if (this.activity.sdInstallLocations.get(i).equals(Integer.valueOf(1))) {
          this.activity.selectedSdApps[i] = true;
        }
        i++;
      }
    }

    this.activity.phoneAppList.invalidateViews();
    this.activity.sdAppList.invalidateViews();
    this.activity.updateApplyButton();
    this.activity.currentDialog.dismiss();
  }
}
