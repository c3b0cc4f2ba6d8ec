/*
 * Helpers that load enterprise icons from the forms server into ImageViews with Glide, plus one
 * that renders a Drawable into a Bitmap. Icon and category URLs are built by URL-encoding the icon
 * name with a suffix, appending it to a fixed base path and passing the result through
 * Global.buildQueryUrl. Every Glide load here turns off Glide's own disk cache. preLoadCategory
 * instead reads the OkHttp cache in the app cache directory and hands Glide the stored bytes.
 */
package edu.selnotro.infoplus.taskcenter.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Cache;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCacheLoader {
  public static void load(Context context, ImageView imageView, String url) {
    // One default drawable serves as both placeholder and error, so a slow load and a failed load
    // look the same.
    Glide.with(context)
            .load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.changyong_moren).error(R.drawable.changyong_moren)
            .into(imageView);

  }

  public static void loadIcon(String icon, ImageView imageView) {
    try {
      String url = "https://forms.campus.example/infoplus/file/enterprise/YOUR_ENTERPRISE_ID/icon/";
      // An icon named leave becomes leave-mobile; spaces encode as + and other reserved characters
      // as %XX. UTF-8 is always supported, so the empty catch is not reached in practice.
      url += URLEncoder.encode(icon + "-mobile", "utf-8");
      url = Global.buildQueryUrl(url, null, true);
      load(imageView.getContext(), imageView, url);
    } catch (UnsupportedEncodingException ignored) {
    }
  }

  public static void loadCategory(String icon, ImageView firstView) {
    try {
      String url = "https://forms.campus.example/infoplus/file/enterprise/YOUR_ENTERPRISE_ID/icon/";
      url += URLEncoder.encode(icon + "-m-20190731", "utf-8");
      url = Global.buildQueryUrl(url, null, true);
      Context context = firstView.getContext();


      // No placeholder is set, so the view stays blank while the image loads.
      Glide
              .with(firstView.getContext())
              .load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
              .error(R.drawable.first_moren)
              .into(firstView);

    } catch (IOException ignored) {
    }

  }

  public static void preLoadCategory(String icon, ImageView firstImage) {
    try {
      String url = "https://forms.campus.example/infoplus/file/enterprise/YOUR_ENTERPRISE_ID/icon/";
      url += URLEncoder.encode(icon + "-m-20190731", "utf-8");
      url = Global.buildQueryUrl(url, null, true);
      Context context = firstImage.getContext();
      // Same directory and 50 MiB size as the OkHttp cache in CustomGlideModule, so this reads the
      // entries that client wrote; finally closes it right after the read.
      Cache cache=new Cache(context.getCacheDir(),50*1024*1024);
      byte[] body;
      try {
        Response response = cache.get$okhttp(new Request.Builder().url(url).build());
        // On a miss body stays null, and with no fallback set Glide then shows first_moren as the
        // error drawable.
        body = response==null?null:response.body().bytes();
      } finally {
        cache.close();
      }
      Glide.with(firstImage.getContext())
              .load(body)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .error(R.drawable.first_moren)
              .into(firstImage);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Draws at the drawable's intrinsic size onto an ARGB_8888 bitmap, so 48x48 takes 48*48*4 =
   * 9,216 bytes. Drawables without an intrinsic size report -1, and createBitmap throws for sizes
   * below 1.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    canvas.drawColor(Color.TRANSPARENT);
    drawable.draw(canvas);
    return bitmap;
  }
}
