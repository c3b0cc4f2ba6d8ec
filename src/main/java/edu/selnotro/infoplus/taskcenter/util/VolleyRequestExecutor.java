package edu.selnotro.infoplus.taskcenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app (set up by TaskCenter.onCreate) and its image loader.
 */
public class VolleyRequestExecutor {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private VolleyRequestExecutor() {
    }

    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        }
    }

    public static void add(Request<?> request) {
        if (requestQueue == null) {
            throw new IllegalStateException("VolleyRequestExecutor.init(context) was not called");
        }
        requestQueue.add(request);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Keeps decoded bitmaps up to an eighth of the heap, sized in KB.
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
