// Stand-in for PhotoView (com.github.chrisbanes.photoview), written for this app: the app only shows
// a picture in it (layouts, Glide into()), so it is an ImageView that fits the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
