/*
 * Runs the app start as a test and prints what a user would see: the text of each dialog still
 * open, then the main screen's title, free-space line and one line per listed app.
 */
package com.brisaro.moveapptosdproplus;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity as the launcher starts it, on the phone stand-in (Phone). Run it with
 * `mvn -q test -Dtest=StartApp`; it prints the dialogs on screen, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run first: it resets the shared AppConfig state and installs the apps and storage
        // figures that the list loads from.
        Phone.setUp();
        MainActivity activity = Phone.start();
        for (Dialog dialog : Phone.shownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only the ones still open are printed.
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("== main screen");
        System.out.println(((TextView) activity.findViewById(R.id.txttitulo)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.txtfreespace)).getText());
        ListView list = activity.phoneAppList;
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built straight from the adapter, so apps scrolled off screen are printed
            // too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + Phone.text(row, R.id.txttitle) + " | " + Phone.text(row, R.id.txtsubtitle));
        }
    }

    private static void print(View view) {
        // isShown also checks every parent, so text inside a hidden container is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
