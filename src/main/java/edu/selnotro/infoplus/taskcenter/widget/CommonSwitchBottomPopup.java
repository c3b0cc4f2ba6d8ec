/*
 * Bottom sheet that lists the given items in a vertical RecyclerView and reports a tapped row's
 * position and item to a listener; a cancel view only dismisses it. The list is held in a field.
 * Before the popup builds its content, setData only swaps that field; afterwards it also installs
 * a fresh adapter that reuses the same click callback.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.CommonSwitchAdapter;
import edu.selnotro.infoplus.taskcenter.bean.DataBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CommonSwitchBottomPopup<T> extends BottomPopupView {

    private CommonSwitchAdapter<T> adapter;
    private OnPopItemClickListener mListener;
    private List<DataBean<T>> datas;
    private Function1<Integer, Unit> itemClickCallback;

    public CommonSwitchBottomPopup(Context context, List<DataBean<T>> list) {
        super(context);
        this.datas = list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rvIds = findViewById(R.id.rv_ids);
        rvIds.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonSwitchAdapter<>(datas);
        // The callback reads the datas field at click time, so after setData the position is
        // looked up in the new list. Without a listener a tap does nothing here.
        itemClickCallback = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                if (mListener != null) {
                    mListener.onItemClick(position, datas.get(position));
                }
                return null;
            }
        };
        adapter.setItemClickCallback(itemClickCallback);
        rvIds.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<DataBean<T>> datas) {
        this.datas = datas;
        // adapter is null until onCreate has run. Until then, storing the list is enough, since
        // onCreate builds the adapter from the field.
        if (adapter != null) {
            adapter = new CommonSwitchAdapter<>(datas);
            adapter.setItemClickCallback(itemClickCallback);
            RecyclerView rvIds = findViewById(R.id.rv_ids);
            rvIds.setAdapter(adapter);
        }
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnPopItemClickListener {
        void onItemClick(int position, DataBean item);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated by the popup base class. It must contain rv_ids and tv_cancel, which the
        // code looks up by id.
        return R.layout.pop_bottom_switch_id;
    }

}
