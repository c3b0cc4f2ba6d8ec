// Stand-in for the SmartSwipe library (com.billy.android.swipe), written for this app from its callers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class SmartSwipe {

    /** Makes the wrappers SmartSwipe.wrap puts around views. */
    public interface IWrapperFactory {
        SmartSwipeWrapper createWrapper(Context context);
    }

    private static IWrapperFactory factory;

    private SmartSwipe() {
    }

    public static void setFactory(IWrapperFactory wrapperFactory) {
        factory = wrapperFactory;
    }

    /**
     * Puts the view inside a new wrapper (made by the factory when one is set) and returns the
     * wrapper; a view that already has a parent is replaced there by the wrapper.
     */
    public static SmartSwipeWrapper wrap(View view) {
        Context context = view.getContext();
        SmartSwipeWrapper wrapper = factory == null ? null : factory.createWrapper(context);
        if (wrapper == null) {
            wrapper = new SmartSwipeWrapper(context);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(params));
        }
        wrapper.setContentView(view, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        return wrapper;
    }
}
