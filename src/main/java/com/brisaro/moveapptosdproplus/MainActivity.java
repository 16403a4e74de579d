/*
 * Lists the apps that have no system flags and splits them by APK location: paths under /data/app/
 * go to a phone list and any other path goes to an SD list. The user selects entries, confirms a
 * move, and sees free space for the storage being shown. Each list is kept as five parallel lists
 * (names, packages, APK paths, storage tags, install-location codes) plus a boolean selection
 * array that uses the same positions, and storageSelection ("2" phone, "1" SD) chooses which set
 * most methods read. onCreate runs three nested checks and locates the SD path, then
 * checkStorageAndStart prepares state and launches ReloadListTask. Privileged steps are sent to
 * "su" shells as commands on stdin, and the shared currentDialog slot keeps some dialogs from
 * stacking.
 */
package com.brisaro.moveapptosdproplus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.a.b_2;
import com.e.a.a_2;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    public String currentFilter = "";
    public int sortOrder = 1;
    public List cachedItemsFirst = new ArrayList();
    public List cachedItemsSecond = new ArrayList();
    public List cachedItemsThird = new ArrayList();
    public List cachedItemsFourth = new ArrayList();
    public List cachedItemsFifth = new ArrayList();
    public List cachedItemsSixth = new ArrayList();
    public List cachedItemsSeventh = new ArrayList();
    public List cachedItemsEighth = new ArrayList();
    public List cachedItemsNinth = new ArrayList();
    public List cachedItemsTenth = new ArrayList();
    public List cachedItemsEleventh = new ArrayList();
    static String notificationService = NOTIFICATION_SERVICE;
    static int lastSelectedIndex = -1;
    /**
     * Phone-side parallel lists: entry i of phoneAppNames, phonePackageNames, phoneAppPaths,
     * phoneStorageTypes and phoneInstallLocations describe one app, so every add, remove or
     * reorder must touch all five at the same index. phoneStorageTypes holds "2", and
     * phoneInstallLocations holds the 1/2/3 codes from getInstallLocation.
     */
    public List phoneAppNames = new ArrayList();
    public List phonePackageNames = new ArrayList();
    public List phoneAppPaths = new ArrayList();
    public List phoneExtraInfo = new ArrayList();
    public List phoneStorageTypes = new ArrayList();
    public List phoneInstallLocations = new ArrayList();
    /**
     * SD-side counterpart of the phone lists, kept aligned by index in the same way;
     * sdStorageTypes holds "1".
     */
    public List sdAppNames = new ArrayList();
    public List sdPackageNames = new ArrayList();
    public List sdAppPaths = new ArrayList();
    public List sdExtraInfo = new ArrayList();
    /**
     * Assigned in onCreate; isSystemSigned and getMoveStatus read this field directly, so they
     * cannot run before onCreate sets it.
     */
    private PackageManager packageManager;
    public List sdStorageTypes = new ArrayList();
    public List sdInstallLocations = new ArrayList();
    /**
     * Scratch list used only by sortLists to hold pipe-joined rows while they are sorted; it is
     * cleared before each of the two lists is processed.
     */
    public List sortedEntries = new ArrayList();
    /**
     * Selection flags are indexed by list position, not by package, so the fixed 2000 slots bound
     * the positions that can be marked. Reordering or moving entries leaves each flag on its
     * position rather than on its app.
     */
    public boolean[] selectedPhoneApps = new boolean[2000];
    public boolean[] selectedSdApps = new boolean[2000];
    /**
     * Shared slot for the dialog most recently opened through it. contextualselectapps,
     * showSummaryDialog, startLoadTask and checkStorageAndStart return early while it is showing,
     * and showProgressDialog overwrites it.
     */
    public Dialog currentDialog = null;
    public String pendingPath = "";
    public com.google.android.gms.ads.g googleAd = null;
    AppListAdapter phoneAdapter;
    ListView phoneAppList;
    AppListAdapter sdAdapter;
    ListView sdAppList;
    EditText searchField;
    public LinearLayout sdMenuLayout;
    public LinearLayout phoneMenuLayout;
    public TextView titleView;

    public Typeface lightFont;
    public Typeface condensedFont;
    public Typeface mediumFont;
    public Typeface regularFont;
    AdHelper secondaryAd;
    AdHelper interstitialAd;
    AdHelper resumeAd;
    int itemSpacing = 4;
    int scanProgress = 0;
    Boolean paused = false;
    public boolean cancelled = false;
    public String filterMode = "all";
    public boolean sorted = false;
    public boolean refreshing = false;
    public boolean scanning = false;
    public boolean loaded = false;
    public String statusText = "";
    public String lastMessage = "";
    public boolean hasPhoneApps = false;
    public boolean hasSdApps = false;
    public boolean busy = false;
    public String storageSelection = "";
    public String colorText = "#444444";
    public String colorRed = "#DCFF0000";
    public String colorGreen = "#348017";
    public String colorOverlay = "#8c000000";
    public String colorDivider = "#dfdfdf";
    public String colorWarning = "#bdFF1400";
    public String colorGray = "#BBBBBB";
    public String colorWhite = "#FFFFFF";
    String pendingCommand = "";
    public String backupPath = "";
    public Handler handler = new Handler();
    boolean stopRequested = false;
    public int progressCurrent = 0;
    public int progressTotal = 0;
    public boolean firstLoad = true;
    public boolean canMove = true;
    boolean moving = false;
    boolean moved = false;
    public String currentPackage = "";
    int currentStep = 1;
    public String currentAppName = "";
    public String currentAppPath = "";
    public String sourcePath = "";
    public String targetPath = "";
    public String languageCode = "eng";
    public int maxItems = 10;
    public String resultMessage = "";
    public String errorMessage = "";
    public String logText = "";
    public String hiddenPath = "/alice/i/love/you";

    /**
     * Renders the launcher icon of the APK at input to a PNG in AppConfig.cacheDirectory, named
     * md5Hex(input), which is the same name showAppDetails looks up. The path is returned only
     * when a new file is written; an existing file, an unreadable archive, a non-bitmap icon (the
     * cast fails) or an I/O error all return "". Callers therefore test the file, not the return
     * value, and AppConfig.cacheDirectory must already be set, which checkStorageAndStart does.
     */
    public String cacheAppIcon(String input) {
        try {
            String fileHash = md5Hex(input);
            File outFile = new File(AppConfig.cacheDirectory, fileHash);
            if (!outFile.exists()) {
                PackageManager pm = getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(input, 0);
                // The archive info is pointed at the APK itself so loadIcon can resolve the icon
                // from that file's resources.
                info.applicationInfo.sourceDir = input;
                info.applicationInfo.publicSourceDir = input;
                Drawable appIconDrawable = info.applicationInfo.loadIcon(pm);
                Bitmap appIcon = ((BitmapDrawable) appIconDrawable).getBitmap();
                FileOutputStream outputStream = new FileOutputStream(outFile);
                // The quality argument has no effect for PNG, which is lossless.
                appIcon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                return outFile.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shares the download label followed by the store URL for this app's package as plain text
     * through the system chooser.
     */
    public void shareApp() {
        shareText(this, AppConfig.appNameShort, AppConfig.downloadLabel + " https://play.google.com/store/apps/details?id=" + AppConfig.packageName, AppConfig.appNameShort);
    }

    /**
     * Counts the set flags of the visible list. When any are set it shows the apply bar, writes
     * the count into the title and swaps the navigation icon for a back arrow. With none it hides
     * the bar, restores the icon and lets updateViewsForStorage restore the title. Only positions
     * below the list size are counted, so stale flags past the end are ignored. Example: flags at
     * 0 and 4 of a 6-entry phone list show "2".
     */
    public void updateApplyButton() {
        boolean anySelected = false;
        LinearLayout applyMenu = (LinearLayout) this.findViewById(R.id.buttonapply);
        TextView titleBar = (TextView) this.findViewById(R.id.txttitulo);
        ImageView icon = (ImageView) this.findViewById(R.id.imagenbarrita);
        int counter = 0;
        if (this.storageSelection.equals("2")) {
            for (int i = 0; i < this.phoneAppPaths.size(); i++) {
                if (this.selectedPhoneApps[i]) {
                    anySelected = true;
                    counter++;
                }
            }
        }

        if (this.storageSelection.equals("1")) {
            for (int i = 0; i < this.sdAppPaths.size(); i++) {
                if (this.selectedSdApps[i]) {
                    anySelected = true;
                    counter++;
                }
            }
        }

        if (anySelected) {
            applyMenu.setVisibility(LinearLayout.VISIBLE);
            titleBar.setText("" + counter);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back_white_48dp));
        } else {
            applyMenu.setVisibility(LinearLayout.GONE);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.navegacion));
            updateViewsForStorage();
        }
    }

    // Moves list entries whose APK location no longer matches the list they are in
    public void syncListsWithLocation() {
        // Phone pass: an entry whose path no longer starts with /data/app/ is appended to the SD
        // lists and then removed from all five phone lists at the same index.
        if (this.storageSelection.equals("2")) {
            int index = 0;
            // The index advances only when nothing is removed, because remove shifts the next
            // entry into the current slot. Example: for paths [A external, B internal], A moves
            // out, B slides to index 0 and is checked next, then the index becomes 1 and the loop
            // ends.
            while (index < this.phoneAppPaths.size()) {
                if (this.isOnExternalStorage((String) this.phoneAppPaths.get(index))) {
                    this.sdAppNames.add((String) this.phoneAppNames.get(index));
                    this.sdPackageNames.add((String) this.phonePackageNames.get(index));
                    this.sdAppPaths.add((String) this.phoneAppPaths.get(index));
                    int location = (Integer) this.phoneInstallLocations.get(index);
                    // Code 3 becomes 1 on the SD side, the same rewrite loadInstalledApps applies
                    // while the SD tab is selected.
                    if (location == 3) {
                        location = 1;
                    }
                    this.sdStorageTypes.add("1");
                    this.sdInstallLocations.add(Integer.valueOf(location));
                    // The five phone lists are trimmed together to stay aligned; phoneExtraInfo is
                    // not touched here.
                    this.phoneAppNames.remove(index);
                    this.phonePackageNames.remove(index);
                    this.phoneAppPaths.remove(index);
                    this.phoneStorageTypes.remove(index);
                    this.phoneInstallLocations.remove(index);
                } else {
                    index++;
                }
            }
        }

        if (this.storageSelection.equals("1")) {
            int index = 0;
            while (index < this.sdAppPaths.size()) {
                if (!this.isOnExternalStorage((String) this.sdAppPaths.get(index))) {
                    this.phoneAppNames.add((String) this.sdAppNames.get(index));
                    this.phonePackageNames.add((String) this.sdPackageNames.get(index));
                    this.phoneAppPaths.add((String) this.sdAppPaths.get(index));
                    this.phoneStorageTypes.add("2");
                    // The install location is recomputed from the APK archive instead of carried
                    // over, so an entry rewritten to 1 on the SD side can come back as 3. If the
                    // archive cannot be parsed, getPackageArchiveInfo returns null and the
                    // dereference throws.
                    ApplicationInfo appInfo = getPackageManager()
                            .getPackageArchiveInfo((String) this.sdAppPaths.get(index), 0).applicationInfo;
                    this.phoneInstallLocations.add(Integer.valueOf(this.getInstallLocation(appInfo)));
                    this.sdAppNames.remove(index);
                    this.sdPackageNames.remove(index);
                    this.sdAppPaths.remove(index);
                    this.sdStorageTypes.remove(index);
                    this.sdInstallLocations.remove(index);
                } else {
                    index++;
                }
            }
        }
    }

    /**
     * Reads StatFs for the data directory (phone tab) or AppConfig.sdCardPath (SD tab) and
     * converts sizes to whole megabytes with two integer divisions by 1024. The used-space bar
     * gets the same share of the screen width minus 6 dp. Example: 16000 MB total, 4000 MB free
     * and 1062 px give used 12000 and a bar of 1062*12000/16000 = 796 px.
     */
    public void updateFreeSpaceBar() {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        screenWidth = screenWidth - this.dpToPx(6);
        RelativeLayout freeSpaceLayout = (RelativeLayout) findViewById(R.id.barfreespace);
        freeSpaceLayout.setVisibility(LinearLayout.VISIBLE);
        String checkedPath = "";
        if (storageSelection.equals("2")) {
            checkedPath = Environment.getDataDirectory().toString();
        }

        if (storageSelection.equals("1")) {
            checkedPath = AppConfig.sdCardPath;
        }

        StatFs stat = new StatFs(checkedPath);
        // Available blocks are those usable by apps, so freeSize can be smaller than the raw free
        // space on the filesystem.
        long blocks = stat.getAvailableBlocks();
        long allBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        long totalSize = allBlocks * blockSize / 1024;
        totalSize /= 1024;
        long freeSize = blocks * blockSize / 1024;
        freeSize /= 1024;
        int usedSpace = (int) (totalSize - freeSize);
        int barLength = screenWidth * usedSpace / (int) totalSize;
        LinearLayout totalSpaceBar = (LinearLayout) findViewById(R.id.totalspace);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) totalSpaceBar.getLayoutParams();
        params.width = barLength;
        totalSpaceBar.setLayoutParams(params);
        TextView freeSpaceText = (TextView) findViewById(R.id.txtfreespace);
        String label = "";
        if (this.storageSelection.equals("2")) {
            if (AppConfig.language.equals("es")) {
                label = "Memoria Teléfono: ";
            } else {
                label = "Phone Memory: ";
            }
        }

        if (this.storageSelection.equals("1")) {
            if (AppConfig.language.equals("es")) {
                label = "Tarjeta SD: ";
            } else {
                label = "SD Card Memory: ";
            }
        }

        // Produces text such as "Phone Memory: 4000Mb  free of 16000Mb"; the double space comes
        // from the trailing space of "Mb " plus the leading one of " free of ".
        label = label + freeSize + "Mb ";
        if (AppConfig.language.equals("es")) {
            label = label + " libres de ";
        } else {
            label = label + " free of ";
        }

        label = label + totalSize + "Mb";
        freeSpaceText.setTypeface(this.regularFont);
        freeSpaceText.setText(label);

    }

    /**
     * Scales a byte count by powers of 1024 and prints two decimals: below 1 MiB as Kb (512 gives
     * 0.50Kb, 1536 gives 1.50Kb), then Mb, Gb and Tb. Example: 5,242,880 is not below 1,048,576
     * but is below 1,073,741,824, so it prints 5.00Mb. DecimalFormat follows the default locale,
     * so the decimal separator can be a comma.
     */
    public static String formatSize(long size) {
        String suffix = null;

        DecimalFormat dec = new DecimalFormat("0.00");
        float sizeMb = 1024.0F * 1024.0F;
        float sizeGb = sizeMb * 1024.0F;
        float sizeTerra = sizeGb * 1024.0F;
        float value;
        if (size < sizeMb) {
            suffix = "Kb";
            value = size / 1024.0F;
        } else if (size < sizeGb) {
            suffix = "Mb";
            value = size / sizeMb;
        } else if (size < sizeTerra) {
            suffix = "Gb";
            value = size / sizeGb;
        } else {
            suffix = "Tb";
            value = size / sizeTerra;
        }

        String resultBuffer = String.valueOf(dec.format(value)) + suffix;
        return resultBuffer;
    }

    /**
     * Empty body, so a view click bound to it has no effect.
     */
    public void Mostrarcontextualapps(View v) {
    }

    /**
     * Returns the first selected index at or after i in the visible list, or -1 when none is found
     * or storageSelection is neither tab. After a failed phone scan loc holds the list size, and
     * the reset to -1 keeps that from being returned. Example: phone flags at 2 and 5 with i=3
     * give 5; with i=6 they give -1.
     */
    public int findNextSelected(int i) {
        int loc = 0;
        if (this.storageSelection.equals("2")) {
            int startFrom = i;
            for (loc = startFrom; loc < this.phoneAppNames.size(); loc++) {
                if (this.selectedPhoneApps[loc]) {
                    return loc;
                }
            }
        }

        loc = -1;
        if (this.storageSelection.equals("1")) {
            for (; i < this.sdAppNames.size(); i++) {
                if (this.selectedSdApps[i]) {
                    return i;
                }
            }
        }

        return loc;
    }

    /**
     * Reads ApplicationInfo's hidden installLocation field by reflection and maps it to this
     * class's code. Manifest value 1 (internalOnly) becomes 2, must not move. Values 0 (auto) and
     * 2 (preferExternal) become 1, can move safely. Any other value, such as unspecified, becomes
     * 3, may move, and a failed reflective read also returns 3. showAppDetails and
     * showSummaryDialog turn these codes into status text and warnings.
     */
    public int getInstallLocation(ApplicationInfo appInfo) {
        try {
            Field installLocation = appInfo.getClass().getDeclaredField("installLocation");
            installLocation.setAccessible(true);
            int result = installLocation.getInt(appInfo);
            if (result == 1) {
                return 2;
            } else {
                if ((result == 0) || (result == 2)) {
                    return 1;
                } else {
                    return 3;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return 3;
    }

    /**
     * Writes to the preferences file named after this app's package; commit writes synchronously,
     * so a read right after sees the value.
     */
    public void savePreference(String key, String value) {
        SharedPreferences settings = getSharedPreferences(AppConfig.packageName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // back == true remounts read-only; otherwise mode selects the rw remount syntax (1 or 2)
    public boolean remountStorage(String path, boolean back, int mode) {
        // Write access is proved by a file, not by the mount result. The first root shell remounts
        // and then writes test.root under path, and success requires that file to exist
        // afterwards. The second root shell removes it, so a later call cannot find a stale one.
        boolean resbool = true;
        // When mode is neither 1 nor 2, no mount command is sent, so only the test-file write
        // decides the outcome.
        if (!back) {
            boolean exitOk = false;
            try {
                Process suProcess = Runtime.getRuntime().exec("su");
                String command = null;
                // Each command is written to the root shell's stdin, and the final exit lets
                // waitFor return instead of blocking on an open shell.
                DataOutputStream suInput = new DataOutputStream(suProcess.getOutputStream());
                switch (mode) {
                    case 1:
                        command = "mount -o rw,remount " + path + "\n";
                        suInput.writeBytes(command);
                        break;
                    case 2:
                        command = "mount -o remount,rw " + path + "\n";
                        suInput.writeBytes(command);
                        break;
                    default:
                        break;
                }
                // The test file is written by the root shell, so finding it afterwards shows that
                // root writes at path succeed. A shell that cannot start leaves no file, and the
                // result is false.
                command = "echo \"Do I have root?\" >" + path + "/test.root\n";
                suInput.writeBytes(command);
                command = "exit\n";
                suInput.writeBytes(command);
                suInput.flush();
                try {
                    suProcess.waitFor();
                    // exitOk is used only as the fallback result when the cleanup shell throws; on
                    // a normal run, an existing test.root yields true.
                    exitOk = suProcess.exitValue() != 255;
                } catch (InterruptedException e) {

                }
            } catch (IOException e) {

            }

            File file = new File(path + "/test.root");
            if (file.exists()) {
                try {
                    // A second root shell repeats the same remount and removes test.root, and its
                    // exit value is ignored.
                    Process suProcess = Runtime.getRuntime().exec("su");
                    String command = "";
                    DataOutputStream suInput = new DataOutputStream(suProcess.getOutputStream());
                    switch (mode) {
                        case 1:
                            command = "mount -o rw,remount " + path + "\n";
                            suInput.writeBytes(command);
                            break;
                        case 2:
                            command = "mount -o remount,rw " + path + "\n";
                            suInput.writeBytes(command);
                            break;
                        default:
                            break;
                    }
                    command = "rm " + path + "/test.root\n";
                    suInput.writeBytes(command);
                    command = "exit\n";
                    suInput.writeBytes(command);
                    suInput.flush();
                    suProcess.waitFor();
                } catch (Exception e) {
                    resbool = exitOk;
                }
            } else {
                resbool = false;
            }

        } else {
            try {
                Process suProcess = Runtime.getRuntime().exec("su");
                String command = null;
                DataOutputStream suInput = new DataOutputStream(suProcess.getOutputStream());
                // Both option orders are sent, as modes 1 and 2 do for read-write, and false is
                // returned only when the shell itself throws.
                command = "mount -o remount,ro " + path + "\n";
                suInput.writeBytes(command);
                command = "mount -o ro,remount " + path + "\n";
                suInput.writeBytes(command);
                command = "exit\n";
                suInput.writeBytes(command);
                suInput.flush();
                suProcess.waitFor();
            } catch (Exception e) {
                resbool = false;
            }
        }

        return resbool;
    }

    /**
     * Click handler for the apply bar: opens the summary only when the visible list has at least
     * one flag set below its size.
     */
    public void applymove(View v) {
        boolean selected = false;
        int totalSelected = 0;

        if (this.storageSelection.equals("2")) {
            int startFrom = 0;
            for (int i = startFrom; i < this.phoneAppPaths.size(); i++) {
                if (this.selectedPhoneApps[i]) {
                    selected = true;
                    totalSelected++;
                }
            }
        }

        if (this.storageSelection.equals("1")) {
            for (int i = 0; i < this.sdAppPaths.size(); i++) {
                if (this.selectedSdApps[i]) {
                    selected = true;
                    totalSelected++;
                }
            }
        }

        if (selected) {
            this.showSummaryDialog();
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates the fraction. Example: 6 dp at
     * density 3.0 gives 18 px; 56 dp at density 1.5 gives 84 px.
     */
    public int dpToPx(int dp) {
        Resources r = this.getResources();
        float px = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Returns the sourceDir of an installed package, or "" when the package is not installed or
     * the lookup throws.
     */
    public String getApkPath(String packageName) {
        String resp = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            resp = applicationInfo.sourceDir;
        } catch (Exception e) {
        }

        return resp;
    }

    /**
     * Shows a details panel for entry index of the visible list: label, package, APK path, APK
     * size, storage name, and a status line whose text and colour come from the install-location
     * code. index must be valid for the visible lists, since get throws otherwise.
     */
    public void showAppDetails(int index) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        this.currentDialog = new Dialog(this, android.R.style.Theme_Panel);
        this.currentDialog.setContentView(R.layout.msmile_contextualdetails);
        TextView txtAppName = (TextView) this.currentDialog.findViewById(R.id.txtpackageapp);
        ImageView imageIcon = (ImageView) this.currentDialog.findViewById(R.id.imageicon);
        RelativeLayout mundoOpacity = (RelativeLayout) this.currentDialog.findViewById(R.id.fondomundial);
        TextView txtPath = (TextView) this.currentDialog.findViewById(R.id.txt1);
        TextView txtPackage = (TextView) this.currentDialog.findViewById(R.id.txtpackagename);
        TextView txtStorage = (TextView) this.currentDialog.findViewById(R.id.txtstorage);
        TextView txtSize = (TextView) this.currentDialog.findViewById(R.id.txtsize);
        TextView txtStatus = (TextView) this.currentDialog.findViewById(R.id.txtstatus);
        TextView staticPath = (TextView) this.currentDialog.findViewById(R.id.t1);
        TextView staticPackage = (TextView) this.currentDialog.findViewById(R.id.t2);
        TextView staticSize = (TextView) this.currentDialog.findViewById(R.id.t3);
        TextView staticStorage = (TextView) this.currentDialog.findViewById(R.id.t4);
        TextView staticStatus = (TextView) this.currentDialog.findViewById(R.id.t5);
        String appName = "";
        String appPath = "";
        String packageName = "";
        txtAppName.setTypeface(this.mediumFont);
        staticPath.setTypeface(this.regularFont);
        staticPackage.setTypeface(this.regularFont);
        staticSize.setTypeface(this.regularFont);
        staticStorage.setTypeface(this.regularFont);
        staticStatus.setTypeface(this.regularFont);
        if (AppConfig.language.equals("es")) {
            staticPath.setText("Nombre archivo");
            staticPackage.setText("Paquete");
            staticSize.setText("Tamaño");
            staticStorage.setText("Almacenamiento");
            staticStatus.setText("Estado");
        }

        txtPath.setTypeface(this.regularFont);
        txtPackage.setTypeface(this.regularFont);
        txtStorage.setTypeface(this.regularFont);
        txtSize.setTypeface(this.regularFont);
        txtStatus.setTypeface(this.regularFont);
        if (this.storageSelection.equals("1")) {
            appName = (String) this.sdAppNames.get(index);
            appPath = (String) this.sdAppPaths.get(index);
            packageName = (String) this.sdPackageNames.get(index);
            txtPackage.setText(packageName);
        } else {
            appName = (String) this.phoneAppNames.get(index);
            appPath = (String) this.phoneAppPaths.get(index);
            packageName = (String) this.phonePackageNames.get(index);
            txtPackage.setText(packageName);
        }

        String msg = "";
        String color = "";
        txtPath.setText(appPath);
        txtAppName.setText(appName);
        // The size is the APK file alone, formatted by formatSize; File.length gives 0 for a path
        // that cannot be read.
        txtSize.setText("" + formatSize(new File(appPath).length()));

        int installLocation;
        if (this.storageSelection.equals("1")) {
            installLocation = (Integer) this.sdInstallLocations.get(index);
        } else {
            installLocation = (Integer) this.phoneInstallLocations.get(index);
        }

        // Code 1 gets the success colour, 2 the error colour, and 3 the dark primary colour.
        switch (installLocation) {
            case 1:
                if (AppConfig.language.equals("es")) {
                    msg = "La aplicación se puede mover en forma segura";
                } else {
                    msg = "App can be moved safely";
                }

                color = AppConfig.colorSuccess;

                break;
            case 2:
                if (AppConfig.language.equals("es")) {
                    msg = "La aplicación no debería ser movida";
                } else {
                    msg = "App must not be moved";
                }

                color = AppConfig.colorError;
                break;
            case 3:
                if (AppConfig.language.equals("es")) {
                    msg = "La aplicación puede moverse pero podría funcionar incorrectamente";
                } else {
                    msg = "App can be moved but may not work correctly";
                }

                color = AppConfig.colorPrimaryDark;
                break;
            default:

                break;
        }

        txtStatus.setText(msg);
        txtStatus.setTextColor(Color.parseColor(color));

        switch (storageSelection) {
            case "1":
                if (AppConfig.language.equals("es")) {
                    txtStorage.setText("Tarjeta SD");
                } else {
                    txtStorage.setText("SD Card");
                }
                break;
            case "2":

                if (AppConfig.language.equals("es")) {
                    txtStorage.setText("Memoria Teléfono");
                } else {
                    txtStorage.setText("Phone Memory");
                }
                break;
        }

        // The icon file is keyed by md5Hex of the APK path, the same key cacheAppIcon writes. A
        // missing icon is generated on this thread before Picasso loads the same file.
        File icon = new File(AppConfig.cacheDirectory, md5Hex(appPath));
        if (icon.exists()) {
            Picasso.with(this.getApplicationContext()).load(icon).into(imageIcon);
        } else {

            this.cacheAppIcon(appPath);
            Picasso.with(this.getApplicationContext()).load(icon).into(imageIcon);
        }

        this.currentDialog.show();
        this.currentDialog.setCancelable(true);
        this.currentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.currentDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The window spans the full screen width, the visible panel inside it is narrowed to
        // AppConfig.dialogWidthPercent, and clicks on the background view go to
        // DismissDialogClickListener.
        params.width = screenWidth * 100 / 100;
        params.dimAmount = 0.55f;
        this.currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout contenedor = (LinearLayout) this.currentDialog.findViewById(R.id.window);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) contenedor.getLayoutParams();
        params2.width = AppConfig.dialogWidthPercent * screenWidth / 100;
        contenedor.setLayoutParams(params2);
        mundoOpacity.setOnClickListener(new DismissDialogClickListener(this));
    }

    /**
     * Runs pm install with -r (replace the existing install) and -f (internal storage) on filePath
     * in a root shell and waits for it. Exceptions are swallowed, so the caller cannot tell
     * failure from success from this method.
     */
    public void installApkFile(String newPackageName, String filePath) {
        String command = "";
        DataOutputStream suInput = null;
        try {
            java.lang.Process suProcess = Runtime.getRuntime().exec("su");

            suInput = new DataOutputStream(suProcess.getOutputStream());
            command = "pm install -r -f  \"" + filePath + "\"\n";
            suInput.writeBytes(command);
            command = "exit\n";
            suInput.writeBytes(command);
            suInput.flush();
            suProcess.waitFor();
        } catch (Exception e) {

        }
    }

    /**
     * Empties the search field and keeps the focus in it.
     */
    public void borrartextobusqueda(View v) {
        searchField.setText("");
        searchField.requestFocus();
    }

    /**
     * A missing key reads as "", which callers treat as unset (laststorage, disclaimer,
     * matsomatic).
     */
    public String getPreference(String key) {
        SharedPreferences settings = getSharedPreferences(AppConfig.packageName, 0);
        String tempItem = settings.getString(key, "");
        return tempItem;
    }

    /**
     * Reinstalls fullPath over the existing package with -r and -s (external storage) in a root
     * shell. When the package has a recorded installer it is passed with -i so that value is kept;
     * a null or empty installer leaves -i out. The path and installer are quoted for the shell,
     * and errors are swallowed.
     */
    public void reinstallPackage(String packageName, String fullPath) {
        try {
            String command = "";
            String extraArgs = "";
            java.lang.Process suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream suInput = new DataOutputStream(suProcess.getOutputStream());
            extraArgs = "";
            extraArgs = extraArgs + "-r";
            extraArgs += " -s";
            String installerPackage = this.getPackageManager().getInstallerPackageName(packageName);
            if ((installerPackage != null) && (installerPackage.length() > 0)) {
                extraArgs += " -i \"" + installerPackage + "\"";
            }

            command = "pm install " + extraArgs + " \"" + fullPath + "\"" + "\n";
            suInput.writeBytes(command);
            command = "exit" + "\n";
            suInput.writeBytes(command);
            suInput.flush();
            suProcess.waitFor();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the bulk-selection panel, whose four options go to listeners for movable, movable or
     * possibly movable, all, and none, unless currentDialog is already showing. The English labels
     * come from the layout, and only the Spanish case replaces them.
     */
    public void contextualselectapps(View v) {
        if ((this.currentDialog != null) && (this.currentDialog.isShowing())) {
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        this.currentDialog = new Dialog(this, android.R.style.Theme_Panel);
        this.currentDialog.setContentView(R.layout.msmile_contextualselection);
        this.currentDialog.show();
        this.currentDialog.setCancelable(true);
        this.currentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.currentDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = screenWidth * 100 / 100;
        params.dimAmount = 0.55f;
        this.currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout contenedor = (LinearLayout) this.currentDialog.findViewById(R.id.window);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) contenedor.getLayoutParams();
        params2.width = screenWidth * AppConfig.dialogWidthPercent / 100;
        contenedor.setLayoutParams(params2);
        LinearLayout opt1 = (LinearLayout) this.currentDialog.findViewById(R.id.opt1);
        LinearLayout opt2 = (LinearLayout) this.currentDialog.findViewById(R.id.opt2);
        LinearLayout opt3 = (LinearLayout) this.currentDialog.findViewById(R.id.opt3);
        LinearLayout opt4 = (LinearLayout) this.currentDialog.findViewById(R.id.opt4);
        TextView text1 = (TextView) this.currentDialog.findViewById(R.id.t1);
        TextView text2 = (TextView) this.currentDialog.findViewById(R.id.t2);
        TextView text3 = (TextView) this.currentDialog.findViewById(R.id.t3);
        TextView text4 = (TextView) this.currentDialog.findViewById(R.id.t4);
        text1.setTypeface(this.regularFont);
        text2.setTypeface(this.regularFont);
        text3.setTypeface(this.regularFont);
        text4.setTypeface(this.regularFont);
        if (AppConfig.language.equals("es")) {
            text1.setText("Todas las movibles");
            text2.setText("Todas las movibles + podrían moverse");
            text3.setText("Todas (no recomendado)");
            text4.setText("Ninguna");
        }

        opt1.setOnClickListener(new SelectMovableClickListener(this));
        opt2.setOnClickListener(new SelectMovableOrPossibleClickListener(this));
        opt3.setOnClickListener(new SelectAllClickListener(this));
        opt4.setOnClickListener(new DeselectAllClickListener(this));
    }

    /**
     * Runs df on path as root, redirects the output to tmpfilesd.nfo in external storage, keeps
     * the last line, deletes the file, removes every occurrence of path and trims. Example: a last
     * line "/mnt/sdcard 7.5G 1.2G 6.3G 4096" becomes "7.5G 1.2G 6.3G 4096". With no output or an
     * unreadable file the result is "", which onCreate skips.
     */
    public String getDfFreeSpaceLine(String path) {
        String retValue = "";
        try {
            Process suProcess = Runtime.getRuntime().exec("su");
            String command = null;
            DataOutputStream suInput = new DataOutputStream(suProcess.getOutputStream());
            command = "df " + path + " > " + Environment.getExternalStorageDirectory().toString() + "/tmpfilesd.nfo" + '\n';
            suInput.writeBytes(command);
            command = "exit" + '\n';
            suInput.writeBytes(command);
            suInput.flush();
            suProcess.waitFor();
        } catch (Exception e) {
        }

        String line = "";
        File tempFile = new File(Environment.getExternalStorageDirectory().toString(), "tmpfilesd.nfo");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(tempFile));
            // Only the final line is kept, since df prints a header before the entry for the
            // requested path.
            do {
                String nextLine = reader.readLine();
                if (nextLine == null) {
                    break;
                }
                line = nextLine;
            } while (true);

            reader.close();
        } catch (IOException ioException) {
        }

        tempFile.delete();
        retValue = line;
        // With the path removed only the size columns remain, so lines for different mount points
        // can be compared by their figures alone, as onCreate does.
        retValue = retValue.replace(path, "");
        retValue = retValue.trim();
        return retValue;
    }

    /**
     * Overwrites fileName with content; an I/O error is printed and not passed on.
     */
    public void writeTextFile(String fileName, String content) {
        File file = new File(fileName);
        try {
            FileWriter writer = new FileWriter(file);
            writer.append(content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit confirmation. The exit button goes to FinishDismissClickListener and the rate button to
     * DismissAndOpenStoreClickListener, each given this dialog. The later
     * setCanceledOnTouchOutside(true) replaces the earlier false.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.msmile_contextualexit);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int screenWidth = display.getWidth();
        params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
        params.dimAmount = 0.55f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView btnexit = (TextView) dialog.findViewById(R.id.txt1);
        TextView btnpuntuar = (TextView) dialog.findViewById(R.id.txt2);
        TextView subtitulo = (TextView) dialog.findViewById(R.id.subtitulo);
        subtitulo.setTypeface(MainActivity.this.regularFont);
        String sexit = "EXIT";
        String spuntuar = "RATE";
        String ssubtitulo = "If you like the application help us to rate it.";
        if (AppConfig.language.toLowerCase().equals("es")) {

            sexit = "SALIR";
            spuntuar = "PUNTUAR";
            ssubtitulo = "Si te gusta la aplicación, puedes puntuar";
        }

        btnexit.setTypeface(MainActivity.this.mediumFont);
        btnpuntuar.setTypeface(MainActivity.this.mediumFont);
        btnpuntuar.setTextColor(Color.parseColor(AppConfig.colorPrimary));
        subtitulo.setText(ssubtitulo);
        btnexit.setText(sexit);
        btnpuntuar.setText(spuntuar);
        btnexit.setOnClickListener(new FinishDismissClickListener(MainActivity.this, dialog));
        btnpuntuar.setOnClickListener(new DismissAndOpenStoreClickListener(MainActivity.this, dialog));
        dialog.show();
    }

    /**
     * Sorts each set of parallel lists together by encoding every entry as
     * name|package|path|type|location, sorting the strings and splitting them back, so the fields
     * stay aligned. The order is plain String order of the whole row: by label first, with
     * uppercase before lowercase and the package breaking ties. Example: "Zoo" sorts before
     * "alpha".
     */
    public void sortLists(String sortMode) {
        sortedEntries.clear();
        for (int i = 0; i < phoneAppNames.size(); i++) {
            String name = (String) phoneAppNames.get(i);
            String packageName = (String) phonePackageNames.get(i);
            String path = (String) phoneAppPaths.get(i);
            String extra = (String) phoneStorageTypes.get(i);
            String location = phoneInstallLocations.get(i).toString();
            StringBuilder sb = new StringBuilder();
            sb.append(name).append("|").append(packageName).append("|")
                    .append(path).append("|").append(extra).append("|").append(location);
            String row = sb.toString();
            sortedEntries.add(row);
        }
        Collections.sort(sortedEntries);
        phoneAppNames.clear();
        phonePackageNames.clear();
        phoneAppPaths.clear();
        phoneStorageTypes.clear();
        phoneInstallLocations.clear();
        for (int i = 0; i < sortedEntries.size(); i++) {
            String row = (String) sortedEntries.get(i);
            // StringTokenizer merges adjacent delimiters and skips empty tokens, so this step
            // needs every field to be non-empty and free of '|'. Otherwise the fields shift, and
            // nextToken or parseInt throws.
            StringTokenizer tokenizer = new StringTokenizer(row, "|");
            String name = tokenizer.nextToken();
            String packageName = tokenizer.nextToken();
            String path = tokenizer.nextToken();
            String extra = tokenizer.nextToken();
            String location = tokenizer.nextToken();
            phoneAppNames.add(name);
            phonePackageNames.add(packageName);
            phoneAppPaths.add(path);
            phoneStorageTypes.add(extra);
            phoneInstallLocations.add(Integer.parseInt(location));
        }
        sortedEntries.clear();
        for (int i = 0; i < sdAppNames.size(); i++) {
            // A row that cannot be built on the SD side, for example because one parallel list is
            // shorter, is skipped, and the clear below drops it from all five lists.
            try {
                String name = (String) sdAppNames.get(i);
                String packageName = (String) sdPackageNames.get(i);
                String path = (String) sdAppPaths.get(i);
                String extra = (String) sdStorageTypes.get(i);
                String location = sdInstallLocations.get(i).toString();
                StringBuilder sb = new StringBuilder();
                sb.append(name).append("|").append(packageName).append("|")
                        .append(path).append("|").append(extra).append("|").append(location);
                String row = sb.toString();
                sortedEntries.add(row);
            } catch (Exception e) {

            }

        }

        Collections.sort(sortedEntries);
        sdAppNames.clear();
        sdPackageNames.clear();
        sdAppPaths.clear();
        sdStorageTypes.clear();
        sdInstallLocations.clear();
        for (int i = 0; i < sortedEntries.size(); i++) {
            String row = (String) sortedEntries.get(i);
            StringTokenizer tokenizer = new StringTokenizer(row, "|");
            String name = tokenizer.nextToken();
            String packageName = tokenizer.nextToken();
            String path = tokenizer.nextToken();
            String extra = tokenizer.nextToken();
            String location = tokenizer.nextToken();
            sdAppNames.add(name);
            sdPackageNames.add(packageName);
            sdAppPaths.add(path);
            sdStorageTypes.add(extra);
            sdInstallLocations.add(Integer.parseInt(location));
        }

    }

    /**
     * Builds the confirmation panel for the visible list. Selected entries with codes 3 and 2 are
     * counted as warnings and their APK sizes are summed into AppConfig.selectedCount,
     * selectedSize, maybeMovableCount and notMovableCount. These are zeroed first so reopening the
     * panel does not add to old totals. Nothing opens while currentDialog is showing, and the move
     * button goes to MoveStartClickListener.
     */
    public void showSummaryDialog() {
        if ((this.currentDialog != null) && (this.currentDialog.isShowing())) {

            return;
        } else {
            this.currentDialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
            this.currentDialog.setCanceledOnTouchOutside(true);
            this.currentDialog.setContentView(R.layout.msmile_contextualsummary);
            this.currentDialog.setCancelable(true);
            this.currentDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = this.currentDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final int screenWidth = display.getWidth();
            params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
            params.dimAmount = 0.55f;
            this.currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            TextView btnmover = (TextView) this.currentDialog.findViewById(R.id.txt2);
            TextView btncancelar = (TextView) this.currentDialog.findViewById(R.id.txt1);
            TextView subtitulo = (TextView) this.currentDialog.findViewById(R.id.txtmje);
            TextView subtitulo2 = (TextView) this.currentDialog.findViewById(R.id.txtapp);
            TextView subtitulo3 = (TextView) this.currentDialog.findViewById(R.id.txtwarnings);
            TextView subtitulo4 = (TextView) this.currentDialog.findViewById(R.id.txtmjewarnings);
            subtitulo.setTypeface(MainActivity.this.regularFont);
            subtitulo2.setTypeface(MainActivity.this.mediumFont);
            subtitulo3.setTypeface(MainActivity.this.mediumFont);
            subtitulo4.setTypeface(MainActivity.this.regularFont);
            AppConfig.selectedCount = 0;
            AppConfig.selectedSize = 0L;
            AppConfig.maybeMovableCount = 0;
            AppConfig.notMovableCount = 0;
            for (int i = 0; i < phoneAppPaths.size(); i++) {
                if (storageSelection.equals("2") && selectedPhoneApps[i]) {
                    int location = (Integer) phoneInstallLocations.get(i);
                    if (location == 3) {
                        AppConfig.maybeMovableCount++;
                    }

                    if (location == 2) {
                        AppConfig.notMovableCount++;
                    }

                }
            }

            for (int i = 0; i < sdAppPaths.size(); i++) {
                if (storageSelection.equals("1") && selectedSdApps[i]) {
                    int location = (Integer) sdInstallLocations.get(i);
                    if (location == 3) {
                        AppConfig.maybeMovableCount++;
                    }

                    if (location == 2) {
                        AppConfig.notMovableCount++;
                    }

                }
            }

            // Example: three selected phone entries with codes 1, 3 and 2 give one of each
            // warning, so the English text is "1 application(s) could be moveable" and "1
            // application(s) must not be moved" on separate lines. If every selected code is 1,
            // the text is "None".
            if ((AppConfig.maybeMovableCount + AppConfig.notMovableCount) < 1) {
                if (AppConfig.language.equals("es")) {
                    subtitulo4.setText("Ninguna");
                } else {
                    subtitulo4.setText("None");
                }

            } else {
                String avisos = "";
                if (AppConfig.maybeMovableCount > 0) {
                    if (AppConfig.language.equals("es")) {
                        if (AppConfig.maybeMovableCount == 1) {
                            avisos = avisos + AppConfig.maybeMovableCount + " aplicación podría ser movible\n";
                        } else {
                            avisos = avisos + AppConfig.maybeMovableCount + " aplicaciones podrían ser movibles\n";
                        }

                    } else {
                        avisos = avisos + AppConfig.maybeMovableCount + " application(s) could be moveable\n";
                    }

                }

                if (AppConfig.notMovableCount > 0) {
                    if (AppConfig.language.equals("es")) {
                        if (AppConfig.notMovableCount == 1) {
                            avisos = avisos + AppConfig.notMovableCount + " aplicación no debería moverse\n";
                        } else {
                            avisos = avisos + AppConfig.notMovableCount + " aplicaciones no deberían moverse\n";
                        }

                    } else {
                        avisos = avisos + AppConfig.notMovableCount + " application(s) must not be moved\n";
                    }

                }

                subtitulo4.setText(avisos);
            }

            // Only the APK files of selected entries are summed. Example: files of 12 MB and 3 MB
            // give 15,728,640 bytes, shown as 15.00Mb.
            for (int i = 0; i < phoneAppPaths.size(); i++) {
                if (storageSelection.equals("2") && selectedPhoneApps[i]) {
                    File sourceFile = new File((String) phoneAppPaths.get(i));
                    AppConfig.selectedSize += sourceFile.length();
                    AppConfig.selectedCount++;
                }
            }

            for (int i = 0; i < sdAppPaths.size(); i++) {
                if (storageSelection.equals("1") && selectedSdApps[i]) {
                    File sourceFile = new File((String) sdAppPaths.get(i));
                    AppConfig.selectedSize += sourceFile.length();
                    AppConfig.selectedCount++;
                }
            }

            String ssubtitulo = "";
            String smover = "LET'S GO!";
            String scancelar = "CANCEL";

            // The destination is the other storage and the source is the one said to gain the
            // summed space: with the phone tab selected, the text speaks of moving to the SD card.
            switch (AppConfig.language) {
                case "es":
                    subtitulo2.setText("Resúmen");
                    subtitulo3.setText("Advertencias");
                    if (AppConfig.selectedCount == 1) {
                        ssubtitulo = AppConfig.selectedCount + " aplicación para mover a la ";
                    } else {
                        ssubtitulo = AppConfig.selectedCount + " aplicaciones para mover a la ";
                    }

                    if (storageSelection.equals("2")) {
                        ssubtitulo = ssubtitulo + "Tarjeta SD.\nLa Memoria Teléfono";
                    }

                    if (storageSelection.equals("1")) {
                        ssubtitulo = ssubtitulo + "Memoria Teléfono.\nLa Tarjeta SD";
                    }

                    ssubtitulo = ssubtitulo + " obtendrá " + formatSize(AppConfig.selectedSize) + " de espacio libre.";
                    smover = "MOVER!";
                    scancelar = "CANCELAR";
                    break;
                default:
                    subtitulo2.setText("Summary");
                    subtitulo3.setText("Warnings");
                    ssubtitulo = AppConfig.selectedCount + " application(s) to move to ";
                    if (storageSelection.equals("2")) {
                        ssubtitulo = ssubtitulo + "SD Card.\nPhone memory will";
                    }

                    if (storageSelection.equals("1")) {
                        ssubtitulo = ssubtitulo + "Phone.\nSD Card memory will";
                    }

                    ssubtitulo = ssubtitulo + " get " + formatSize(AppConfig.selectedSize) + " of free space.";
            }

            btnmover.setTypeface(MainActivity.this.mediumFont);
            btncancelar.setTypeface(MainActivity.this.mediumFont);
            btnmover.setTextColor(Color.parseColor(AppConfig.colorPrimary));
            subtitulo.setText(ssubtitulo);
            btnmover.setText(smover);
            btncancelar.setText(scancelar);
            btnmover.setOnClickListener(new MoveStartClickListener(MainActivity.this));
            btncancelar.setOnClickListener(new DismissDialogClickListener(MainActivity.this));
            this.currentDialog.show();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser; caption becomes the
     * chooser title.
     */
    public static void shareText(Context context, final String name, final String text, String caption) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, name);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, caption));
    }

    /**
     * Returns the MD5 digest in hex, used as the icon cache file name. BigInteger.toString(16)
     * drops leading zeros, so a name can be shorter than 32 characters; writer and reader both
     * call this method and still agree. Returns "" only when MD5 is unavailable.
     */
    public static String md5Hex(String message) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes(), 0, message.length());
            digest = (new BigInteger(1, md.digest())).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digest;
    }

    /**
     * On KitKat and later the status bar is made translucent so the tint set through
     * SystemBarTintManager shows behind it; earlier versions hide the dumytrans layout instead.
     * The tint is configured in both cases.
     */
    public void setStatusBarColor(final String color) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            LinearLayout dummyTrans = (LinearLayout) this.findViewById(R.id.dumytrans);
            dummyTrans.setVisibility(LinearLayout.GONE);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor(color));
    }

    public void showInfoDialog(String text) {
        com.gc.materialdesign.b.a builder = new com.gc.materialdesign.b.a(MainActivity.this, text, null, null);
        builder.show();
    }

    /**
     * True only when File.canWrite reports the path writable for this process; a missing path
     * gives false.
     */
    public boolean isWritable(String path) {
        File folder = new File(path);
        try {
            if (folder.canWrite()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Rebuilds all the parallel lists from the installed applications, skipping this app and any
     * package getMoveStatus marks as system (codes 1 and 2). An app goes to the SD lists when
     * isOnExternalStorage holds for its sourceDir and to the phone lists otherwise, and
     * refreshLists then sorts both. The extra-info lists are only cleared.
     */
    public void loadInstalledApps() {
        this.sdAppNames.clear();
        this.sdPackageNames.clear();
        this.sdAppPaths.clear();
        this.sdExtraInfo.clear();
        this.sdStorageTypes.clear();
        this.sdInstallLocations.clear();
        this.phoneAppNames.clear();
        this.phonePackageNames.clear();
        this.phoneAppPaths.clear();
        this.phoneExtraInfo.clear();
        this.phoneStorageTypes.clear();
        this.phoneInstallLocations.clear();
        PackageManager pm = this.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            boolean istoadd = false;
            if (app.packageName.equals(AppConfig.packageName)) {
                istoadd = false;
            } else {
                int status = this.getMoveStatus(app.packageName);
                if (status == 3) {
                    istoadd = true;
                }
            }

            if (istoadd) {
                int installLocation;
                if (this.isOnExternalStorage(app.sourceDir)) {
                    this.sdAppPaths.add(app.sourceDir);
                    this.sdAppNames.add(app.loadLabel(pm).toString());
                    this.sdPackageNames.add(app.packageName);
                } else {
                    this.phoneAppPaths.add(app.sourceDir);
                    this.phoneAppNames.add(app.loadLabel(pm).toString());
                    this.phonePackageNames.add(app.packageName);
                }

                installLocation = this.getInstallLocation(app);
                // While the SD tab is selected, code 3 becomes 1 for entries in either list.
                if ((installLocation == 3) && (storageSelection.equals("1"))) {
                    installLocation = 1;
                }

                // The same path gives the same answer here as above, so the location and type
                // entries land in the same pair of lists as the name, package and path, and stay
                // aligned.
                if (this.isOnExternalStorage(app.sourceDir)) {
                    this.sdInstallLocations.add(installLocation);
                    this.sdStorageTypes.add("1");
                } else {
                    this.phoneInstallLocations.add(installLocation);
                    this.phoneStorageTypes.add("2");
                }

            }
        }

        this.refreshLists();
    }

    /**
     * Writes the icon file for each APK in both lists and, after each one, posts an invalidate
     * runnable so the rows pick up the new icon. Posting through runOnUiThread keeps the view
     * updates on the UI thread even when this runs on a worker thread.
     */
    public void cacheAllIcons() {
        for (int i = 0; i < phoneAppPaths.size(); i++) {
            String apkPath = (String) phoneAppPaths.get(i);
            cacheAppIcon(apkPath);
            runOnUiThread(new InvalidatePhoneListRunnable(this));
        }

        for (int i = 0; i < sdAppPaths.size(); i++) {
            String apkPath = (String) sdAppPaths.get(i);
            cacheAppIcon(apkPath);
            runOnUiThread(new InvalidateSdListRunnable(this));
        }

    }

    /**
     * Only sorts the lists; redrawing the views is left to callers.
     */
    public void refreshLists() {
        this.sortLists("");
    }

    /**
     * Classifies by prefix alone: "/data/app/com.x-1.apk" is phone storage, while any other path,
     * such as "/mnt/asec/com.x-1/pkg.apk", counts as external.
     */
    public boolean isOnExternalStorage(String path) {
        boolean result = false;
        if (!path.startsWith("/data/app/")) {
            result = true;
        }

        return result;
    }

    /**
     * True when the package's first signature equals the first signature of the "android" package;
     * an unknown package returns false. A package with null signatures also returns false.
     */
    public boolean isSystemSigned(String packageName) {
        PackageManager pm = packageManager;
        boolean isSystemSignature = false;
        PackageInfo sys = null;
        PackageInfo app = null;
        try {
            app = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if ((app != null) && (app.signatures != null)
                    && sys.signatures[0].equals(app.signatures[0])) {
                isSystemSignature = true;
            }

        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
        }

        return isSystemSignature;
    }

    /**
     * Returns 2 for a system or updated-system app signed like the platform, 1 for other system
     * apps, and 3 for everything else, including packages that cannot be found. loadInstalledApps
     * keeps only code 3. A null name throws IllegalArgumentException.
     */
    public int getMoveStatus(String packageName) {
        if (packageName == null) {
            throw new IllegalArgumentException("Package name can not be null");
        }
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(packageName, 0);
            if ((appInfo != null) && ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM |
                    ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)) {
                if (isSystemSigned(packageName)) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 3;
            }

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 3;
    }

    /**
     * Gives each ListView an AppListAdapter built over the matching APK path list and the shared
     * item layout.
     */
    @SuppressLint("NewApi")
    public void setupAdapters() {
        phoneAdapter = new AppListAdapter(this, this,
                R.layout.msmile_itemapp, this.phoneAppPaths);

        phoneAppList.setAdapter(phoneAdapter);
        sdAdapter = new AppListAdapter(this, this,
                R.layout.msmile_itemapp, this.sdAppPaths);

        sdAppList.setAdapter(sdAdapter);
    }

    /**
     * A visible apply bar means a selection is active. Back then clears that tab's flags, lets
     * updateApplyButton hide the bar and redraws both lists; otherwise it opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        LinearLayout applyMenu = (LinearLayout) this.findViewById(R.id.buttonapply);
        if (applyMenu.isShown()) {
            clearSelection();

            updateApplyButton();
            this.phoneAppList.invalidateViews();
            this.sdAppList.invalidateViews();
        } else {
            this.showExitDialog();
        }

    }

    /**
     * Clears only the visible tab's flags; any value other than "2" clears the SD flags.
     */
    public void clearSelection() {
        if (this.storageSelection.equals("2")) {
            Arrays.fill(this.selectedPhoneApps, false);
        } else {
            Arrays.fill(this.selectedSdApps, false);
        }
    }

    /**
     * The language is read before any text is chosen, and the theme is set before super.onCreate
     * so the inflated layout uses it. Views, fonts and listeners are set up next, followed by
     * three nested a_2 checks: each failing branch posts its message and finishes, and passing all
     * three finds the SD path and calls checkStorageAndStart.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.language = Locale.getDefault().getLanguage().toLowerCase();
        this.setTheme(R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.msmile_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.phoneAppList = (ListView) this.findViewById(R.id.lista);
        this.sdAppList = (ListView) this.findViewById(R.id.lista2);
        getSupportActionBar().hide();
        setStatusBarColor(AppConfig.colorPrimary);

        this.lightFont = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
        this.condensedFont = Typeface.createFromAsset(getAssets(), "fonts/robotocondensedlight.ttf");
        this.mediumFont = Typeface.createFromAsset(getAssets(), "fonts/robotomedium.ttf");
        this.regularFont = Typeface.createFromAsset(getAssets(), "fonts/robotoregular.ttf");


        AppConfig.packageName = getApplication().getPackageName();
        savePreference("SYSTEM_PACKAGE_NAME", "android");
        this.sdMenuLayout = (LinearLayout) this.findViewById(R.id.menusdfull);
        this.phoneMenuLayout = (LinearLayout) this.findViewById(R.id.menuphonefull);
        this.sdMenuLayout.setOnClickListener(new SdTabClickListener(this));
        this.phoneMenuLayout.setOnClickListener(new PhoneTabClickListener(this));
        // getMoveStatus and isSystemSigned read this field, so it is set before the load can start
        // further down.
        this.packageManager = getPackageManager();
        TextView txtTitle = (TextView) this.findViewById(R.id.txttitulo);
        txtTitle.setTypeface(this.mediumFont);
        if (AppConfig.language.equals("es")) {
            txtTitle.setText("Cargando");
        } else {
            txtTitle.setText("Loading");
        }

        LinearLayout barraNavegacion = (LinearLayout) this.findViewById(R.id.barleftside);
        barraNavegacion.setOnTouchListener(new NavigationSwipeListener(this, this));

        this.phoneAppList.setOnItemClickListener(new PhoneListItemClickListener(this));
        this.sdAppList.setOnItemClickListener(new SdListItemClickListener(this));
        if (a_2.c()) {
            if (!a_2.b()) {

                if (AppConfig.language.equals("es")) {
                    this.showMessageOnUi("Debe instalar busybox previamente");
                } else {
                    this.showMessageOnUi("You must install busybox previously");
                }

                this.finish();
            } else {

                if (a_2.a()) {
                    // The df line of the asec mount is the reference. The first storage directory,
                    // in sorted order, whose own df line (with its path stripped) occurs inside
                    // that reference becomes AppConfig.sdCardPath. An empty df line (nothing
                    // mounted there) matches nothing. With no match, sdCardPath is left unchanged.
                    String asecDfLine = this.getDfFreeSpaceLine("mnt/secure/asec");
                    // HashSet order is unspecified, so the paths are sorted to make the
                    // first-match choice below repeatable.
                    this.storagePaths = getStorageDirectories();
                    Arrays.sort(this.storagePaths);

                    for (int i = 0; i < this.storagePaths.length; i++) {
                        String dfLine = this.getDfFreeSpaceLine(this.storagePaths[i]);
                        // Example: if the asec line reduces to "2.0G 1.1G 0.9G 4096" and a storage
                        // path's line reduces to the same text, indexOf returns 0 and that path
                        // becomes sdCardPath.
                        int loc = asecDfLine.indexOf(dfLine);
                        if (loc >= 0 && dfLine.length() > 0) {
                            AppConfig.sdCardPath = this.storagePaths[i];

                            break;
                        }
                    }

                    // Stores "yes" under matsomatic the first time this branch runs; later runs
                    // find it set and leave it unchanged.
                    String matsomatic = this.getPreference("matsomatic");
                    if (matsomatic.equals("")) {
                        this.savePreference("matsomatic", "yes");
                    }

                    this.checkStorageAndStart();
                } else {

                    if (AppConfig.language.equals("es")) {
                        this.showMessageOnUi("Se requieren permisos de superusuario.");
                    } else {
                        this.showMessageOnUi("This app requires superuser permission");
                    }

                    this.finish();
                }
            }
        } else {

            if (AppConfig.language.equals("es")) {
                this.showMessageOnUi("Dispositivo no rooteado!");
            } else {
                this.showMessageOnUi("Device has not rooted!");
            }

            this.finish();
        }

    }

    /**
     * Checks the SD path and starts loading, in this order. sdCardPath defaults to primary
     * external storage. A path whose statistics match the data partition gets the blocking no-SD
     * dialog. An unwritable path falls back to primary external storage, and if that is also
     * unwritable the blocking dialog opens. Then come the disclaimer if not yet accepted, the
     * cache directory, the ads, the last tab, and cleared selections and lists.
     */
    @SuppressLint("NewApi")
    public void checkStorageAndStart() {
        if (AppConfig.sdCardPath.equals("")) {
            AppConfig.sdCardPath = Environment.getExternalStorageDirectory().toString();
        }

        if (!this.isSeparateStorage(AppConfig.sdCardPath)) {
            this.showNoSdDialog();
        } else {

            if (!this.isWritable(AppConfig.sdCardPath)) {
                AppConfig.sdCardPath = Environment.getExternalStorageDirectory().toString();
                if (!this.isWritable(AppConfig.sdCardPath)) {
                    this.showNotWritableDialog();
                    return;
                }
            }

            String disc = this.getPreference("disclaimer");
            if (!disc.equals("ok")) {
                this.showDisclaimer();
            }

            // cacheAppIcon and showAppDetails build file paths from this value, so it is set
            // before the lists load.
            AppConfig.cacheDirectory = this.getCacheDir().toString();
            LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.publicidad);
            new AdHelper(this, AppConfig.adUnitBanner, adContainer, null).loadBanner();
            interstitialAd = new AdHelper(this, AppConfig.adUnitPopup, null, null);
            interstitialAd.loadInterstitial();
            secondaryAd = new AdHelper(this, AppConfig.adUnitInterstitial, null, new OptionsAdListener(this));
            secondaryAd.loadInterstitial();
            // laststorage holds "1" or "2"; empty means no tab was saved yet, so the phone tab is
            // used.
            this.storageSelection = this.getPreference("laststorage");
            if (this.storageSelection.equals("")) {
                this.storageSelection = "2";
            }

            this.clearSelectionArrays();

            this.updateApplyButton();
            this.phoneAppNames.clear();
            this.phonePackageNames.clear();
            this.phoneAppPaths.clear();
            this.phoneStorageTypes.clear();
            this.phoneInstallLocations.clear();
            this.sdAppNames.clear();
            this.sdPackageNames.clear();
            this.sdAppPaths.clear();
            this.sdStorageTypes.clear();
            this.sdInstallLocations.clear();
            // A true result shows the fix dialog instead of loading; false starts ReloadListTask.
            if (this.checkExternalStoragePermission()) {
                this.showKitKatFixDialog();
            } else {

                // The disclaimer is a local dialog, not currentDialog, so it does not block the
                // load here.
                if ((this.currentDialog != null) && (this.currentDialog.isShowing())) {

                    return;
                } else {
                    // From Honeycomb on, plain execute runs tasks one at a time on a single
                    // thread, so the thread pool executor is chosen.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new ReloadListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    } else {
                        new ReloadListTask(this).execute(new String[0]);
                    }
                }
            }
        }

    }

    /**
     * Unlike clearSelection, clears the flags of both tabs.
     */
    public void clearSelectionArrays() {
        Arrays.fill(selectedPhoneApps, false);
        Arrays.fill(selectedSdApps, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    /**
     * Refreshes the language and recreates the icon cache directory (mkdirs does nothing when it
     * exists). When AppConfig.resumeAdPending is set it is cleared, resumeAdShown is set, the ad
     * is loaded and the timer starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        AppConfig.language = Locale.getDefault().getLanguage().toLowerCase();
        new File(AppConfig.cacheDirectory).mkdirs();
        if (AppConfig.resumeAdPending) {
            AppConfig.resumeAdPending = false;
            AppConfig.resumeAdShown = true;
            resumeAd = new AdHelper(this, AppConfig.adUnitRewarded, null, new AdCloseListener(this));
            resumeAd.loadInterstitial();
            startResumeTimer();
        }
    }

    /**
     * Starts PendingMoveTimer with 1500 ms for both of its long arguments.
     */
    public void startResumeTimer() {
        new PendingMoveTimer(this, 1500L, 1500L).start();
    }

    // True when the given path is not on the same filesystem as the data partition
    public boolean isSeparateStorage(String path) {
        // Any difference in free bytes, total bytes or block size counts as a separate filesystem.
        // Identical figures are read as the same partition, as when an emulated card is backed by
        // /data. A StatFs failure, such as a missing path, returns false, which sends
        // checkStorageAndStart to the no-SD dialog.
        try {
            String checkedPath = Environment.getDataDirectory().toString();
            StatFs stat = new StatFs(checkedPath);
            long blocks = stat.getAvailableBlocks();
            long allBlocks = stat.getBlockCount();
            long blockSize = stat.getBlockSize();
            stat = new StatFs(path);
            long blocks2 = stat.getAvailableBlocks();
            long allBlocks2 = stat.getBlockCount();
            long blockSize2 = stat.getBlockSize();
            if (
                    (blocks * blockSize != blocks2 * blockSize2) ||
                            (allBlocks * blockSize != allBlocks2 * blockSize2) ||
                            (blockSize != blockSize2) ||
                            (allBlocks != allBlocks)
                    ) {
                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blocking dialog that cannot be cancelled or dismissed by touch; its only button, labelled
     * EXIT in every language, goes to FinishClickListener.
     */
    public void showNoSdDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.msmile_contextualnosdavailable);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int screenWidth = display.getWidth();
        params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
        params.dimAmount = 0.55f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView btnexit = (TextView) dialog.findViewById(R.id.txt2);
        TextView subtitulo = (TextView) dialog.findViewById(R.id.txtmje);
        subtitulo.setTypeface(MainActivity.this.regularFont);
        btnexit.setTypeface(MainActivity.this.mediumFont);
        btnexit.setTextColor(Color.parseColor(AppConfig.colorPrimary));
        btnexit.setText("EXIT");
        btnexit.setOnClickListener(new FinishClickListener(MainActivity.this));
        dialog.show();
    }

    /**
     * Same blocking pattern as showNoSdDialog, used when neither the found SD path nor primary
     * external storage can be written.
     */
    public void showNotWritableDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.msmile_contextualnowritable);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int screenWidth = display.getWidth();
        params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
        params.dimAmount = 0.55f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView btnexit = (TextView) dialog.findViewById(R.id.txt2);
        TextView subtitulo = (TextView) dialog.findViewById(R.id.txtmje);
        subtitulo.setTypeface(MainActivity.this.regularFont);
        btnexit.setTypeface(MainActivity.this.mediumFont);
        btnexit.setTextColor(Color.parseColor(AppConfig.colorPrimary));
        btnexit.setText("EXIT");
        btnexit.setOnClickListener(new FinishClickListener(MainActivity.this));
        dialog.show();
    }

    /**
     * Shown when checkExternalStoragePermission returns true. It cannot be cancelled, so the user
     * must choose the fix button (FixPermissionsClickListener) or exit (FinishClickListener).
     */
    public void showKitKatFixDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.msmile_contextualkitkatfix);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int screenWidth = display.getWidth();
        params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
        params.dimAmount = 0.55f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView btnfix = (TextView) dialog.findViewById(R.id.txt2);
        TextView btnexit = (TextView) dialog.findViewById(R.id.txt1);
        TextView subtitulo = (TextView) dialog.findViewById(R.id.txtmje);
        subtitulo.setTypeface(MainActivity.this.regularFont);
        btnfix.setTypeface(MainActivity.this.mediumFont);
        btnexit.setTypeface(MainActivity.this.mediumFont);
        btnfix.setTextColor(Color.parseColor(AppConfig.colorPrimary));
        String sfix = "FIX";
        String sexit = "EXIT";
        String smessage = "Your device has a operating system that not have permission to write to the external sd card. \u00bfDo you want to solve the problem? (The device will reboot)";
        if (AppConfig.language.equals("es")) {
            sfix = "ARREGLAR";
            sexit = "SALIR";
            smessage = "Su dispositivo tiene el sistema operativo que no dispone de permisos para escribir en la tarjeta externa. Desea intentar solucionar este problema? (El dispositivo necesitar\u00e1 reiniciarse)";
        }

        subtitulo.setText(smessage);
        btnfix.setText(sfix);
        btnexit.setText(sexit);
        btnfix.setOnClickListener(new FixPermissionsClickListener(MainActivity.this));
        btnexit.setOnClickListener(new FinishClickListener(MainActivity.this));
        dialog.show();
    }

    /**
     * Results of started activities are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

    }

    // Returns true when platform.xml does not grant media_rw for WRITE_EXTERNAL_STORAGE
    @SuppressLint("DefaultLocale")
    public boolean checkExternalStoragePermission() {
        // result starts false and becomes true only after the "rw" call on /system returns true.
        // It falls back to false when the copied file is missing or unreadable, or when media_rw
        // already appears inside the write permission block.
        boolean result = false;
        if (a_2.a()) {
            // Any info.tmp from an earlier run is deleted so it cannot pass for a fresh copy;
            // fixPermissionsAndReboot later reads this same file.
            File tempFile = new File(getFilesDir(), "info.tmp");
            tempFile.delete();
            b_2.a();
            com.c.a.a.b.i systemFileSystem = b_2.c("/system");
            if (systemFileSystem.a("/system", "rw")) {
                com.c.a.a.b.a platformXml = b_2.b("/system/etc/permissions/platform.xml");
                if (platformXml.h()) {
                    platformXml.b(tempFile.toString(), Boolean.valueOf(true));
                }

                // /system is switched back with "ro" before the copied file is inspected.
                systemFileSystem.a("/system", "ro");
                result = true;
                if (tempFile.exists()) {
                    try {
                        String line = "";
                        BufferedReader reader =
                                new BufferedReader(new FileReader(tempFile));
                        boolean inWritePermission = false;

                        do {
                            line = reader.readLine();
                            if (line == null) {
                                break;
                            }

                            // Once the permission name appears, the flag stays set. Example: the
                            // lines <permission name="android.permission.WRITE_EXTERNAL_STORAGE">,
                            // <group gid="sdcard_rw"/>, </permission> stop at the closing tag with
                            // result true, while a media_rw group line before the closing tag
                            // gives false. media_rw lines before the permission are ignored.
                            inWritePermission |=
                                    line.toLowerCase().indexOf("android.permission.write_external_storage") >= 0;
                            if (inWritePermission &&
                                    (line.toLowerCase().indexOf("</permission>") >= 0)) {
                                break;
                            }

                            if (inWritePermission &&
                                    (line.toLowerCase().indexOf("group gid=\"media_rw\"") >= 0)) {
                                result = false;
                                break;
                            }
                        } while (true);

                        reader.close();
                    } catch (IOException e) {
                        result = false;
                    }

                } else {
                    result = false;
                }

            }
        }
        return result;
    }

    /**
     * Must follow checkExternalStoragePermission, whose info.tmp copy is its input. Each line is
     * copied, and after a line containing the write permission name (found at a position above 0)
     * a media_rw group line is inserted. The text is written back to info.tmp. If an rw remount of
     * /system succeeds, the file goes to platformXml, /system is remounted read-only and
     * b_2.a("reboot") is called. An unreadable info.tmp leaves the builder empty.
     */
    @SuppressLint({"DefaultLocale", "SdCardPath"})
    public void fixPermissionsAndReboot() {
        File tempFile = new File(getFilesDir(), "info.tmp");
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader =
                    new BufferedReader(new FileReader(tempFile));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                if (line.toLowerCase().indexOf("android.permission.write_external_storage") > 0) {
                    builder.append('\n');
                    builder.append("<group gid=\"media_rw\"/>");
                }

                builder.append('\n');
            }

            reader.close();
        } catch (IOException e) {
        }

        tempFile.delete();
        this.writeTextFile(tempFile.toString(), builder.toString());
        b_2.a();
        // Mode 1 is tried first and mode 2 only if it fails, covering both orders of the mount
        // options.
        boolean result = remountStorage("/system", false, 1);
        if (!result) {
            result = remountStorage("/system", false, 2);
        }

        if (result) {
            com.c.a.a.b.a platformXml = b_2.b(tempFile.toString());
            platformXml.b("/system/etc/permissions/platform.xml", Boolean.valueOf(true));
            remountStorage("/system", true, 0);
            tempFile.delete();
            b_2.a("reboot");
        }

        // info.tmp is deleted again at the end whether or not the remount succeeded.
        tempFile.delete();
    }

    /**
     * Gathers storage roots from EXTERNAL_STORAGE, EMULATED_STORAGE_TARGET and SECONDARY_STORAGE.
     * The set removes duplicates but keeps no order, which is why onCreate sorts the result.
     */
    public static String[] getStorageDirectories() {
        // Final set of paths
        final Set<String> availableDirectoriesSet = new HashSet<>();
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                availableDirectoriesSet.add("/storage/sdcard0");
            } else {
                availableDirectoriesSet.add(rawExternalStorage);
            }
        } else {
            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            final String rawUserId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = path.split("/");
                // Example: /storage/emulated/0 ends in "0", so the target plus "/0" is added; a
                // last folder that is not numeric, such as "legacy", leaves the bare target.
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                availableDirectoriesSet.add(rawEmulatedStorageTarget);
            } else {
                availableDirectoriesSet.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs split into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(availableDirectoriesSet, rawSecondaryStorages);
        }
        final String[] retval = availableDirectoriesSet.toArray(new String[availableDirectoriesSet.size()]);
        return retval;
    }

    /**
     * Replaced in onCreate by the sorted result of getStorageDirectories before it is read.
     */
    public String[] storagePaths = new String[30];

    /**
     * Posts a ToastRunnable to the UI thread so it can be called from any thread; onCreate calls
     * it just before finish.
     */
    public void showMessageOnUi(String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

    public int storageIndex = 0;

    public String backupDir = "/backupapks";

    /**
     * Resets cancelled and puts a progress dialog into currentDialog, so later isShowing checks on
     * that slot refer to it.
     */
    public void showProgressDialog(String message) {
        this.cancelled = false;
        currentDialog = new ProgressDialog(MainActivity.this);
        currentDialog.show();
        // The custom layout is set after show, since a ProgressDialog installs its own layout when
        // it is first shown.
        currentDialog.setContentView(R.layout.msmileprogressbar);
        currentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ProgressWheel wd = (ProgressWheel) currentDialog.findViewById(R.id.progress_wheel);
        wd.setBarColor(Color.parseColor(AppConfig.colorPrimary));
        wd.setRadius(60);
        LinearLayout abotcancelar = (LinearLayout) this.currentDialog.findViewById(R.id.botcancelar);
        // Back does not cancel it; the botcancelar view, wired to ShowCloseButtonClickListener, is
        // the control offered.
        currentDialog.setCancelable(false);
        abotcancelar.setOnClickListener(new ShowCloseButtonClickListener(this));
    }

    /**
     * Shows the list of the selected tab and hides the other, gives the selected tab's button the
     * white background and the other the primary colour, and resets the title to the storage name.
     * updateApplyButton relies on this to replace the selection count.
     */
    public void updateViewsForStorage() {
        TextView txtTitulo = (TextView) this.findViewById(R.id.txttitulo);

        if (this.storageSelection.equals("2")) {

            this.phoneAppList.setVisibility(ListView.VISIBLE);
            this.sdAppList.setVisibility(ListView.GONE);
            this.sdMenuLayout.setBackgroundColor(Color.parseColor(AppConfig.colorPrimary));
            this.phoneMenuLayout.setBackgroundColor(Color.parseColor(AppConfig.colorWhite));
            if (AppConfig.language.equals("es")) {

                txtTitulo.setText("Memoria Teléfono");
            } else {
                txtTitulo.setText("Phone Memory");
            }

        }

        if (this.storageSelection.equals("1")) {

            this.phoneAppList.setVisibility(ListView.GONE);
            this.sdAppList.setVisibility(ListView.VISIBLE);
            this.sdMenuLayout.setBackgroundColor(Color.parseColor(AppConfig.colorWhite));
            this.phoneMenuLayout.setBackgroundColor(Color.parseColor(AppConfig.colorPrimary));
            if (AppConfig.language.equals("es")) {

                txtTitulo.setText("Tarjeta SD");
            } else {
                txtTitulo.setText("SD Card");
            }

        }

    }

    /**
     * Opens the store page with ACTION_VIEW; if nothing can handle it, the exception is swallowed
     * and nothing happens.
     */
    public void openStorePage() {
        String url = "https://play.google.com/store/apps/details?id=" + AppConfig.packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same guard and executor choice as the end of checkStorageAndStart, used to reload without
     * repeating the storage checks.
     */
    @SuppressLint("NewApi")
    public void startLoadTask() {
        if ((this.currentDialog != null) && (this.currentDialog.isShowing())) {

            return;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                new ReloadListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {

                new ReloadListTask(this).execute(new String[0]);
            }
        }
    }

    /**
     * With a selection active the navigation button acts as back and clears the selection;
     * otherwise it opens the navigation panel.
     */
    public void tooglebarranavegacion(View v) {
        LinearLayout applyMenu = (LinearLayout) this.findViewById(R.id.buttonapply);

        if (applyMenu.isShown()) {
            this.onBackPressed();
        } else {
            this.showNavigationBar();
        }

    }

    public void showNavigationBar() {

        // While AppConfig.navigationBarShowing is true, no second panel opens. It is set here and
        // not cleared in this method.
        if (!AppConfig.navigationBarShowing) {
            AppConfig.navigationBarShowing = true;

            Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
            dialog.setContentView(R.layout.msmile_navigatorbar);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            WindowManager w = MainActivity.this.getWindowManager();
            Display d = w.getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();


            // The panel leaves 56 dp on the right and 75 dp at the bottom. Example: a 1080x1920
            // screen at density 3 gives a 912 x 1695 px panel.
            wmlp.width = width - dpToPx(56);
            wmlp.height = height - dpToPx(75);
            wmlp.dimAmount = 0.55f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCanceledOnTouchOutside(true);
            LinearLayout phoneItem = (LinearLayout) dialog.findViewById(R.id.navbusqueda);
            LinearLayout sdItem = (LinearLayout) dialog.findViewById(R.id.navdescargas);
            LinearLayout refreshItem = (LinearLayout) dialog.findViewById(R.id.navcola);
            LinearLayout share = (LinearLayout) dialog.findViewById(R.id.navcompartir);
            LinearLayout disclaimerItem = (LinearLayout) dialog.findViewById(R.id.navinfo);
            LinearLayout rateItem = (LinearLayout) dialog.findViewById(R.id.navpuntuar);
            LinearLayout settings = (LinearLayout) dialog.findViewById(R.id.navajustes);
            LinearLayout moreAppsItem = (LinearLayout) dialog.findViewById(R.id.navrecomendados);
            TextView distCaption = (TextView) dialog.findViewById(R.id.txttitulo);
            TextView distSubtitle = (TextView) dialog.findViewById(R.id.txtsubtitulo);
            distCaption.setText(AppConfig.appNameTag);
            distSubtitle.setText(AppConfig.appTitle);
            refreshItem.setOnClickListener(new DismissAndLoadClickListener(this, dialog));
            phoneItem.setOnClickListener(new DismissAndShowPhoneClickListener(this, dialog));
            sdItem.setOnClickListener(new DismissAndShowSdClickListener(this, dialog));
            moreAppsItem.setOnClickListener(new MoreAppsClickListener(this, dialog));
            settings.setOnClickListener(new OpenOptionsClickListener(this, dialog));
            share.setOnClickListener(new DismissAndShareClickListener(this, dialog));
            disclaimerItem.setOnClickListener(new DismissAndShowDisclaimerClickListener(this, dialog));
            rateItem.setOnClickListener(new DismissAndOpenStoreClickListener(this, dialog));
            TextView text1 = (TextView) dialog.findViewById(R.id.navtxt1);
            TextView text2 = (TextView) dialog.findViewById(R.id.navtxt2);
            TextView text3 = (TextView) dialog.findViewById(R.id.navtxt3);
            TextView text4 = (TextView) dialog.findViewById(R.id.navtxt4);
            TextView text5 = (TextView) dialog.findViewById(R.id.navtxt5);
            TextView text6 = (TextView) dialog.findViewById(R.id.navtxt6);
            TextView text7 = (TextView) dialog.findViewById(R.id.navtxt7);
            TextView text8 = (TextView) dialog.findViewById(R.id.navtxt8);
            TextView txttitulo = (TextView) dialog.findViewById(R.id.txttitulo);
            TextView txtsubtitulo = (TextView) dialog.findViewById(R.id.txtsubtitulo);
            txttitulo.setTypeface(this.mediumFont);
            txtsubtitulo.setTypeface(this.mediumFont);

            switch (AppConfig.language) {
                case "es":
                    text1.setText("Memoria Teléfono");
                    text2.setText("Tarjeta SD");
                    text3.setText("Refrescar apps");
                    text4.setText("Compartir");
                    text5.setText("Puntuar");
                    text6.setText("Renuncia");
                    text7.setText("Opciones");
                    text8.setText("Más apps");
                    break;
                default:
                    text1.setText("Phone Memory");
                    text2.setText("SD Card Memory");
                    text3.setText("Refresh All Aps");
                    text4.setText("Share");
                    text5.setText("Rate");
                    text6.setText("Disclaimer");
                    text7.setText("Settings");
                    text8.setText("More apps");
            }
            text1.setTypeface(this.mediumFont);
            text2.setTypeface(this.mediumFont);
            text3.setTypeface(this.mediumFont);
            text4.setTypeface(this.mediumFont);
            text5.setTypeface(this.mediumFont);
            text6.setTypeface(this.mediumFont);
            text7.setTypeface(this.mediumFont);
            text8.setTypeface(this.mediumFont);
            // Dismiss events for the panel go to NavigationBarDismissListener.
            dialog.setOnDismissListener(new NavigationBarDismissListener(this));
            dialog.show();
        }
    }

    /**
     * Guarded by AppConfig.disclaimerDialogShowing, which is set here, so repeated calls do not
     * stack copies. The dialog cannot be cancelled; its two buttons go to
     * AcceptDisclaimerClickListener and DeclineDisclaimerClickListener. checkStorageAndStart shows
     * it while the "disclaimer" preference is not "ok".
     */
    public void showDisclaimer() {
        if (!AppConfig.disclaimerDialogShowing) {
            AppConfig.disclaimerDialogShowing = true;
            final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Panel);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.msmile_disclaimer);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            Display display = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final int screenWidth = display.getWidth();
            params.width = screenWidth * AppConfig.dialogWidthPercent / 100;
            params.dimAmount = 0.55f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            TextView btnaceptar = (TextView) dialog.findViewById(R.id.txt2);
            TextView btndeclinar = (TextView) dialog.findViewById(R.id.txt1);
            TextView txttitulo = (TextView) dialog.findViewById(R.id.txttitulo);
            TextView txtdef = (TextView) dialog.findViewById(R.id.subtitulo);
            txttitulo.setTypeface(MainActivity.this.mediumFont);
            txtdef.setTypeface(MainActivity.this.regularFont);
            String sTitulo = "Disclaimer";
            String sDef = "With this tool you can move applications between your storage devices. Given the characteristics of each system, in some cases move an application can cause it to malfunction. The responsibility of using this powerful tool fully corresponds to the user. If you agree, press the corresponding button.";
            String sDisagree = "DISAGREE";
            String sAgree = "AGREE";
            switch (AppConfig.language) {
                case "es":
                    sTitulo = "Renuncia";
                    sDef = "Con esta herramienta puede mover aplicaciones entre sus dispositivos de almacenamiento. Dada las caracteristicas de cada sistema, en algunos casos mover una aplicación puede ocasionar mal funcionamiento. Use con responsabilidad esta herramienta. Si está de acuerdo, presione el botón correspondiente.";
                    sDisagree = "NO ACEPTO";
                    sAgree = "ACEPTO";
            }

            btnaceptar.setTypeface(MainActivity.this.mediumFont);
            btndeclinar.setTypeface(MainActivity.this.mediumFont);
            txttitulo.setText(sTitulo);
            txtdef.setText(sDef);
            btnaceptar.setText(sAgree);
            btndeclinar.setText(sDisagree);
            btnaceptar.setTextColor(Color.parseColor(AppConfig.colorPrimary));
            btnaceptar.setOnClickListener(new AcceptDisclaimerClickListener(MainActivity.this, dialog));
            btndeclinar.setOnClickListener(new DeclineDisclaimerClickListener(MainActivity.this));
            dialog.show();
        }

    }
}
