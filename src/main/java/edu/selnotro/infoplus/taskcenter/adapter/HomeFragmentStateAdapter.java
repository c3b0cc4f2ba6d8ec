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
 * once here and the same instances are returned.
 */
public class HomeFragmentStateAdapter extends FragmentStateAdapter {
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

    public HomeFragmentStateAdapter(FragmentActivity fragmentActivity, boolean isImManCol) {
        super(fragmentActivity);
        // The isImManCol flag goes to the home tab only.
        mFragmentList.add(new HomeNewFragment(isImManCol));
        mFragmentList.add(ProcessFragment.newInstance());
        mFragmentList.add(new ScheduleFragment());
        mFragmentList.add(MessageCenterFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
