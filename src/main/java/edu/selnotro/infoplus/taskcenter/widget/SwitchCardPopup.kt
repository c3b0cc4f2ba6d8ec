package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.SwitchCardAdapter
import edu.selnotro.infoplus.taskcenter.bean.CardInfo

/**
 * Bottom sheet listing cards. Tapping one reports that CardInfo and closes the sheet.
 */
class SwitchCardPopup(context: Context, private var mList: List<CardInfo>) : BottomPopupView(context) {

    private var adapter: SwitchCardAdapter? = null
    private var switchCallback: ((CardInfo) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_switch_id

    override fun onCreate() {
        super.onCreate()

        val rvIds = findViewById<RecyclerView>(R.id.rv_ids)
        rvIds.layoutManager = LinearLayoutManager(context)
        adapter = SwitchCardAdapter(mList)
        // The position indexes mList, so mList must be the same list the adapter displays.
        adapter?.setClickListener { position ->
            switchCallback?.invoke(mList[position])
            adapter?.notifyDataSetChanged()
            dismiss()
        }
        rvIds.adapter = adapter

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Before onCreate the adapter is null, so only mList changes here. The adapter is later built
     * from it.
     */
    fun setCardList(list: List<CardInfo>) {
        mList = list
        if (adapter != null) {
            adapter = SwitchCardAdapter(list)
            adapter?.setClickListener { position ->
                switchCallback?.invoke(mList[position])
                adapter?.notifyDataSetChanged()
                dismiss()
            }
            findViewById<RecyclerView>(R.id.rv_ids).adapter = adapter
        }
    }

    fun setSwitchListener(callback: (CardInfo) -> Unit) {
        this.switchCallback = callback
    }
}
