// Stand-in for ViewPagerIndicator (com.viewpagerindicator), written for this app: the hall banner
// layout holds one; the app calls none of its members, so it is a plain View.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View {

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
