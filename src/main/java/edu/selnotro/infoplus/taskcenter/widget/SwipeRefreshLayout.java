package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * SwipeRefreshLayout whose pull is judged by a chosen view (e.g. a WebView nested deeper than
 * the direct child): the refresh only starts once that view is scrolled to its top. A
 * callback given with setOnChildScrollUpCallback still decides first.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    private View scrollUpChild;
    private OnChildScrollUpCallback childScrollUpCallback;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    @Override
    public void setOnChildScrollUpCallback(@Nullable OnChildScrollUpCallback callback) {
        super.setOnChildScrollUpCallback(callback);
        childScrollUpCallback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        if (childScrollUpCallback == null && scrollUpChild != null) {
            return scrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
