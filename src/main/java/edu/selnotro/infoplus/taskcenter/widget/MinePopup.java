/*
 * Popup attached to an anchor view, showing three text items from pop_mine. Each item reports a
 * fixed position to the registered listener: 0, 1 or 2. The middle item's visibility comes from
 * hasId when the popup is created.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

import edu.selnotro.infoplus.taskcenter.R;

public class MinePopup extends AttachPopupView implements View.OnClickListener {

    private TextView tvHead;
    private TextView tvId;
    private TextView tvLogout;
    private OnPopItemClickListener mListener;
    /**
     * Read only in onCreate, so setHasSwitchId must be called before the popup is first created to
     * take effect.
     */
    private boolean hasId;

    public MinePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvHead = findViewById(R.id.tv_switch_head);
        tvId = findViewById(R.id.tv_switch_id);
        tvLogout = findViewById(R.id.tv_logout);
        tvHead.setOnClickListener(this);
        tvId.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvId.setVisibility(hasId ? VISIBLE : GONE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_mine;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks on the items do nothing.
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.tv_switch_head: {
                    mListener.onItemClick(0);
                    break;
                }
                case R.id.tv_switch_id: {
                    mListener.onItemClick(1);
                    break;
                }
                case R.id.tv_logout: {
                    mListener.onItemClick(2);
                    break;
                }
            }
        }
    }

    /**
     * Changes after onCreate don't update the already created item.
     */
    public void setHasSwitchId(boolean hasSwitchId) {
        this.hasId = hasSwitchId;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnPopItemClickListener {
        void onItemClick(int position);
    }
}
