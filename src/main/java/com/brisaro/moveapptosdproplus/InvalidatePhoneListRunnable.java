/*
 * When run, redraws the visible rows of the phone list, which touches views and so must happen on
 * the UI thread.
 */
package com.brisaro.moveapptosdproplus;

class InvalidatePhoneListRunnable
  implements Runnable
{
  InvalidatePhoneListRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void run() {
    this.activity.phoneAppList.invalidateViews();
  }
}
