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
 * The fragments are built here for the tab count; a fresh instance is returned each time the
 * pager asks for one.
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
        switch (position) {
            case 0:
                return new TodoFrag();
            case 1:
                return new DoneFrag();
            default:
                return new DoingFrag();
        }
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
