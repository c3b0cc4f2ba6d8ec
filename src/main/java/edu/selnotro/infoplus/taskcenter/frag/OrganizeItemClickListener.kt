/*
 * Handles a pick in the organization popup: it shows the chosen name followed by the
 * icon_right_white image in tvOrganize, saves the name through SpUtils under UNI_ORGANIZE_NAME,
 * and dismisses the popup if it exists.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.widget.CenterVerticalImageSpan
import edu.selnotro.infoplus.taskcenter.widget.CommonSwitchBottomPopup

internal class OrganizeItemClickListener(private val fragment: PayCodeFragment) : CommonSwitchBottomPopup.OnPopItemClickListener {
    override fun onItemClick(pos: Int, bean: DataBean<*>) {
        // The two trailing spaces matter because the image span replaces only the last character,
        // and the other space stays as a gap. For example, name "A" gives "A  " of length 3, and
        // the span covers index 2 to 3.
        val sp = SpannableString("${bean.name}  ")
        val imageSpan = CenterVerticalImageSpan(fragment.mContext, R.drawable.icon_right_white)
        sp.setSpan(imageSpan, sp.length - 1, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        fragment.view!!.findViewById<TextView>(R.id.tvOrganize).text = sp
        SpUtils.putString(fragment.mContext, "UNI_ORGANIZE_NAME", bean.name)
        fragment.organizePopup?.dismiss()
    }
}
