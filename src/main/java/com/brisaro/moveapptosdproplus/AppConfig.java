/*
 * Holds the app's shared mutable state as public static fields: storage paths, theme colours as
 * hex strings, counters, UI and move flags, text for pending dialogs, and ad unit identifiers. Any
 * class reads and writes these directly, so a flag set in one listener is seen by the next reader.
 * Dialog listeners reset their flags, such as disclaimerDialogShowing and movePromptActive, to
 * false when they close, and ResumeMainClickListener sets pendingSingleMove and resumeAdPending
 * before it opens MainActivity.
 */
package com.brisaro.moveapptosdproplus;

public class AppConfig {

    /**
     * Both paths start as empty strings, not null.
     */
    public static String sourcePath = "";
    public static String targetPath = "";
    /**
     * Colours are kept as #RRGGBB strings rather than as int colour values.
     */
    public static String colorPrimary = "#ff5722";
    public static String colorAccent = "#FF6C22";
    public static String colorBackgroundLight = "#e8eaf6";
    public static String colorWhite = "#FFFFFF";
    public static String colorPrimaryDark = "#3f51b5";
    public static String colorError = "#d50000";
    public static String colorSuccess = "#388e3c";
    public static int sdFreeSpaceMain = 0;
    public static int sdFreeSpaceSecondary = 0;
    public static int appCount = 0;
    public static long lastCheckTime = 0;
    public static boolean adsEnabled = false;
    public static String language = "";
    public static String packageName = "";

    public static String sdCardPath = "";
    public static int moveProgress = 0;
    public static String statusMessage = "";
    /**
     * Dialog width in percent of the screen width, 90 by default.
     */
    public static int dialogWidthPercent = 90;
    public static String cacheDirectory = "/sdcard/.msiconcache";
    public static int sortMode = 0;
    public static int filterMode = 0;
    /**
     * Both indices start at -1, which lies outside any list index.
     */
    public static int lastSelectedIndex = -1;
    public static int lastOpenedIndex = -1;
    /**
     * NavigationBarDismissListener clears this on every dismissal of the navigation panel.
     */
    public static boolean navigationBarShowing = false;
    public static boolean disclaimerDialogShowing = false;
    public static String appNameShort = "MATS";
    public static String appNameTag = "MATS";
    public static String appTitle = "Move Apps To SD";
    /**
     * MoreAppsClickListener appends this unencoded to a store URL query string, where a + stands
     * for a space.
     */
    public static String developerName = "Example+Developer";
    public static String downloadLabel = "Download MATS Move Apps";
    public static String contactEmail = "developer@mail.example";

    public static String pendingMessage = "";
    public static boolean loadingMode = false;
    public static boolean moveMode = false;
    public static boolean moveRunning = false;
    public static boolean restorePending = false;
    /**
     * Starts true. PendingMoveTimer keeps restarting the resume timer until this becomes false.
     */
    public static boolean listLoadPending = true;
    /**
     * ReceiverDismissClickListener clears this when its dialog is closed.
     */
    public static boolean movePromptActive = false;
    public static String infoTitle = "";
    public static String infoText = "";
    public static String infoDetail = "";
    public static boolean infoPending = false;
    public static String pendingAppLabel = "";
    public static String pendingPackageName = "";
    public static String pendingApkPath = "";
    public static boolean pendingSingleMove = false;
    public static boolean resumeAdPending = false;
    public static boolean resumeAdShown = false;
    public static boolean iconCacheRunning = false;
    public static int selectedCount = 0;
    public static int maybeMovableCount = 0;
    public static int notMovableCount = 0;
    /**
     * Kept as a long, unlike the counts above, so totals past the int maximum of 2147483647 still
     * fit.
     */
    public static long selectedSize = 0;

    // === Ad unit IDs ===
    public static String adUnitBanner = "ca-app-pub-0000000000000000/0000000001";
    public static String adUnitInterstitial = "ca-app-pub-0000000000000000/0000000002";
    public static String adUnitNative = "ca-app-pub-0000000000000000/0000000003";
    public static String adUnitRewarded = "ca-app-pub-0000000000000000/0000000004";
    public static String adUnitFooter = "ca-app-pub-0000000000000000/0000000005";
    public static String adUnitPopup = "ca-app-pub-0000000000000000/0000000006";
}
