package edu.selnotro.infoplus.taskcenter.widget.smartSwipe;

import android.content.Context;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;

/**
 * Makes the wrappers SmartSwipe puts around the swipeable list rows (set once by the
 * application).
 */
public class WrapperFactory implements SmartSwipe.IWrapperFactory {

    @Override
    public SmartSwipeWrapper createWrapper(Context context) {
        return new SmartSwipeWrapper(context);
    }
}
