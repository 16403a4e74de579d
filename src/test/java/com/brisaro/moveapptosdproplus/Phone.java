package com.brisaro.moveapptosdproplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The rooted phone that the tests and the start run on: stubs/bin and src/test/bin first on the
 * PATH (pom.xml), the SD card at $EXTERNAL_STORAGE, an empty slot at $SECONDARY_STORAGE, storage figures, a few installed apps and the
 * log of the pm and mount commands that it ran.
 */
final class Phone {
    static final File SD_CARD = new File(System.getenv("EXTERNAL_STORAGE"));
    static final File LOG = new File(System.getenv("PHONE_DIR"), "commands.log");

    /** Sets the phone up with two apps under /data/app/ (Maps, Notes), three on the card and a system app. */
    static void setUp() throws Exception {
        // AppConfig is process-wide: back to the state of a fresh process
        AppConfig.sdCardPath = "";
        AppConfig.disclaimerDialogShowing = false;
        AppConfig.navigationBarShowing = false;
        AppConfig.movePromptActive = false;
        AppConfig.moveRunning = false;
        AppConfig.pendingSingleMove = false;
        AppConfig.resumeAdPending = false;
        AppConfig.listLoadPending = true;
        AppConfig.iconCacheRunning = false;
        AppConfig.cacheDirectory = new File(LOG.getParentFile(), ".msiconcache").getPath();
        SD_CARD.mkdirs();
        LOG.delete();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000, 1000, 1000);
        ShadowStatFs.registerStats(SD_CARD, 8000, 6000, 6000);
        // background tasks run in turn, so each step of the app is seen in order
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.notes", "Notes", "/data/app/com.example.notes-1/base.apk", PackageInfo.INSTALL_LOCATION_AUTO, 0);
        install("com.example.maps", "Maps", "/data/app/com.example.maps-1/base.apk", PackageInfo.INSTALL_LOCATION_UNSPECIFIED, 0);
        install("com.example.camera", "Camera", card("camera.apk", 1048576), PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 0);
        install("com.example.music", "Music", card("music.apk", 524288), PackageInfo.INSTALL_LOCATION_UNSPECIFIED, 0);
        install("com.example.bank", "Bank", card("bank.apk", 0), PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 0);
        install("com.android.clock", "Clock", "/system/app/Clock.apk", PackageInfo.INSTALL_LOCATION_AUTO, ApplicationInfo.FLAG_SYSTEM);
    }

    static String card(String name, long size) throws Exception {
        File apk = new File(SD_CARD, name);
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        return apk.getPath();
    }

    static void install(String packageName, String label, String apk, int location, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.installLocation = location;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** MainActivity as the launcher starts it, once its list has loaded. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread, a layout pass included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String log() throws Exception {
        return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath())) : "";
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<Dialog> shownDialogs() {
        return ShadowDialog.getShownDialogs();
    }
}
