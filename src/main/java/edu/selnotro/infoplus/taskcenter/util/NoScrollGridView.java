package edu.selnotro.infoplus.taskcenter.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's layouts and adapters name the grid under util; it is the one in cn.com.belbenor.widget.
 */
public class NoScrollGridView extends cn.com.belbenor.widget.NoScrollGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
