/*
 * Clears the selection flag of every app in the list chosen by storageSelection, after calling
 * clearSelection. It then redraws both lists, updates the apply button and closes the current
 * dialog.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class DeselectAllClickListener
  implements View.OnClickListener
{
  DeselectAllClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;

  public void onClick(View v) { this.activity.clearSelection();

    if (this.activity.storageSelection.equals("2")) {
      // The loop runs to the path list's size, so the flag array must be at least that long.
      for (int i = 0; i < this.activity.phoneAppPaths.size(); i++)
      {
        this.activity.selectedPhoneApps[i] = false;
      }
    }

    if (this.activity.storageSelection.equals("1")) {
      for (int i = 0; i < this.activity.sdAppPaths.size(); i++)
      {
        this.activity.selectedSdApps[i] = false;
      }
    }
    this.activity.phoneAppList.invalidateViews();
    this.activity.sdAppList.invalidateViews();
    this.activity.updateApplyButton();
    this.activity.currentDialog.dismiss();
  }
}
