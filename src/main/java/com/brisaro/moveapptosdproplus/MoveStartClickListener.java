/*
 * Starts a batch move: it closes the prompt, points AppConfig.moveProgress at the first selected
 * app from index 0, and runs a MoveAppTask. If the SD card path is not writable, it shows the
 * not-writable dialog instead.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class MoveStartClickListener
  implements View.OnClickListener
{
  MoveStartClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void onClick(View v)
  {
    this.activity.currentDialog.dismiss();
    AppConfig.moveProgress = this.activity.findNextSelected(0);
    if (!this.activity.isWritable(AppConfig.sdCardPath)) {
      this.activity.showNotWritableDialog();
    } else {
      new MoveAppTask(this.activity).execute(new String[] { "" });
    }
  }
}
