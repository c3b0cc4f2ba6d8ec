package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.PayCodeType
import edu.selnotro.infoplus.taskcenter.adapter.SwitchPayCodeAdapter

/**
 * Bottom sheet of the pay code's pay types. Tapping a row marks it the checked one of the list
 * and reports that type to the switch listener, tapping its manage link to the manage listener;
 * the callers close the sheet.
 */
class SwitchPayTypePopup(val mContext: Context, private var mList: List<PayCodeType>) :
    BottomPopupView(mContext) {

    private var adapter: SwitchPayCodeAdapter? = null
    private var switchCallback: ((PayCodeType) -> Unit)? = null
    private var manageCallback: ((PayCodeType) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_switch_paycode

    override fun onCreate() {
        super.onCreate()

        adapter = SwitchPayCodeAdapter(mList) { type, toManage ->
            if (toManage) manageCallback?.invoke(type) else {
                mList.forEach { it.isChecked = it === type }
                switchCallback?.invoke(type)
            }
        }
        findViewById<RecyclerView>(R.id.rv_pay_type)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SwitchPayTypePopup.adapter
        }

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle)?.text = "切换付款方式"
    }

    /**
     * Before onCreate the adapter is null, so only the list changes here; the adapter is later
     * built from it.
     */
    fun updateList(list: List<PayCodeType>) {
        mList = list
        adapter?.setData(list)
    }

    fun setSwitchListener(callback: (PayCodeType) -> Unit) {
        switchCallback = callback
    }

    fun setManageListener(callback: (PayCodeType) -> Unit) {
        manageCallback = callback
    }
}
