/*
 * Bottom popup asking which occurrences of a repeating event an edit or delete applies to: this
 * one, this and later ones, or all. The three rows act as a single-choice group through the icons'
 * selected state, with selectedPosition tracking the choice. The confirm button passes the choice
 * to the listener and dismisses; cancel only dismisses. type picks the wording, and showFuture can
 * hide the middle row.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.lxj.xpopup.core.BottomPopupView;

import edu.selnotro.infoplus.taskcenter.R;

public class DeleteRepeatEventPopup extends BottomPopupView {

    public static final int TYPE_EDIT = 0;
    public static final int TYPE_DELETE = 1;

    private LinearLayout llThis, llFuture, llAll;
    private ImageView ivThis, ivFuture, ivAll;
    private TextView tvCancel, tvDelete, tvHint;
    private OnPopItemClickListener mListener;

    private boolean showFuture = true;
    /**
     * 1 is this occurrence, 2 this and later ones, 3 all. It starts at 1 to match the icon
     * selected in onCreate.
     */
    private int selectedPosition = 1;
    /**
     * Any type other than TYPE_DELETE gets the edit hint and the save label.
     */
    private int type = TYPE_DELETE;

    public DeleteRepeatEventPopup(Context context, int type, boolean showFuture) {
        super(context);
        this.showFuture = showFuture;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        llThis = findViewById(R.id.ll_this);
        llFuture = findViewById(R.id.ll_future);
        llAll = findViewById(R.id.ll_all);
        ivThis = findViewById(R.id.iv_this);
        ivFuture = findViewById(R.id.iv_future);
        ivAll = findViewById(R.id.iv_all);
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);
        tvHint = findViewById(R.id.tv_info);

        // Hiding the middle row leaves only choices 1 and 3 reachable.
        llFuture.setVisibility(showFuture ? View.VISIBLE : View.GONE);
        ivThis.setSelected(true);
        tvHint.setText(MultiLanguageKt.getLocalizedString(type == TYPE_DELETE ? R.string.confirm_delete_this_schedule : R.string.confirm_edit_this_schedule));
        tvDelete.setText(MultiLanguageKt.getLocalizedString(type == TYPE_DELETE ? R.string.delete : R.string.save));

        llThis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected changes nothing.
                if (!ivThis.isSelected()) {
                    // Clearing every icon first leaves exactly one selected afterwards.
                    clearAll();
                    ivThis.setSelected(true);
                    selectedPosition = 1;
                }
            }
        });
        llFuture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ivFuture.isSelected()) {
                    clearAll();
                    ivFuture.setSelected(true);
                    selectedPosition = 2;
                }
            }
        });
        llAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ivAll.isSelected()) {
                    clearAll();
                    ivAll.setSelected(true);
                    selectedPosition = 3;
                }
            }
        });
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the choice is dropped and the popup just closes.
                if (mListener != null) {
                    mListener.onClickConfirm(selectedPosition);
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Unselects all three icons so the calling row handler can select its own.
     */
    private void clearAll() {
        ivThis.setSelected(false);
        ivFuture.setSelected(false);
        ivAll.setSelected(false);
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnPopItemClickListener {
        void onClickConfirm(int selected);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_delete_repeat_event;
    }

}
