// Stands for the image loader (Picasso): one loader per process, handing on to Picasso 2.5.2.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.io.File;

public final class ak {
    private static ak loader;
    final LruCache cache;
    private final Picasso picasso;

    private ak(Context context) {
        cache = new LruCache(context);
        picasso = new Picasso.Builder(context).memoryCache(cache).build();
    }

    /** The loader of this process. */
    public static synchronized ak a(Context context) {
        if (loader == null) loader = new ak(context.getApplicationContext());
        return loader;
    }

    /** A request for the image in file. */
    public r a(File file) {
        return new r(picasso.load(file));
    }

    /** A load request: a(view) puts the image into view. */
    public static final class r {
        private final RequestCreator request;

        r(RequestCreator request) {
            this.request = request;
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
