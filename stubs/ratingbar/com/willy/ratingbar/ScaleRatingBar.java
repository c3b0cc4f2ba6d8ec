// Stand-in for SimpleRatingBar (com.willy.ratingbar), written for this app: the star rating of the
// rate dialog's layout, an Android RatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ScaleRatingBar extends RatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
