/*
 * Checks the prompt shown when a package is added: setUp starts MainActivity, agrees to the
 * disclaimer and installs Game with a /data path, then prompts sends ACTION_PACKAGE_ADDED to each
 * receiver Robolectric registered and reports whether a dialog appeared. wait moves the main
 * looper clock forward, so the close countdown and the delayed move run without real sleeping.
 */
package com.brisaro.moveapptosdproplus;

import static com.brisaro.moveapptosdproplus.Phone.click;
import static com.brisaro.moveapptosdproplus.Phone.lastDialog;
import static com.brisaro.moveapptosdproplus.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    private Application app;
    private MainActivity first;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        first = Phone.start();
        // The answer matters: with the disclaimer stored as "no" no prompt appears, as the last
        // test shows.
        click(Phone.shownDialogs().get(0), R.id.txt2);
        Phone.install("com.example.game", "Game", "/data/app/com.example.game-1/base.apk", PackageInfo.INSTALL_LOCATION_AUTO, 0);
    }

    /** Broadcasts that packageName was added; says whether the move-now prompt came up. */
    private boolean prompts(String packageName) {
        // Any dialog added during the broadcast counts as a prompt, since only the count is
        // compared.
        int shown = Phone.shownDialogs().size();
        // Robolectric registers the manifest's receiver for its action alone, without the scheme
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        }
        Phone.idle();
        return Phone.shownDialogs().size() > shown;
    }

    private static void wait(int seconds) {
        // idleFor advances the main looper's clock and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void promptShowsTheAppAndCountsDownItsCloseButton() {
        assertTrue(prompts("com.example.game"));
        Dialog prompt = lastDialog();
        assertEquals("Game", text(prompt, R.id.txtpackageapp));
        assertEquals("The application can be moved to SD card. Do you want it now?", text(prompt, R.id.txtmje));
        assertEquals("MOVE", text(prompt, R.id.txt2));
        // The close button counts down from 5; after 7 seconds of looper time the prompt has
        // closed itself and movePromptActive is cleared, and a manual close clears it too.
        assertEquals("CLOSE(5)", text(prompt, R.id.txt1));
        wait(7);
        assertFalse(prompt.isShowing());
        assertFalse(AppConfig.movePromptActive);

        assertTrue(prompts("com.example.game"));
        click(lastDialog(), R.id.txt1);
        assertFalse(lastDialog().isShowing());
        assertFalse(AppConfig.movePromptActive);
    }

    @Test
    public void moveOpensMainActivityWhichMovesThatAppAndCloses() throws Exception {
        assertTrue(prompts("com.example.game"));
        click(lastDialog(), R.id.txt2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Built with the intent the prompt started, MainActivity runs pm install -r -s on Game's
        // /data apk within two seconds, finishes, and resets pendingSingleMove and
        // pendingPackageName.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        wait(2);
        assertTrue(Phone.log().contains("pm install -r -s /data/app/com.example.game-1/base.apk\n"));
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.pendingSingleMove);
        assertEquals("", AppConfig.pendingPackageName);
    }

    @Test
    public void noPromptWhenOffUnacceptedOwnPackageMovingOrNotInData() {
        // Each condition is turned on alone and undone right after, so each false result comes
        // from that one condition.
        first.savePreference("matsomatic", "no");
        assertFalse(prompts("com.example.game"));
        first.savePreference("matsomatic", "yes");

        first.savePreference("disclaimer", "no");
        assertFalse(prompts("com.example.game"));
        first.savePreference("disclaimer", "ok");

        assertFalse(prompts(app.getPackageName()));

        AppConfig.moveRunning = true;
        assertFalse(prompts("com.example.game"));
        AppConfig.moveRunning = false;

        // Camera's apk is on the card, so it gets no prompt; the final Game broadcast shows every
        // setting was restored.
        assertFalse(prompts("com.example.camera"));
        assertTrue(prompts("com.example.game"));
    }
}
