/*
 * Shows an attached popup with four rows and reports the tapped row to an optional listener as an
 * index from 0 to 3. onCreate looks up and wires the rows, and beforeShow then applies the stored
 * visibility of the third row, so a value passed to setVisibility3 takes effect the next time the
 * popup is shown. With no listener set, taps do nothing.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.AttachPopupView;

import edu.selnotro.infoplus.taskcenter.R;

public class AddSchedulePopup extends AttachPopupView {

    private ConstraintLayout rl1;
    private ConstraintLayout rl2;
    private ConstraintLayout rl3;
    private ConstraintLayout rl4;

    /**
     * Applied to rl3 only in beforeShow, so a change made while the popup is already visible shows
     * up only when it is shown again.
     */
    int visibility3 = View.VISIBLE;


    private OnPopItemClickListener mListener;

    public AddSchedulePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // beforeShow dereferences rl3, so it relies on these lookups having already run.
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);

        // Row order gives the index: rl1 is 0, rl2 is 1, rl3 is 2 and rl4 is 3. Each listener
        // reads mListener at tap time, so the listener can be set or replaced after creation.
        rl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(0);
                }
            }
        });
        rl2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(1);
                }
            }
        });
        rl3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(2);
                }
            }
        });
        rl4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(3);
                }
            }
        });


    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        rl3.setVisibility(visibility3);
    }

    public void setVisibility3(int visibility) {
        this.visibility3 = visibility;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnPopItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_add_schedule;
    }

}
