/*
 * Drives MainActivity end to end under Robolectric through the Phone helper: each test starts from
 * Phone.setUp, launches the activity with Phone.start, then clicks views and dialogs and checks
 * titles, lists, stored preferences, started intents and the pm commands in Phone.log. Dialogs are
 * picked by their order, either the first one shown or the last, so many steps depend on which
 * dialog the step before opened. A few tests call single methods or static helpers directly, and
 * one writes real files under /system and /sdcard.
 */
package com.brisaro.moveapptosdproplus;

import static com.brisaro.moveapptosdproplus.Phone.click;
import static com.brisaro.moveapptosdproplus.Phone.idle;
import static com.brisaro.moveapptosdproplus.Phone.lastDialog;
import static com.brisaro.moveapptosdproplus.Phone.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test; noSeparateCardOrNoWritableCardStopsAtItsDialog also calls it midway
     * to start its second case over.
     */
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txttitulo)).getText().toString();
    }

    private static String freeSpace(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtfreespace)).getText().toString();
    }

    /**
     * A null convertView makes the adapter inflate a new row, so the check does not depend on
     * which rows the ListView has laid out or recycled.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Calls tooglebarranavegacion with a null view and idles; the panel is then taken to be
     * whichever dialog was shown last.
     */
    private static Dialog navigationPanel(MainActivity activity) {
        activity.tooglebarranavegacion(null);
        idle();
        return lastDialog();
    }

    /**
     * Takes the next started intent and names it by target class when it has one, or by action and
     * data URI otherwise, so callers can match store links by their ending.
     */
    private static String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void startFindsTheCardShowsTheDisclaimerAndLoadsEachAppOnItsSide() throws Exception {
        MainActivity activity = Phone.start();

        assertEquals(Phone.SD_CARD.getPath(), AppConfig.sdCardPath);
        // The disclaimer is the first dialog on this first start; the end of this test shows a
        // later start no longer opens it.
        Dialog disclaimer = Phone.shownDialogs().get(0);
        assertEquals("Disclaimer", text(disclaimer, R.id.txttitulo));
        // system apps and the app itself are left out; each side is sorted by label
        assertEquals(asList("Maps", "Notes"), activity.phoneAppNames);
        assertEquals(asList("Bank", "Camera", "Music"), activity.sdAppNames);
        assertEquals("Phone Memory", title(activity));
        assertEquals("Phone Memory: 3Mb  free of 15Mb", freeSpace(activity));
        // Row 0 is Maps and row 1 is Notes, in the sorted order checked above; their subtitles
        // differ both in text and in the AppConfig colour used.
        TextView maps = row(activity.phoneAppList, 0).findViewById(R.id.txtsubtitle);
        assertEquals("Could be movable to SD", maps.getText().toString());
        assertEquals(Color.parseColor(AppConfig.colorPrimaryDark), maps.getCurrentTextColor());
        TextView notes = row(activity.phoneAppList, 1).findViewById(R.id.txtsubtitle);
        assertEquals("Movable to SD", notes.getText().toString());
        assertEquals(Color.parseColor(AppConfig.colorSuccess), notes.getCurrentTextColor());
        // a row recycled from an app with a cached icon (Maps) to one without (Notes) shows no icon
        try (FileOutputStream png = new FileOutputStream(new File(AppConfig.cacheDirectory, MainActivity.md5Hex("/data/app/com.example.maps-1/base.apk")))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        View recycled = row(activity.phoneAppList, 0);
        ImageView icon = recycled.findViewById(R.id.txticon);
        // The icon arrives later than getView returns, so this sleeps and idles up to 100 times at
        // 50 ms, about five seconds, until a drawable appears.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(icon.getDrawable() != null);
        // Rebinding the same view to Notes, which has no cached file, must clear the Maps icon
        // rather than leave it on the reused row.
        activity.phoneAppList.getAdapter().getView(1, recycled, activity.phoneAppList);
        assertEquals(null, icon.getDrawable());
        activity.sdMenuLayout.performClick();
        TextView bank = row(activity.sdAppList, 0).findViewById(R.id.txtsubtitle);
        assertEquals("Immovable to Phone", bank.getText().toString());
        assertEquals(Color.parseColor(AppConfig.colorError), bank.getCurrentTextColor());

        // The cancel button of activity.currentDialog sets cancelled, and that dialog's botoncito
        // image still holds a drawable afterwards.
        click(activity.currentDialog, R.id.botcancelar);
        assertTrue(activity.cancelled);
        assertTrue(((ImageView) activity.currentDialog.findViewById(R.id.botoncito)).getDrawable() != null);

        // Agreeing stores "ok" and closes the disclaimer; a later start adds just one dialog, so
        // the disclaimer is not shown again.
        click(disclaimer, R.id.txt2);
        assertEquals("ok", activity.getPreference("disclaimer"));
        assertFalse(disclaimer.isShowing());
        int shown = Phone.shownDialogs().size();
        Phone.start();
        assertEquals("only the progress dialog", shown + 1, Phone.shownDialogs().size());
    }

    @Test
    public void disagreeStoresNoAndCloses() {
        MainActivity activity = Phone.start();
        // txt1 is the disagree choice.
        click(Phone.shownDialogs().get(0), R.id.txt1);
        assertEquals("no", activity.getPreference("disclaimer"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchTheListTitleAndFreeSpaceAndTheLoadedTabComesBack() {
        MainActivity activity = Phone.start();
        activity.sdMenuLayout.performClick();
        idle();
        // Only one list is visible at a time, and the title and free-space line follow the
        // selected tab.
        assertEquals(View.VISIBLE, activity.sdAppList.getVisibility());
        assertEquals(View.GONE, activity.phoneAppList.getVisibility());
        assertEquals("SD Card", title(activity));
        assertEquals("SD Card Memory: 23Mb  free of 31Mb", freeSpace(activity));
        activity.phoneMenuLayout.performClick();
        assertEquals(View.VISIBLE, activity.phoneAppList.getVisibility());
        assertEquals("Phone Memory: 3Mb  free of 15Mb", freeSpace(activity));

        // Reloading with navcola while the SD tab is selected, then starting again, shows that
        // storageSelection "1" carries over to the new activity.
        activity.sdMenuLayout.performClick();
        click(navigationPanel(activity), R.id.navcola);
        MainActivity next = Phone.start();
        assertEquals("1", next.storageSelection);
        assertEquals("SD Card", title(next));
    }

    @Test
    public void tapsToggleRowsTheSelectionDialogPicksAndBackClears() {
        MainActivity activity = Phone.start();
        ListView list = activity.phoneAppList;
        View apply = activity.findViewById(R.id.buttonapply);
        // While any app is selected the title shows how many and the apply button is visible; with
        // none selected the storage name returns and the button is hidden.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(activity.selectedPhoneApps[1]);
        assertEquals("1", title(activity));
        assertEquals(View.VISIBLE, apply.getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(activity.selectedPhoneApps[1]);
        assertEquals("Phone Memory", title(activity));
        assertEquals(View.GONE, apply.getVisibility());

        // Options are applied in this order to the two phone apps; each row of picked is the state
        // expected after that option, and copyOf compares only the first two flags.
        int[] options = {R.id.opt1, R.id.opt2, R.id.opt4, R.id.opt3};
        boolean[][] picked = {{false, true}, {true, true}, {false, false}, {true, true}};
        for (int i = 0; i < options.length; i++) {
            activity.contextualselectapps(null);
            click(lastDialog(), options[i]);
            assertArrayEquals(picked[i], Arrays.copyOf(activity.selectedPhoneApps, 2));
        }
        // The last pick selects both apps, so the title reads 2; back then clears the flags and
        // restores the storage title.
        assertEquals("2", title(activity));
        activity.onBackPressed();
        assertArrayEquals(new boolean[2], Arrays.copyOf(activity.selectedPhoneApps, 2));
        assertEquals("Phone Memory", title(activity));
    }

    @Test
    public void infoButtonShowsTheAppsDetails() {
        MainActivity activity = Phone.start();
        activity.sdMenuLayout.performClick();
        idle();
        // On the SD tab the second row is Camera, after Bank; its info button opens a details
        // dialog with label, apk path on the card, package, size, storage and status.
        activity.sdAppList.getChildAt(1).findViewById(R.id.botoninfo).performClick();
        Dialog details = lastDialog();
        assertEquals("Camera", text(details, R.id.txtpackageapp));
        assertEquals(new File(Phone.SD_CARD, "camera.apk").getPath(), text(details, R.id.txt1));
        assertEquals("com.example.camera", text(details, R.id.txtpackagename));
        assertEquals("1.00Mb", text(details, R.id.txtsize));
        assertEquals("SD Card", text(details, R.id.txtstorage));
        assertEquals("App can be moved safely", text(details, R.id.txtstatus));
    }

    @Test
    public void moveRunsPmForEachSelectedAppInTurnAndMovedAppsChangeSide() throws Exception {
        MainActivity activity = Phone.start();
        activity.sdMenuLayout.performClick();
        activity.contextualselectapps(null);
        // opt3 selected both phone apps in the test above; here it selects all three apps on the
        // card.
        click(lastDialog(), R.id.opt3);
        activity.applymove(null);
        Dialog summary = lastDialog();
        // The summary counts the selected apps and the space the card gains, 1.50Mb in all; the
        // warnings line counts apps by their move status.
        assertEquals("3 application(s) to move to Phone.\nSD Card memory will get 1.50Mb of free space.", text(summary, R.id.txtmje));
        assertEquals("1 application(s) could be moveable\n1 application(s) must not be moved\n", text(summary, R.id.txtmjewarnings));

        // pm moves Camera to the phone; the app reads its new path only after pm ran
        Phone.install("com.example.camera", "Camera", "/data/app/com.example.camera-2/base.apk", PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 0);
        click(summary, R.id.txt2);

        String card = Phone.SD_CARD.getPath();
        // One pm install -r -f per selected app, in list order, on its apk on the card; mount
        // lines are stripped since only the pm commands are checked.
        assertEquals("pm install -r -f " + card + "/bank.apk\npm install -r -f " + card + "/camera.apk\npm install -r -f " + card + "/music.apk\n",
                Phone.log().replaceAll("mount .*\n", ""));
        // Only Camera was given a /data path before confirming, so only it changes side and joins
        // the sorted phone list; the status text reads "Cannot move app".
        assertEquals(asList("Camera", "Maps", "Notes"), activity.phoneAppNames);
        assertEquals(asList("Bank", "Music"), activity.sdAppNames);
        assertEquals("Cannot move app", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertFalse(AppConfig.moveRunning);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonapply).getVisibility());
    }

    @Test
    public void navigationPanelOpensByTitleButtonAndSwipeAndItsItemsWork() throws Exception {
        MainActivity activity = Phone.start();
        // Agreeing first means the dialog shown last after the swipe is the navigation panel.
        click(Phone.shownDialogs().get(0), R.id.txt2);
        View strip = activity.findViewById(R.id.barleftside);
        long t = SystemClock.uptimeMillis();
        // A drag from x 5 to x 200 at a fixed y over 100 ms is a right swipe on the left strip,
        // which opens the panel.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 200, 0));
        Dialog panel = lastDialog();
        assertEquals("SD Card Memory", text(panel, R.id.navtxt2));
        click(panel, R.id.navdescargas);
        assertEquals("1", activity.storageSelection);
        click(navigationPanel(activity), R.id.navbusqueda);
        assertEquals("2", activity.storageSelection);

        // Chess is installed after start, so it appears only once navcola reloads the lists.
        Phone.install("com.example.chess", "Chess", "/data/app/com.example.chess-1/base.apk", PackageInfo.INSTALL_LOCATION_AUTO, 0);
        click(navigationPanel(activity), R.id.navcola);
        assertEquals(asList("Chess", "Maps", "Notes"), activity.phoneAppNames);

        click(navigationPanel(activity), R.id.navcompartir);
        // Share goes through a chooser, so the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brisaro.moveapptosdproplus"));
        // Rating and more apps open store URLs for this package and for AppConfig.developerName;
        // settings opens Options_; info shows the disclaimer again.
        click(navigationPanel(activity), R.id.navpuntuar);
        assertTrue(nextStarted(activity).endsWith("details?id=com.brisaro.moveapptosdproplus"));
        click(navigationPanel(activity), R.id.navrecomendados);
        assertTrue(nextStarted(activity).endsWith("developer?id=" + AppConfig.developerName));
        click(navigationPanel(activity), R.id.navajustes);
        assertEquals(Options_.class.getName(), nextStarted(activity));
        click(navigationPanel(activity), R.id.navinfo);
        assertEquals("Disclaimer", text(lastDialog(), R.id.txttitulo));
    }

    @Test
    public void exitDialogClosesOrRates() {
        MainActivity activity = Phone.start();
        // The first back opens the exit dialog, whose txt2 opens the store page; the second back
        // opens it again and EXIT finishes the activity.
        activity.onBackPressed();
        click(lastDialog(), R.id.txt2);
        assertTrue(nextStarted(activity).endsWith("details?id=com.brisaro.moveapptosdproplus"));
        activity.onBackPressed();
        Dialog exit = lastDialog();
        assertEquals("EXIT", text(exit, R.id.txt1));
        click(exit, R.id.txt1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kitKatFixAddsMediaRwToPlatformXmlAsRootAndExitCloses() throws Exception {
        // These are absolute paths on the machine running the test, outside any Robolectric
        // shadow.
        File system = new File("/system");
        File sdcard = new File("/sdcard");
        // Stops at once where a /system already exists, so no existing one is overwritten; the
        // finally block always removes /system, and removes /sdcard only if this test created it.
        assertFalse("this machine has a /system of its own", system.exists());
        boolean hadSdcard = sdcard.exists();
        File platform = new File(system, "etc/permissions/platform.xml");
        try {
            platform.getParentFile().mkdirs();
            sdcard.mkdirs();
            // The platform.xml written here gives WRITE_EXTERNAL_STORAGE the sdcard_rw group
            // alone, which makes start show the operating-system dialog and load no apps.
            Files.write(platform.toPath(), ("<permissions>\n    <permission name=\"android.permission.WRITE_EXTERNAL_STORAGE\" >\n"
                    + "        <group gid=\"sdcard_rw\" />\n    </permission>\n</permissions>\n").getBytes());
            MainActivity activity = Phone.start();
            assertTrue(text(lastDialog(), R.id.txtmje).startsWith("Your device has a operating system"));
            assertFalse("the copy waits in the app's own files", new File(sdcard, "info.tmp").exists());
            assertTrue(activity.phoneAppNames.isEmpty());
            // txt1 exits; on the next start txt2 adds a media_rw group line under the same
            // permission, and the start after that loads the phone apps.
            click(lastDialog(), R.id.txt1);
            assertTrue(activity.isFinishing());

            Phone.start();
            click(lastDialog(), R.id.txt2);
            assertTrue(new String(Files.readAllBytes(platform.toPath()))
                    .contains("WRITE_EXTERNAL_STORAGE\" >\n<group gid=\"media_rw\"/>\n"));
            assertEquals(asList("Maps", "Notes"), Phone.start().phoneAppNames);
        } finally {
            // exec with an argument array runs rm without a shell, and waitFor blocks until it
            // ends.
            Runtime.getRuntime().exec(new String[] {"rm", "-rf", system.getPath()}).waitFor();
            if (!hadSdcard) Runtime.getRuntime().exec(new String[] {"rm", "-rf", sdcard.getPath()}).waitFor();
        }
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishLocaleGivesSpanishLabels() {
        // The es qualifier selects Spanish resources for both MainActivity and Options_.
        MainActivity activity = Phone.start();
        assertEquals("Renuncia", text(Phone.shownDialogs().get(0), R.id.txttitulo));
        assertEquals("Memoria Teléfono", title(activity));
        assertEquals("Memoria Teléfono: 3Mb  libres de 15Mb", freeSpace(activity));
        assertEquals("Movible a SD", text(row(activity.phoneAppList, 1), R.id.txtsubtitle));
        Options_ options = org.robolectric.Robolectric.buildActivity(Options_.class).setup().get();
        assertEquals("Opciones", ((TextView) options.findViewById(R.id.txttitulo)).getText().toString());
    }

    @Test
    public void noSeparateCardOrNoWritableCardStopsAtItsDialog() throws Exception {
        // Giving the card the figures that the last test gives /mnt/same makes it count as not
        // separate, so start stops at the no-card dialog.
        ShadowStatFs.registerStats(Phone.SD_CARD, 4000, 1000, 1000);
        MainActivity activity = Phone.start();
        Dialog noCard = lastDialog();
        assertEquals("EXIT", text(noCard, R.id.txt2));
        assertTrue(text(noCard, R.id.txtmje).length() > 0);
        assertTrue(activity.phoneAppNames.isEmpty());
        click(noCard, R.id.txt2);
        assertTrue(activity.isFinishing());

        // Second case: the card directory is deleted and external storage points at a path that
        // does not exist, so start shows a different dialog, also closed with EXIT.
        setUp();
        Runtime.getRuntime().exec(new String[] {"rm", "-rf", Phone.SD_CARD.getPath()}).waitFor();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent/sdcard"));
        activity = Phone.start();
        Dialog notWritable = lastDialog();
        assertNotSame(noCard, notWritable);
        assertEquals("EXIT", text(notWritable, R.id.txt2));
        click(notWritable, R.id.txt2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithNothingSelectedOpensNoSummary() {
        MainActivity activity = Phone.start();
        Dialog before = lastDialog();
        activity.applymove(null);
        // With nothing selected, applymove opens nothing, so the last dialog is still the same
        // object.
        assertSame(before, lastDialog());
    }

    @Test
    public void formatSizeTakesTheLargestUnitReached() {
        // Kb is the smallest unit and each step is 1024 with two decimals: 512 is 0.50Kb, 1572864
        // is 1.5 times 1048576 so 1.50Mb, 3 shifted left 30 is 3.00Gb, 2 shifted left 40 is
        // 2.00Tb.
        assertEquals("0.50Kb", MainActivity.formatSize(512));
        assertEquals("1.50Mb", MainActivity.formatSize(1572864));
        assertEquals("3.00Gb", MainActivity.formatSize(3L << 30));
        assertEquals("2.00Tb", MainActivity.formatSize(2L << 40));
    }

    @Test
    public void installLocationCodesFollowTheManifest() {
        MainActivity activity = Phone.start();
        // AUTO and PREFER_EXTERNAL both map to 1, INTERNAL_ONLY to 2 and UNSPECIFIED to 3; only
        // the numbers are checked.
        int[] manifest = {PackageInfo.INSTALL_LOCATION_AUTO, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY,
                PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, PackageInfo.INSTALL_LOCATION_UNSPECIFIED};
        int[] codes = {1, 2, 1, 3};
        for (int i = 0; i < manifest.length; i++) {
            ApplicationInfo info = new ApplicationInfo();
            info.installLocation = manifest[i];
            assertEquals(codes[i], activity.getInstallLocation(info));
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void bannerSizeGoesByTheScreenDiagonalInInches() {
        // 1280 x 800 pixels at 160 dpi: a 9.4 inch tablet, which takes the largest banner
        AdHelper ads = new AdHelper(Phone.start(), AppConfig.adUnitBanner, null, null);
        // At mdpi the screen is 1280 by 800 pixels; the root of 1638400 plus 640000 is about
        // 1509.4 pixels, and over 160 dpi that gives 9.43 inches, checked to 0.01.
        assertEquals(9.43, ads.getScreenDiagonalInches(), 0.01);
    }

    @Test
    public void separateStorageMeansOtherFiguresThanTheDataPartition() {
        MainActivity activity = Phone.start();
        assertTrue(activity.isSeparateStorage(Phone.SD_CARD.getPath()));
        // StatFs figures are faked per path; /mnt/same gets figures the test treats as the data
        // partition's, so unlike the card it is not separate.
        ShadowStatFs.registerStats("/mnt/same", 4000, 1000, 1000);
        assertFalse(activity.isSeparateStorage("/mnt/same"));
    }
}
