// The image loader's cache helper: clears the memory cache that Picasso 2.5.2 keeps package-private.
package com.squareup.picasso;

public final class PicassoTools {
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
