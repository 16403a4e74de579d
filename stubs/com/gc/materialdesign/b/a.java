// Stands for the material-design snackbar: a message at the bottom of the screen that goes after a
// few seconds, with a button only when button text is given.
package com.gc.materialdesign.b;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.gc.materialdesign.b_2;
import com.gc.materialdesign.e;

public class a {
    private static final long SHOWN_MS = 3500;
    private final Activity activity;
    private final String text, buttonText;
    private final View.OnClickListener onClick;
    private boolean hiding;

    public a(Activity activity, String text, String buttonText, View.OnClickListener onClick) {
        this.activity = activity;
        this.text = text;
        this.buttonText = buttonText;
        this.onClick = onClick;
    }

    public void show() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View bar = activity.getLayoutInflater().inflate(e.snackbar, root, false);
        ((TextView) bar.findViewById(id("text"))).setText(text);
        TextView button = bar.findViewById(id("buttonflat"));
        Runnable hide = () -> {
            if (hiding) return;
            hiding = true;
            Animation out = AnimationUtils.loadAnimation(activity, b_2.snackbar_hide_animation);
            out.setFillAfter(true);
            bar.startAnimation(out);
            bar.postDelayed(() -> root.removeView(bar), out.getDuration());
        };
        if (buttonText == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setOnClickListener(v -> {
                if (onClick != null) onClick.onClick(v);
                hide.run();
            });
        }
        root.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.startAnimation(AnimationUtils.loadAnimation(activity, b_2.snackbar_show_animation));
        bar.postDelayed(hide, SHOWN_MS);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
