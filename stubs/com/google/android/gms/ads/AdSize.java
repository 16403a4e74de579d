// Stands for the ad service's banner sizes (not rebuilt); only b, c and f are used.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize b = new AdSize(), c = new AdSize(), f = new AdSize();

    private AdSize() {
    }
}
