/*
 * Shows a drop-down popup for choosing between the user's own calendar and shared calendar groups,
 * then reports the choice through OnPopItemClickListener. The constructor stores the CalendarList,
 * and setCurrent must be called before the popup is created, because onCreate reads currentGroup
 * once to place the initial check mark. onCreate adds one row per shared group to ll_pop after a
 * row the layout already holds, which represents the user's own calendar. Clicking any row clears
 * every mark through clearMark and marks that row. The listener is read only at click time, so it
 * may be set after creation.
 */
package edu.selnotro.infoplus.taskcenter.widget.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.lxj.xpopup.impl.PartShadowPopupView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SharedCalendarGroup;

public class CalendarListPopup extends PartShadowPopupView {

    /**
     * Source of the shared groups; it is read only in onCreate.
     */
    private CalendarList calendarList;
    private OnPopItemClickListener mListener;
    private LinearLayout llPop;
    /**
     * Selected shared group, or null when the user's own calendar is selected.
     */
    private SharedCalendarGroup currentGroup;

    @Override
    protected void onCreate() {
        super.onCreate();
        // With no current group, the first iv_calendar_mark in the layout, the own-calendar row's
        // mark, is shown.
        if (currentGroup == null) {
            findViewById(R.id.iv_calendar_mark).setVisibility(VISIBLE);
        }
        llPop = findViewById(R.id.ll_pop);
        if (calendarList != null && calendarList.getShare() != null) {
            for (final SharedCalendarGroup group : calendarList.getShare()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_calendar_list, llPop, false);
                TextView tvIcon = view.findViewById(R.id.tv_calendar_icon);
                // The icon shows only the first character of the name, so "Team" becomes "T"; a
                // name shorter than 2 characters is shown whole.
                tvIcon.setText(group.getDisplayName().length() < 2 ? group.getDisplayName() : group.getDisplayName().substring(0, 1));
                TextView tvName = view.findViewById(R.id.tv_calendar_name);
                tvName.setText(group.getDisplayName());
                if (group.getList() != null && !group.getList().isEmpty()) {
                    TextView tvRole = view.findViewById(R.id.tv_role);
                    Drawable drawable;
                    // The role label and icon come from the first entry of the group's list:
                    // "Manage" gives the admin label, "FreeBusyRead" the status label, and any
                    // other role the read-only label.
                    if ("Manage".equals(group.getList().get(0).getRole())) {
                        tvRole.setText(MultiLanguageKt.getLocalizedString(R.string.admin));
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_admin);
                    } else if ("FreeBusyRead".equals(group.getList().get(0).getRole())) {
                        tvRole.setText(MultiLanguageKt.getLocalizedString(R.string.status));
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_only);
                    } else {
                        tvRole.setText(MultiLanguageKt.getLocalizedString(R.string.read_only));
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_only);
                    }
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvRole.setCompoundDrawables(drawable, null, null, null);
                    tvRole.setCompoundDrawablePadding(8);
                }
                final ImageView ivMark = view.findViewById(R.id.iv_calendar_mark);
                // A shared row starts marked only when its shareGroupId equals that of the current
                // group.
                if (currentGroup != null && group.getShareGroupId().equals(currentGroup.getShareGroupId())) {
                    ivMark.setVisibility(VISIBLE);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearMark();
                        // Shared rows switch to the check image when clicked, which can differ
                        // from the image their mark started with.
                        ivMark.setImageResource(R.drawable.ic_svg_calendar_check);
                        ivMark.setVisibility(VISIBLE);
                        if (mListener != null) {
                            mListener.onItemClick(group);
                        }
                    }
                });
                llPop.addView(view);
            }
        }
        // Child 0 of ll_pop is the own-calendar row from the layout, so clicking it reports null
        // rather than a group.
        llPop.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearMark();
                ImageView ivMark = llPop.getChildAt(0).findViewById(R.id.iv_calendar_mark);
                ivMark.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onItemClick(null);
                }
            }
        });
    }

    public CalendarListPopup(Context context, CalendarList calendarList) {
        super(context);
        this.calendarList = calendarList;
    }

    public void setCurrent(SharedCalendarGroup currentGroup) {
        this.currentGroup = currentGroup;
    }

    /**
     * Hides the mark in every row; each child of llPop must contain an iv_calendar_mark view.
     */
    private void clearMark() {
        if (llPop.getChildCount() > 0) {
            for (int i = 0; i < llPop.getChildCount(); i++) {
                final ImageView ivMark = llPop.getChildAt(i).findViewById(R.id.iv_calendar_mark);
                ivMark.setVisibility(GONE);
            }
        }
    }

    public void setOnPopItemClickListener(OnPopItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_calendar_list;
    }

    public interface OnPopItemClickListener {
        void onItemClick(SharedCalendarGroup group);
    }
}
