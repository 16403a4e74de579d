// Stands for the support library's compat activity: a platform Activity whose action bar f() gives.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class e extends Activity {
    /** The action bar, or a wrapper that does nothing when the window has none. */
    public a f() {
        return new a(getActionBar());
    }

    /** The support action bar: b() hides it. */
    public static final class a {
        private final ActionBar bar;

        a(ActionBar bar) {
            this.bar = bar;
        }

        public void b() {
            if (bar != null) bar.hide();
        }
    }
}
