package edu.selnotro.infoplus.taskcenter.frag;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.com.belbenor.frag.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.ProcessFragmentStateAdapter;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;

/**
 * Hosts the task pages in a ViewPager2 with a custom-view tab strip, and keeps badges on the first
 * and third tabs. Badge state is also forwarded to an optional listener.
 */
public class ProcessFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TabLayout mTabLayout;
    private ViewPager2 mViewpager;


    private int todoNumber;
    private boolean ccUnread;

    public static ProcessFragment newInstance() {
        return new ProcessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_process, container, false);
        mViewpager = mContentView.findViewById(R.id.vp_process);
        mTabLayout = mContentView.findViewById(R.id.tab_layout);
        return mContentView;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Keeps up to three pages on each side alive, so the tag lookups below can still find
        // pages that are off screen.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(new ProcessFragmentStateAdapter(this));
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public void onPageSelected(int position) {
                // refresh the child page that became visible
                if (position < 3) {
                    // FragmentStateAdapter tags each page "f" + its item id, which by default is
                    // the position. A page that has not been created yet yields null.
                    BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("f" + position);
                    if (fragment != null) {
                        fragment.refreshFragment(RefreshType.FROM_SERVER);
                    }
                }
            }
        });

        TabLayoutMediator.TabConfigurationStrategy strategy = (tab, position) -> {
            switch (position) {
                case 0://Todo
                    tab.setText(getString(R.string.page_home_todo));
                    break;

                case 1://Done
                    tab.setText(getString(R.string.page_home_done));
                    break;

                case 2://doing
                    tab.setText(getString(R.string.page_home_doing));
                    break;

                case 3://print
                    tab.setText("\u6253\u5370");

                    break;
            }
        };
        // Attaching first links pager and tab selection. The tabs it creates are then replaced by
        // custom-view tabs, so the tab order below must stay equal to the page order.
        new TabLayoutMediator(mTabLayout, mViewpager, strategy).attach();

        mTabLayout.removeAllTabs();

        // Only three tabs are built here, one for each page refreshed in onPageSelected.
        for (int i = 0; i < 3; i++) {
            final TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_custom_view);

            TextView titleTextView = tab.getCustomView().findViewById(R.id.text1);


            switch (i) {
                case 0:
                    titleTextView.setText(getString(R.string.page_home_todo));
                    // The first tab starts selected, so it starts with the selected text colour.
                    titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    titleTextView.setText(getString(R.string.page_home_done));
                    break;
                case 2:
                    titleTextView.setText(getString(R.string.page_home_doing));
                    // This tab's badge is shrunk to a 6dp dot, shown or hidden by updateCCUnread
                    // with no number.
                    TextView badge = tab.getCustomView().findViewById(R.id.tv_tab_badge);
                    ViewGroup.LayoutParams layoutParams = badge.getLayoutParams();
                    layoutParams.width = SizeUtils.dp2px(6);
                    layoutParams.height = SizeUtils.dp2px(6);
                    badge.setLayoutParams(layoutParams);
                    break;
                case 3:
                    titleTextView.setText("\u6253\u5370");
                    break;
            }
            mTabLayout.addTab(tab);
        }
        // Selected tabs use white 18dip text and unselected ones #AFD3FF 16dip text. Both lookups
        // assume R.id.text1 exists in the custom view.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final View customView = tab.getCustomView();
                if (customView != null) {
                    ((TextView) customView.findViewById(R.id.text1)).setTextColor(Color.parseColor("#FFFFFF"));
                    ((TextView) customView.findViewById(R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final View customView = tab.getCustomView();
                if (customView != null) {
                    ((TextView) customView.findViewById(R.id.text1)).setTextColor(Color.parseColor("#AFD3FF"));
                    ((TextView) customView.findViewById(R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setViewStatus() {

    }

    @Override
    public void refreshFragment(RefreshType refreshType) {
        // Only the first two pages are refreshed here, always from the server whatever refreshType
        // is passed.
        for (int i = 0; i < 2; i++) {
            BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("f" + i);
            if (fragment != null)
                fragment.refreshFragment(RefreshType.FROM_SERVER);
        }

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void scrollToPosition(int position) {
        mViewpager.setCurrentItem(position, true);
    }


    /**
     * Counts above 99 show as "99+", for example 150 shows "99+" and 42 shows "42". Zero or
     * negative hides the badge. The app badger gets the raw count.
     */
    public void updateTodoNumber(int count) {
        todoNumber = count;
        TabLayout.Tab tab1 = mTabLayout.getTabAt(0);
        if (tab1 != null && tab1.getCustomView() != null) {
            TextView badge = tab1.getCustomView().findViewById(R.id.tv_tab_badge);
            if (count > 0) {
                badge.setVisibility(View.VISIBLE);
                if (count > 99) {
                    badge.setText("99+");
                } else {
                    badge.setText(String.valueOf(count));
                }
            } else {
                badge.setVisibility(View.GONE);
            }
        }
        // Always sends both stored values, so the listener sees the current CC state alongside the
        // new count.
        updateBadge(todoNumber, ccUnread);
        // mContext is null until the fragment is attached, and then the app badger is skipped.
        if (mContext != null) {
            ((TaskCenter) mContext.getApplicationContext()).setBadger(count);
        }
    }

    public void updateCCUnread(boolean unread) {
        ccUnread = unread;
        // Index 2 is the tab whose badge was sized as a dot in initView.
        TabLayout.Tab tab1 = mTabLayout.getTabAt(2);
        if (tab1 != null && tab1.getCustomView() != null) {
            TextView badge = tab1.getCustomView().findViewById(R.id.tv_tab_badge);
            if (unread) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
        updateBadge(todoNumber, ccUnread);
    }

    public void updateBadge(int num, boolean isCCUnread) {
        if (mOnUpdateBadgeListener != null) {
            mOnUpdateBadgeListener.onUpdateBadge(num, isCCUnread);
        }

    }

    private OnUpdateBadgeListener mOnUpdateBadgeListener;

    public void setOnBadgeUpdateListener(OnUpdateBadgeListener listener) {
        this.mOnUpdateBadgeListener = listener;
    }

    public interface OnUpdateBadgeListener {
        void onUpdateBadge(int todoNum, boolean isCCUnread);
    }


}
