/*
 * Fetches a bitmap for a url on the caller's own thread, through one process-wide instance. A
 * Request holds one url. into() takes the bitmap from the cache when the url is there. Otherwise
 * it opens the connection, decodes the stream, caches the result and stores it in the AppInfo.
 */
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.p.launcher.AppInfo;
import com.welrovan.theme.store.util.CloseUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Loads images by url (http or file), keeping the recent ones in memory. */
public final class ImageLoader {
    private static ImageLoader sInstance;
    /**
     * With LruCache's default entry size of 1, the limit of 32 counts bitmaps, not bytes. The
     * least recently used bitmap is evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    private ImageLoader() {
    }

    public static synchronized ImageLoader get(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public final class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /** Loads now, on the calling thread, and sets the info's icon; a failed load leaves it as it was. */
        public void into(AppInfo info) {
            Bitmap bitmap = cache.get(url);
            if (bitmap == null) {
                InputStream in = null;
                try {
                    URLConnection con = new URL(url).openConnection();
                    // Connecting and reading may each wait up to 15 seconds, and the calling
                    // thread blocks meanwhile.
                    con.setConnectTimeout(15000);
                    con.setReadTimeout(15000);
                    in = con.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any thrown failure ends up the same as a stream that does not decode: bitmap
                    // is null.
                    bitmap = null;
                } finally {
                    CloseUtil.closeQuietly(in);
                }
                // Nothing is cached for a failed url, so the next request for it tries the network
                // again.
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
            }
            info.iconBitmap = bitmap;
        }
    }
}
