/*
 * Only the four-argument constructor reads the SwitchButton styleable attributes, and it uses them
 * to set the on and off summaries, the on and off switch text and whether dependents are disabled
 * when checked. The other constructors only keep the context.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import edu.selnotro.infoplus.taskcenter.R;

public class AutoSwitchPreference extends SwitchPreference {

    private boolean mChecked = false;
    private SwitchButton mSwitch;
    private Context mContext;



    public AutoSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public AutoSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;


    }

    public AutoSwitchPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // The indices are read as they stand: 15 and 17 feed the summaries, 16 and 12 the switch
        // text, and 11 the dependents flag, which defaults to false. The array is recycled only
        // after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyle, defStyleRes);
        String sumOn = typedArray.getString(15);
        setSummaryOn(sumOn);
        String sumOff = typedArray.getString(17);
        setSummaryOff(sumOff);
        setSwitchTextOn(typedArray.getString(16));
        setSwitchTextOff(typedArray.getString(12));
        setDisableDependentsState(typedArray.getBoolean(11, false));
        typedArray.recycle();
    }

}
