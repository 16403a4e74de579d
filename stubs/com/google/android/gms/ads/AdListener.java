// Stands for the ad service's listener (not rebuilt): a() when an ad is closed, d() another event.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void d() {
    }
}
