/*
 * Shows a list of identities in a bottom sheet and reports which row the user tapped. The list
 * given to the constructor or to setIdentities is bound to a SwitchIdAdapter when onCreate runs.
 * Row clicks are passed by position to the listener set through setOnPopItemClickListener, and the
 * close button dismisses the sheet.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.SwitchIdAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.UserIdCardAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;

import java.util.List;

public class SwitchIdBottomPopup extends BottomPopupView {

    private OnPopItemClickListener mListener;

    private SwitchIdAdapter adapter;

    private List<ProfilePo.Identity> identityList;

    public SwitchIdBottomPopup(Context context, List<ProfilePo.Identity> identityList) {
        super(context);
        this.identityList = identityList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rvIds = findViewById(R.id.rv_ids);
        rvIds.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new SwitchIdAdapter(identityList);
        // The clicked view is dropped and only the adapter position reaches the popup listener, so
        // that position indexes the list the adapter was last given.
        adapter.setOnItemClickListener(new UserIdCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click made before any listener is set is ignored.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        rvIds.setAdapter(adapter);

        //关闭
        findViewById(R.id.bt_close_id_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setIdentities(List<ProfilePo.Identity> identityList) {
        this.identityList = identityList;
        // If this runs before onCreate, the adapter does not exist yet, so the new list is only
        // stored and is used when onCreate builds the adapter.
        if (adapter != null) {
            adapter.setData(identityList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_switch_id;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnPopItemClickListener {
        void onItemClick(int position);
    }
}
