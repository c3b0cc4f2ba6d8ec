/*
 * fetch tags and clears the view on the calling thread. A pool of two threads then loads, turns
 * and scales the thumbnail, and the main-thread handler sets the result only if the view's tag
 * still holds the same id.
 */
package qualevan.cordova.plugin;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery thumbnail of an image id off the main thread, turned by its orientation and
 * scaled to the column width, into an ImageView. A view reused for another id before its load
 * ends keeps only the latest.
 */
public class ImageFetcher {
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void fetch(final Integer imageId, final ImageView target, final int colWidth, final int orientation) {
        // The tag is set before the job starts so that a later fetch on the same view replaces it
        // and stale results are dropped.
        target.setTag(imageId);
        target.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(target.getContext().getContentResolver(),
                        imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (thumb == null) {
                    // With no thumbnail the view stays cleared.
                    return;
                }
                Matrix matrix = new Matrix();
                if (orientation != 0) {
                    matrix.postRotate(orientation);
                }
                // After a turn of 90 or 270 degrees, the thumbnail's height becomes its width. A
                // 512x384 thumbnail turned by 90 is 384 wide, so a column width of 192 gives a
                // scale of 0.5.
                int turnedWidth = (orientation % 180 != 0) ? thumb.getHeight() : thumb.getWidth();
                if (colWidth > 0 && turnedWidth > 0) {
                    float scale = (float) colWidth / turnedWidth;
                    matrix.postScale(scale, scale);
                }
                // The rotation is applied first, then the scale, with filtering.
                final Bitmap bitmap = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // equals compares the Integer values, so a view whose tag was replaced by
                        // a later fetch ignores this bitmap.
                        if (imageId.equals(target.getTag())) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
