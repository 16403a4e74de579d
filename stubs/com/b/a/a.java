// Stands for the status-bar tint manager, handing on to SystemBarTintManager of systembartint 1.0.3.
package com.b.a;

import android.app.Activity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class a {
    private final SystemBarTintManager tint;

    public a(Activity activity) {
        tint = new SystemBarTintManager(activity);
    }

    /** Turns the status-bar tint on or off. */
    public void a(boolean enabled) {
        tint.setStatusBarTintEnabled(enabled);
    }

    /** Sets the status-bar tint colour. */
    public void a(int color) {
        tint.setStatusBarTintColor(color);
    }
}
