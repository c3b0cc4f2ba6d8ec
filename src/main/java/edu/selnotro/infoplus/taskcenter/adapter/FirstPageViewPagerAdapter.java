/*
 * Pages through a list of drawable resource ids, each page a new ImageView stretched with FIT_XY.
 * instantiateItem builds, adds and returns the view as the page key, destroyItem removes that same
 * object, and isViewFromObject compares by identity, so a page's view and its key are the same
 * object.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FirstPageViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Integer> list;

    public FirstPageViewPagerAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for each page instantiated; no views are reused between pages.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each list entry must be a valid drawable resource id.
        imageView.setImageResource(list.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
