/*
 * Runs MainActivity.cacheAllIcons on a background thread, with AppConfig.iconCacheRunning raised
 * in onPreExecute and lowered when done. ReloadListTask reads that flag to avoid starting a second
 * run, and the raw AsyncTask callbacks just forward to the typed methods.
 */
package com.brisaro.moveapptosdproplus;

import android.os.AsyncTask;

class CacheIconsTask extends AsyncTask
{
  CacheIconsTask(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public String refreshInBackground(String[] results)
  {
    this.activity.cacheAllIcons();
    return "";
  }

  public void onRefreshFinished(String result)
  {
    AppConfig.iconCacheRunning = false;
  }

  public void onPreExecute()
  {
    AppConfig.iconCacheRunning = true;
  }

  public Object doInBackground(Object[] params) {
    return refreshInBackground((String[])params);
  }

  public void onPostExecute(Object result) {
    onRefreshFinished((String)result);
  }
}
