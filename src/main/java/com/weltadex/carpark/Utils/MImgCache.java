/*
 * Caches decoded bitmaps by URL in an LruCache that evicts the least recently used ones once their
 * byte total passes the limit.
 */
package com.weltadex.carpark.Utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of loaded photos for Volley's ImageLoader, sized to an eighth of the heap.
 */
public class MImgCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;

    public MImgCache() {
        // The limit is in bytes, to match sizeOf: a 256 MB heap gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap by its pixel bytes, which is row stride times height.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
