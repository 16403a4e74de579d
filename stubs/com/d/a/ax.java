// Stands for the image loader's cache helper: clears a loader's memory cache.
package com.d.a;

public final class ax {
    public static void a(ak loader) {
        loader.cache.clear();
    }
}
