/*
 * Builds an attached popup list in which each string of mData becomes a centred TextView row in
 * the llPop container of pop_common_list. The row at indexChecked is coloured blue. Clicking a row
 * turns the previously checked row back to grey and colours itself blue. It then stores its index,
 * passes its string to onCheck and dismisses the popup. Colours are assigned once in onCreate, so
 * indexChecked and onCheck are meant to be set before the popup is created.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.core.AttachPopupView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

/**
 * Description: <通用单选列表弹窗><br>
 */
@SuppressLint("ViewConstructor")
class CommonSwitchListPopup(val mContext: Context, val mData: List<String>) :
    AttachPopupView(mContext) {

    var indexChecked: Int = 0
    var onCheck: (value: String) -> Unit = {}

    override fun onCreate() {
        super.onCreate()

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mData.forEachIndexed { index, value ->
            val tvItem = TextView(mContext).apply {
                setPadding(0, SizeUtils.dp2px(6f).toInt(), 0, SizeUtils.dp2px(6f).toInt())
                setTextColor(Color.parseColor(if (index == indexChecked) "#016AED" else "#262626"))
                textSize = 12f
                text = value
                gravity = Gravity.CENTER
                layoutParams = params

                // getChildAt(indexChecked) finds the old row because rows are added in the same
                // order as mData.
                setOnClickListener {
                    (it.parent as LinearLayout)
                        .getChildAt(indexChecked)
                        .also { tv -> (tv as TextView).setTextColor(Color.parseColor("#262626")) }
                    setTextColor(Color.parseColor("#016AED"))

                    indexChecked = index

                    onCheck(value)
                    dismiss()
                }
            }
            findViewById<LinearLayout>(R.id.llPop).addView(tvItem, params)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_common_list
}
