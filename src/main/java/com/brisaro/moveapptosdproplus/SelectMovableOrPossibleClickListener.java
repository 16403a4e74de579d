package com.brisaro.moveapptosdproplus;

import android.view.View;

/**
 * Selects the apps whose install-location code is 1 or 3, the movable and possibly-movable labels
 * in AppListAdapter, in the list chosen by storageSelection. It calls clearSelection first, then
 * redraws both lists, updates the apply button and closes the dialog.
 */
class SelectMovableOrPossibleClickListener
  implements View.OnClickListener
{
  SelectMovableOrPossibleClickListener(MainActivity activity)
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
        // With codes [1, 2, 3, 1], indexes 0, 2 and 3 are selected and index 1 is skipped.
        if ((this.activity.phoneInstallLocations.get(i).equals(Integer.valueOf(1))) || (this.activity.phoneInstallLocations.get(i).equals(Integer.valueOf(3)))) {
          this.activity.selectedPhoneApps[i] = true;
        }
        i++;
      }
    }

    if (this.activity.storageSelection.equals("1")) {
      i = 0;
      while (i < this.activity.sdAppPaths.size()) {
        if ((this.activity.sdInstallLocations.get(i).equals(Integer.valueOf(1))) || (this.activity.sdInstallLocations.get(i).equals(Integer.valueOf(3)))) {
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
