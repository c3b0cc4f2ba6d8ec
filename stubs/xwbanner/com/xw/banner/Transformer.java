// Stand-in for the Banner library (com.xw.banner), written for this app from its callers.
package com.xw.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The page animations Banner.setBannerAnimation takes. */
public class Transformer {

    /** The plain sideways slide. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0);
            page.setAlpha(1f);
        }
    }
}
