/*
 * Moves selected apps between phone and SD card one at a time, chaining a new task for each app.
 * onPreExecute sets AppConfig.moveRunning and shows or reuses a progress dialog for the app at
 * AppConfig.moveProgress, or for the pending single app. moveInBackground reinstalls or installs
 * that app off the UI thread. onMoveFinished checks where the app ended up, then either starts a
 * task for the next selected index or, when none is left, reloads the lists, clears the selection
 * and resets moveRunning. A single move flagged by AppConfig.pendingSingleMove skips the lists,
 * clears its pending fields and shows the resume interstitial or finishes the activity.
 */
package com.brisaro.moveapptosdproplus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.squareup.picasso.Picasso;

import java.io.File;

class MoveAppTask extends AsyncTask
{
  MoveAppTask(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  protected String moveInBackground(String[] results)
  {
    // moveProgress is an index into the per-position lists of the current storage, set by
    // MoveStartClickListener or by the previous task.
    int appKey = AppConfig.moveProgress;

    // Runs on a background thread, so the title change is posted to the UI thread; titleView must
    // already have been set by onPreExecute.
    this.activity.runOnUiThread(new ShowMovingTextRunnable(this));

    // Selection "2" reinstalls a phone app and "1" installs an SD app's APK. A pending single move
    // ignores the lists and uses the package and path stored in AppConfig.
    if (!AppConfig.pendingSingleMove) {
      if (this.activity.storageSelection.equals("2")) {
        this.activity.reinstallPackage((String)this.activity.phonePackageNames.get(appKey), (String)this.activity.phoneAppPaths.get(appKey));
      }
      if (this.activity.storageSelection.equals("1")) {
        this.activity.installApkFile((String)this.activity.sdPackageNames.get(appKey), (String)this.activity.sdAppPaths.get(appKey));
      }
    }
    else this.activity.reinstallPackage(AppConfig.pendingPackageName, AppConfig.pendingApkPath);

    return "";
  }

  @SuppressLint("NewApi")
protected void onMoveFinished(String result)
  {
    // The single-move path clears every pending field, so a later batch does not take the single
    // branch again.
    if (AppConfig.pendingSingleMove) {
      AppConfig.moveRunning = false;
      AppConfig.pendingSingleMove = false;
      AppConfig.movePromptActive = false;
      AppConfig.pendingPackageName = "";
      AppConfig.pendingApkPath = "";
      this.activity.updateFreeSpaceBar();
      this.activity.currentDialog.dismiss();
      // Either the interstitial is shown or the activity ends at once; there is no list to refresh
      // here.
      if (this.activity.resumeAd.isInterstitialLoaded()) {
        this.activity.resumeAd.showInterstitial();
      }
      else {
        this.activity.finish();
      }
    }
    else {
      int appKey = AppConfig.moveProgress;
      if (this.activity.storageSelection.equals("2")) {
        // The APK path is looked up again after the move, because the stored one may point to the
        // old location.
        this.activity.phoneAppPaths.set(appKey, this.activity.getApkPath((String)this.activity.phonePackageNames.get(appKey)));
        // For the phone list, success means the app now lives on external storage, and only then
        // is its icon cached under the new path; otherwise an error dialog is shown.
        if (this.activity.isOnExternalStorage((String)this.activity.phoneAppPaths.get(appKey))) {
          this.activity.cacheAppIcon((String)this.activity.phoneAppPaths.get(appKey));
        }
        else if (AppConfig.language.equals("es")) this.activity.showInfoDialog("No se pudo mover la aplicación"); else
          this.activity.showInfoDialog("Cannot move app");
      }
      if (this.activity.storageSelection.equals("1")) {
        this.activity.sdAppPaths.set(appKey, this.activity.getApkPath((String)this.activity.sdPackageNames.get(appKey)));
        // For the SD list the test is reversed: success means the app is no longer on external
        // storage.
        if (!this.activity.isOnExternalStorage((String)this.activity.sdAppPaths.get(appKey))) {
          this.activity.cacheAppIcon((String)this.activity.sdAppPaths.get(appKey));
        }
        else if (AppConfig.language.equals("es")) this.activity.showInfoDialog("No se pudo mover la aplicación"); else
          this.activity.showInfoDialog("Cannot move app");
      }
      // continue with the next selected app, if any
      if (this.activity.findNextSelected(AppConfig.moveProgress + 1) > -1) {
        // Searching from moveProgress + 1 skips the app just handled. For example, with flags
        // [true, false, true] and progress 0, the next index is 2.
        AppConfig.moveProgress = this.activity.findNextSelected(AppConfig.moveProgress + 1);
        // Writability is checked again before each app, so a batch can stop partway with the
        // not-writable dialog.
        if (!this.activity.isWritable(AppConfig.sdCardPath)) {
          this.activity.showNotWritableDialog();
        } else {
          // A new task instance is created because an AsyncTask can be executed only once.
          new MoveAppTask(this.activity).execute(new String[] { "" });
        }
      } else {
        // With no selected app left, the lists are rebuilt from the apps' current locations and
        // both adapters are notified before the selection is cleared.
        this.activity.syncListsWithLocation();
        this.activity.refreshLists();
        this.activity.phoneAppList.invalidateViews();
        this.activity.sdAppList.invalidateViews();
        this.activity.phoneAdapter.notifyDataSetChanged();
        this.activity.sdAdapter.notifyDataSetChanged();
        this.activity.updateFreeSpaceBar();

        this.activity.currentDialog.dismiss();
        this.activity.clearSelectionArrays();
        this.activity.updateApplyButton();

        // Both operands of the non-short-circuit & are evaluated, and the ad is shown only while
        // the activity is not paused.
        boolean loaded = this.activity.interstitialAd.isInterstitialLoaded();
        if (!this.activity.paused & loaded) this.activity.interstitialAd.showInterstitial();

        AppConfig.moveRunning = false; }
    }
  }

/**
 * Runs on the UI thread before each app's move and prepares the shared progress dialog.
 */
protected void onPreExecute()
  {
    AppConfig.moveRunning = true;
    WindowManager wm = (WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int width = display.getWidth();

    // A dialog that is still showing from the previous app is reused, so a batch keeps one dialog
    // open and only its contents change.
    if ((this.activity.currentDialog == null) || (!this.activity.currentDialog.isShowing())) {
      this.activity.currentDialog = new Dialog(this.activity, android.R.style.Theme_Panel);
      this.activity.currentDialog.setContentView(R.layout.msmile_contextualtransfer);
    }

    TextView txtapp = (TextView)this.activity.currentDialog.findViewById(R.id.txtapp);
    ImageView iconView = (ImageView)this.activity.currentDialog.findViewById(R.id.imageicon);
    ImageView image1 = (ImageView)this.activity.currentDialog.findViewById(R.id.imagen1);
    ImageView image2 = (ImageView)this.activity.currentDialog.findViewById(R.id.imagen2);

    ProgressBarIndeterminate progressBar = (ProgressBarIndeterminate)this.activity.currentDialog.findViewById(R.id.progressBarIndeterminate1);

    progressBar.setBackgroundColor(Color.parseColor(AppConfig.colorPrimary));

    // image1 is the source and image2 the target: a single move and selection "2" show phone to
    // SD, while "1" shows SD to phone.
    if (AppConfig.pendingSingleMove) {
      image1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_phone_iphone_grey600_48dp));
      image2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_sd_card_grey600_48dp));
    }
    else {
      if (this.activity.storageSelection.equals("2")) {
        image1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_phone_iphone_grey600_48dp));
        image2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_sd_card_grey600_48dp));
      }
      if (this.activity.storageSelection.equals("1")) {
        image2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_phone_iphone_grey600_48dp));
        image1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_sd_card_grey600_48dp));
      }
    }

    String appname = "";
    String apkname = "";

    // The name and APK path come from the same list and index that moveInBackground will use.
    if (!AppConfig.pendingSingleMove) {
      if (this.activity.storageSelection.equals("1")) {
        appname = (String)this.activity.sdAppNames.get(AppConfig.moveProgress);
        apkname = (String)this.activity.sdAppPaths.get(AppConfig.moveProgress);
      } else {
        appname = (String)this.activity.phoneAppNames.get(AppConfig.moveProgress);
        apkname = (String)this.activity.phoneAppPaths.get(AppConfig.moveProgress);
      }
    } else {
      appname = AppConfig.pendingAppLabel;
      apkname = AppConfig.pendingApkPath;
    }

    txtapp.setText(appname);
    File cacheicon = new File(AppConfig.cacheDirectory, MainActivity.md5Hex(apkname));
    if (cacheicon.exists()) {
      Picasso.with(this.activity.getApplicationContext()).load(cacheicon).into(iconView);
    }
    else {
      // On a cache miss the icon is cached first and then loaded from the same MD5-named file.
      this.activity.cacheAppIcon(apkname);
      Picasso.with(this.activity.getApplicationContext()).load(cacheicon).into(iconView);
    }

    // titleView is stored on the activity so ShowMovingTextRunnable can change the title from the
    // background step.
    this.activity.titleView = ((TextView)this.activity.currentDialog.findViewById(R.id.txtmje));

    // The window is set up only for a dialog that is not yet showing, so later apps in a batch
    // skip this block.
    if ((this.activity.currentDialog == null) || (!this.activity.currentDialog.isShowing())) {
      this.activity.currentDialog.show();
      this.activity.currentDialog.setCancelable(false);
      this.activity.currentDialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = this.activity.currentDialog.getWindow().getAttributes();
      lp.gravity = Gravity.CENTER;
      int windowWidth = width * 100 / 100;
      lp.width = windowWidth;
      lp.dimAmount = 0.55F;
      this.activity.currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

      LinearLayout dimensiones = (LinearLayout)this.activity.currentDialog.findViewById(R.id.window);
      RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams)dimensiones.getLayoutParams();
      // The width is dialogWidthPercent percent of the screen: 80 on a 1080 px screen gives 864 px.
      rules.width = (AppConfig.dialogWidthPercent * width / 100);
      dimensiones.setLayoutParams(rules);

      LinearLayout publicidaddialog = (LinearLayout)this.activity.currentDialog.findViewById(R.id.publicidad);

      // Each newly shown dialog gets its own banner, loaded into its ad area with the native ad
      // unit and no listener.
      AdHelper adNative = new AdHelper(this.activity.getApplicationContext(), AppConfig.adUnitNative, publicidaddialog, null);
      adNative.loadBanner();
    }
  }

  /**
   * The raw AsyncTask callbacks forward to the typed methods, casting the parameters.
   */
  protected Object doInBackground(Object[] params) {
    return moveInBackground((String[])params);
  }

  protected void onPostExecute(Object result) {
    onMoveFinished((String)result);
  }
}
