package edu.selnotro.infoplus.taskcenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.com.belbenor.frag.BaseFragment;

import edu.selnotro.infoplus.taskcenter.frag.DoingFrag;
import edu.selnotro.infoplus.taskcenter.frag.DoneFrag;
import edu.selnotro.infoplus.taskcenter.frag.TodoFrag;

import java.util.ArrayList;

/**
 * Pages of the process tab, in the order of its tabs: to-do, done, doing (positions 0 to 2).
 * The fragments are built once here and the same instances are returned.
 */
public class ProcessFragmentStateAdapter extends FragmentStateAdapter {
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

    public ProcessFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
        mFragmentList.add(new TodoFrag());
        mFragmentList.add(new DoneFrag());
        mFragmentList.add(new DoingFrag());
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
