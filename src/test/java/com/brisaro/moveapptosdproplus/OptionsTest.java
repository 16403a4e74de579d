/*
 * Checks the Options_ screen's switch2 against the stored "matsomatic" setting: each click flips
 * the switch and stores "yes" or "no", a value stored beforehand shows as checked on a newly built
 * screen, and the title bar's first child closes the screen.
 */
package com.brisaro.moveapptosdproplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void matsOMaticSwitchStoresYesOrNoAndShowsTheStoredValue() {
        Options_ options = Robolectric.buildActivity(Options_.class).setup().get();
        SwitchCompat matsomatic = options.findViewById(R.id.switch2);
        assertFalse(matsomatic.isChecked());
        matsomatic.performClick();
        assertEquals("yes", options.loadSetting("matsomatic"));
        matsomatic.performClick();
        assertEquals("no", options.loadSetting("matsomatic"));

        // Stored directly instead of through the switch, so the check below shows the value is
        // read back when a new screen is set up.
        options.saveSetting("matsomatic", "yes");
        Options_ next = Robolectric.buildActivity(Options_.class).setup().get();
        assertTrue(((SwitchCompat) next.findViewById(R.id.switch2)).isChecked());
        ((ViewGroup) next.findViewById(R.id.barradetitulo)).getChildAt(0).performClick();
        assertTrue(next.isFinishing());
    }
}
