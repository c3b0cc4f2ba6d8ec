// Stand-in for the Banner library (com.xw.banner), written for this app from its callers.
package com.xw.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows one of the banner's items (path) in the page's ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView, int position);
}
