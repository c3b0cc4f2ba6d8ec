/*
 * Feeds the four top-level pages to a ViewPager2 and passes one boolean flag through to the home
 * page.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.com.belbenor.frag.BaseFragment;

import edu.selnotro.infoplus.taskcenter.frag.HomeNewFragment;
import edu.selnotro.infoplus.taskcenter.frag.MessageCenterFragment;
import edu.selnotro.infoplus.taskcenter.frag.ProcessFragment;
import edu.selnotro.infoplus.taskcenter.frag.ScheduleFragment;

import java.util.ArrayList;

/**
 * Fixed tab order: home, process, schedule, message (positions 0 to 3). The fragments are built
 * here for the tab count; a fresh instance is returned each time the pager asks for one.
 */
public class HomeFragmentStateAdapter extends FragmentStateAdapter {
    /**
     * Only the list's size is used: it fixes getItemCount at four, while createFragment builds
     * separate instances that the pager actually receives.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Kept so that every home page rebuilt by createFragment gets the same flag as the first one.
     */
    private final boolean mIsImManCol;

    public HomeFragmentStateAdapter(FragmentActivity fragmentActivity, boolean isImManCol) {
        super(fragmentActivity);
        mIsImManCol = isImManCol;
        mFragmentList.add(new HomeNewFragment(isImManCol));
        mFragmentList.add(ProcessFragment.newInstance());
        mFragmentList.add(new ScheduleFragment());
        mFragmentList.add(MessageCenterFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new HomeNewFragment(mIsImManCol);
            case 1:
                return ProcessFragment.newInstance();
            case 2:
                return new ScheduleFragment();
            // Position 3 lands here, as would any index past the end.
            default:
                return MessageCenterFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
