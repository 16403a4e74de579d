/*
 * Closes the activity's current dialog on click, so currentDialog must already be set.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class DismissDialogClickListener
  implements View.OnClickListener
{
  DismissDialogClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;
  @Override
  public void onClick(View v)
  {
    this.activity.currentDialog.dismiss(); }
}
