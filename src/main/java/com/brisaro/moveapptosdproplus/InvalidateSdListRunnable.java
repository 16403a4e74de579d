/*
 * When run, redraws the visible rows of the SD list, which must happen on the UI thread.
 */
package com.brisaro.moveapptosdproplus;

class InvalidateSdListRunnable
  implements Runnable
{
  InvalidateSdListRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void run() {
    this.activity.sdAppList.invalidateViews();
  }
}
