/*
 * Click listener that shows the fragment's organizePopup as a view-mode XPopup, built on the
 * fragment's activity context.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.view.View
import com.lxj.xpopup.XPopup

internal class OrganizeClickListener(private val fragment: PayCodeFragment): View.OnClickListener {
    override fun onClick(v: View) {
        XPopup.Builder(fragment.activityContext)
                .isViewMode(true)
                .asCustom(fragment.organizePopup)
                .show()
    }
}
