/*
 * When the bound view is a TextView, restyles the category title, and leaves any other view as the
 * superclass bound it.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AutoPreferenceCategory extends PreferenceCategory {
    public AutoPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (view instanceof TextView) {

            TextView tv = (TextView) view;

            tv.setTextSize(14);

            tv.setAllCaps(false);
            tv.setTextColor(Color.parseColor("#80000000"));
            tv.setBackgroundColor(Color.parseColor("#fff8f8fa"));
            // Padding is in pixels, 20 above and below. The left padding is reused on the right so
            // the text sits evenly, while setTextSize(14) is in sp.
            tv.setPadding(tv.getPaddingLeft(),20,tv.getPaddingLeft(),20);

            tv.setGravity(Gravity.CENTER_VERTICAL);

        }
    }
}
