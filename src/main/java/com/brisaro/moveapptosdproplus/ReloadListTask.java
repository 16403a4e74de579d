/*
 * Reloads the installed-app lists off the UI thread. onPreExecute sets AppConfig.listLoadPending,
 * detaches both list adapters, saves storageSelection as the "laststorage" preference and shows a
 * progress dialog. loadInBackground calls loadInstalledApps. onListLoaded rebuilds the adapters,
 * dismisses the dialog, clears the flag and starts icon caching.
 */
package com.brisaro.moveapptosdproplus;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

class ReloadListTask extends AsyncTask
{
  ReloadListTask(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public String loadInBackground(String[] results)
  {
    this.activity.loadInstalledApps();
    return "";
  }

  @SuppressLint("NewApi")
public void onListLoaded(String result)
  {
    this.activity.setupAdapters();
    this.activity.updateApplyButton();

    this.activity.currentDialog.dismiss();
    AppConfig.listLoadPending = false;

    // start caching icons unless that is already running
    if (!AppConfig.iconCacheRunning) {
      // From Honeycomb on, plain execute() runs tasks one after another, so the thread pool
      // executor lets icon caching run alongside other AsyncTasks instead of waiting behind them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        new CacheIconsTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
      }
      else new CacheIconsTask(this.activity).execute(new String[0]);
    }

  }

  public void onPreExecute()
  {
    AppConfig.listLoadPending = true;
    // With both adapters detached, the lists stay empty until setupAdapters runs in onListLoaded.
    this.activity.phoneAppList.setAdapter(null);
    this.activity.sdAppList.setAdapter(null);
    this.activity.savePreference("laststorage", this.activity.storageSelection);
    this.activity.showProgressDialog("");
    this.activity.updateViewsForStorage();
    this.activity.updateFreeSpaceBar();
  }

  public Object doInBackground(Object[] params) {
    return loadInBackground((String[])params);
  }

  public void onPostExecute(Object result) {
    onListLoaded((String)result);
  }
}
