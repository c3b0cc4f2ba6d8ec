/*
 * Request manager whose entry points return GlideRequest, so callers get the typed builder from
 * the first call onward. as creates every builder, and the base class's asBitmap, asGif,
 * asDrawable, asFile, download and load methods all go through it, which is what keeps their casts
 * valid. setRequestOptions wraps plain RequestOptions in GlideOptions, so default options keep the
 * generated subtype.
 */
package edu.selnotro.infoplus.taskcenter.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                       @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Every typed builder starts here, so the casts to GlideRequest in the methods below hold.
   */
  @NonNull @CheckResult @Override public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {return new GlideRequest<>(glide,this,resourceClass,context);}

  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Merges into the current default options, while setDefaultRequestOptions replaces them
    // outright.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull @CheckResult @Override
  public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions o) {
    return (GlideRequests) super.setDefaultRequestOptions(o);
  }

  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
    // This listener is added to every request this manager starts from now on.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @NonNull @Override
  public GlideRequest<Bitmap> asBitmap() {
    // Decodes to a Bitmap; an animated GIF yields only its first frame.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull @Override
  public GlideRequest<GifDrawable> asGif() {
    // Loads fail unless the source decodes as a GIF.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // Each load overload here is asDrawable() followed by load, so it yields a Drawable request.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }


  @Override
  @Deprecated
  @CheckResult
  @SuppressWarnings("deprecation")
  @NonNull
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    // Fetches the source into the disk cache and yields the cached File, at low priority and
    // without using the memory cache.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Same as downloadOnly followed by load of the model.
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    // Unlike downloadOnly, only skips the memory cache and leaves the disk strategy and priority
    // as they are.
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Options that are already GlideOptions are kept as is; any other options are copied onto a
    // fresh GlideOptions through apply.
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }
}
