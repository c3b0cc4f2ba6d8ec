/*
 * Supplies the four campus card pages to a ViewPager2, in this order: deposit, query, report and
 * photo. The page count comes from the size of mFragmentList, while createFragment builds the page
 * for each position.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.com.belbenor.frag.BaseFragment

import edu.selnotro.infoplus.taskcenter.frag.campusCard.CardDepositFrag
import edu.selnotro.infoplus.taskcenter.frag.campusCard.CardPhotoFrag
import edu.selnotro.infoplus.taskcenter.frag.campusCard.CardQueryFrag
import edu.selnotro.infoplus.taskcenter.frag.campusCard.CardReportFrag

class CardFragmentStateAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Its size of four sets getItemCount; the pages on screen come from createFragment, not from
     * these instances.
     */
    private var mFragmentList = arrayListOf<BaseFragment>(
        CardDepositFrag(),
        CardQueryFrag(),
        CardReportFrag(),
        CardPhotoFrag()
    )

    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    /**
     * Returns a new fragment for the position on each call.
     */
    override fun createFragment(position: Int): Fragment {
        // Position 3, and any position above it, maps to the photo page.
        return when (position) {
            0 -> CardDepositFrag()
            1 -> CardQueryFrag()
            2 -> CardReportFrag()
            else -> CardPhotoFrag()
        }
    }
}
