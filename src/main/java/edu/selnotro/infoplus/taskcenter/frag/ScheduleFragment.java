/*
 * Shows the user's schedule in three modes: a month grid, a week strip and a continuous
 * multi-month list of events. Calendar-list and schedule JSON are cached through RecordHandler
 * under the user id, so getDataFromDB can draw from the cache before the network answers.
 * getScheduleData fetches events, plus tasks for the user's own calendars, for the visible month
 * with a few padding days. A two-count latch makes the UI update only once both results have
 * arrived. updateMonthMap then merges them into monthMap, which updateCalendarView and
 * updateScheduleView read for the grid markers and the selected day's lists. List mode goes
 * through getInfiniteData, which replaces, prepends to or appends to infiniteList between a header
 * sentinel and a footer sentinel. calendarId, currentSharedGroup and the focus date
 * mYear/mMonth/mDay are shared by every path and decide which calendars are queried and which date
 * is loaded.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.BaseActivity;
import edu.selnotro.infoplus.taskcenter.act.CreateEditTaskAct;
import edu.selnotro.infoplus.taskcenter.act.ManageScheduleTaskAct;
import edu.selnotro.infoplus.taskcenter.act.ScheduleDetailAct;
import edu.selnotro.infoplus.taskcenter.act.ScheduleSearchAct;
import edu.selnotro.infoplus.taskcenter.act.ScheduleSettingAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.adapter.ScheduleAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.ScheduleInfiniteAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.ScheduleTaskAdapter;
import edu.selnotro.infoplus.taskcenter.bean.TaskBean;
import edu.selnotro.infoplus.taskcenter.entity.Agenda;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SharedCalendarGroup;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetMessageTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.ChangeTaskTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetCalendarListTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetScheduleListTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetTaskListTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;
import edu.selnotro.infoplus.taskcenter.widget.AddSchedulePopup;
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.infoplus.taskcenter.widget.calendar.CalendarListPopup;
import edu.selnotro.infoplus.taskcenter.widget.calendar.TimetableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * desc   : 日程
 */
public class ScheduleFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnViewChangeListener {

    /**
     * Display modes stored in mType; updateScheduleView fills the per-day event and task lists
     * only in TYPE_WEEK or TYPE_MONTH, and TYPE_TIMETABLE is set both by tab 2 (the continuous
     * list) and by switchContentType.
     */
    private final int TYPE_WEEK = 0;
    private final int TYPE_MONTH = 1;
    private final int TYPE_TIMETABLE = 2;
    /**
     * Starts as TYPE_MONTH to match tab 1, which initView selects before attaching the tab
     * listener.
     */
    private int mType = TYPE_MONTH;

    private TextView tvToolbarName, tvTitle, tvToday, tvTerm, tvMark, tvTaskTitle;
    private ImageView ivSearch, ivMessage, ivSwitch, ivExpand, ivTaskArrow, ivSetting;
    private CalendarView mCalendarView;
    private ScheduleAdapter mAdapter;
    /**
     * Focus date; the month is 1-based, as returned by CalendarView and as parsed from "MM". Fetch
     * ranges are built from mYear and mMonth, and mDay is used for scrolling and for the date
     * handed to new entries.
     */
    private int mYear, mMonth, mDay;
    private TabLayout tabLayout;
    private CalendarLayout mCalendarLayout;
    private RecyclerView mRvSchedule, mRvTask, mRvInfinite;
    private ScheduleTaskAdapter mTaskAdapter;
    private SmartRefreshLayout smartRefresh;
    private ConstraintLayout clTaskTitle, clEmpty;
    private FloatingActionButton mFabAdd, mFabToday, mFabAI;
    private NestedScrollView mScrollView;
    private CardView mCvTask;
    /**
     * Day whose events and tasks are listed; its toString() is the key looked up in monthMap, so
     * it must use the same form that dateString2Calendar produces.
     */
    private Calendar selectedCalendar;
    /**
     * Per-day schedule for the loaded range, keyed by the library Calendar's toString() of each
     * day; it is rebuilt from scratch on each updateMonthMap call.
     */
    private HashMap<String, DaySchedule> monthMap = new HashMap<>();
    /**
     * The same list instance is handed to mAdapter in initView, so updateScheduleView clears and
     * refills it in place rather than replacing it.
     */
    private List<Event> eventList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ArrayList<Agenda> dayAgenda = new ArrayList<>();
    private HashMap<Integer, List<Agenda>> weekAgenda = new HashMap<>();
    private GetScheduleListTask mGetScheduleListTask;
    private GetTaskListTask mGetTasksTask;
    private CalendarListPopup mPopupWindow;
    private AddSchedulePopup mAddPopup;
    private TimetableView mTimetableView;
    /**
     * Backing list of mInfiniteAdapter: a header sentinel at index 0, then for each day a
     * date-header Event followed by that day's events, then a footer sentinel at the end once
     * updateTopBottom has run.
     */
    private ArrayList<Event> infiniteList = new ArrayList<>();
    private ScheduleInfiniteAdapter mInfiniteAdapter;
    /**
     * Own calendars (getMy) and shared groups (getShare); null until restored from cache or loaded
     * from the network, and it is dereferenced by the detail-opening handlers.
     */
    private CalendarList calendarList;
    /**
     * Handed to mTaskAdapter at construction; updateScheduleView clears and refills it for the
     * selected day.
     */
    private List<TaskBean> taskList = new ArrayList<>();
    private GetMessageTask getMessageTask;
    private GetCalendarListTask mGetCalendarListTask;
    private TaskCenterWebView webView;
    /**
     * Month range currently loaded into infiniteList, with 1-based months; a zero in any of them
     * is read by getCalendarData as "nothing loaded yet".
     */
    private int headYear, headMonth, footYear, footMonth;
    /**
     * Null means the user's own calendars; otherwise the shared group whose first calendar's role
     * decides whether events may be opened or added.
     */
    private SharedCalendarGroup currentSharedGroup;
    /**
     * Null for the user's own calendars; for a shared group it holds the group's calendar ids
     * joined with commas, and it is sent as the calendar filter of schedule requests.
     */
    private String calendarId;
    /**
     * Carries the merge step of getScheduleData back from its waiting thread to the UI thread;
     * onDestroy drops anything still queued.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latch of the most recent getScheduleData call; waiters compare their own latch against it to
     * tell whether a newer request has replaced theirs.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Filled by the network callbacks of getScheduleData and merged into monthMap once the latch
     * opens.
     */
    private List<DaySchedule> daySchedules = new ArrayList<>();
    private List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * Language is read once when the fragment is built, and every Chinese/English text choice in
     * this class uses this value.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();
    private SpeechRecDialog speechDialog;

    /**
     * Puts 10dp on the left, right and bottom of each card in the day's event list.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        int mSpace = SizeUtils.dp2px(10);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //设置边距
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    };
    /**
     * Same 10dp spacing as itemDecoration, plus 10dp above the first item only, so the list does
     * not start flush against its top edge.
     */
    private RecyclerView.ItemDecoration itemDecorationInfinite = new RecyclerView.ItemDecoration() {
        int mSpace = SizeUtils.dp2px(10);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //设置边距，第一项额外留出顶部间距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view used later; initView and the listeners assume all of these lookups
        // succeeded.
        mContentView = inflater.inflate(R.layout.fragment_schedule, container, false);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        tabLayout = mContentView.findViewById(R.id.tab_layout);
        smartRefresh = mContentView.findViewById(R.id.smart_refresh);
        mRvInfinite = mContentView.findViewById(R.id.rvAllSchedule);
        tvToolbarName = mContentView.findViewById(R.id.tv_toolbar_name);
        ivMessage = mContentView.findViewById(R.id.iv_toolbar_message);
        ivExpand = mContentView.findViewById(R.id.iv_expand);
        tvTitle = mContentView.findViewById(R.id.tv_calendar_title);
        tvToday = mContentView.findViewById(R.id.tv_today);
        tvTerm = mContentView.findViewById(R.id.tv_term_week);
        tvMark = mContentView.findViewById(R.id.tv_mark);
        ivSwitch = mContentView.findViewById(R.id.iv_switch);
        ivSearch = mContentView.findViewById(R.id.iv_search);
        clEmpty = mContentView.findViewById(R.id.cl_empty);
        mCalendarLayout = mContentView.findViewById(R.id.calendarLayout);
        mCalendarView = mContentView.findViewById(R.id.calendarView);
        mScrollView = mContentView.findViewById(R.id.nest_scroll);
        mRvSchedule = mContentView.findViewById(R.id.rv_schedule);
        tvTaskTitle = mContentView.findViewById(R.id.tvTaskTitle);
        ivTaskArrow = mContentView.findViewById(R.id.ivArrow);
        clTaskTitle = mContentView.findViewById(R.id.clTaskTitle);
        mRvTask = mContentView.findViewById(R.id.rv_task);
        mCvTask = mContentView.findViewById(R.id.cardView_task);
        mTimetableView = mContentView.findViewById(R.id.time_table);
        mFabAdd = mContentView.findViewById(R.id.fab_add);
        mFabToday = mContentView.findViewById(R.id.fab_today);
        mFabAI = mContentView.findViewById(R.id.fab_ai);
        webView = mContentView.findViewById(R.id.fwb_webview);
        return mContentView;
    }

    @Override
    public void initView() {
        // Pull-to-refresh in the embedded web view is turned off.
        webView.setRefreshable(false);
        //init Calendar
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        // The header starts at the calendar view's current year and month, in the chosen language.
        tvTitle.setText(TimeUtils.getYearMonthCnEn(isChinese, mCalendarView.getCurYear(), mCalendarView.getCurMonth()));
        // 点击标题区域展开或收起标签栏
        mContentView.findViewById(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabLayout.getVisibility() != View.VISIBLE) {
                    expandTabLayout(true);
                } else {
                    expandTabLayout(false);
                }
            }
        });
        // Selecting tab 1 before the listener is added keeps this default selection from firing
        // the listener's fetch logic.
        tabLayout.getTabAt(1).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 expands the calendar layout and records TYPE_WEEK; tab 1 shrinks it and
                // records TYPE_MONTH; tab 2 hides the calendar and shows the continuous list.
                switch (tab.getPosition()) {
                    case 0:
                        smartRefresh.setVisibility(View.GONE);
                        // The calendar is hidden only in list mode, and scrolling there may have
                        // moved the focus date, so the grid is re-shown and moved to it.
                        if (mCalendarLayout.getVisibility() != View.VISIBLE) {
                            mCalendarLayout.setVisibility(View.VISIBLE);
                            mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
                        }
                        if (!mCalendarLayout.isExpand()) {
                            mCalendarLayout.expand();
                        }
                        // Leaving list mode needs a fresh month fetch, because list mode fills
                        // infiniteList rather than monthMap; the range is the focus month padded
                        // by six days on each side, so days from neighbouring months that appear
                        // in the grid are covered.
                        if (mType == TYPE_TIMETABLE) {
                            getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, false);
                        }
                        mType = TYPE_WEEK;
                        break;
                    case 1:
                        smartRefresh.setVisibility(View.GONE);
                        if (mCalendarLayout.getVisibility() != View.VISIBLE) {
                            mCalendarLayout.setVisibility(View.VISIBLE);
                            mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
                        }
                        if (mCalendarLayout.isExpand()) {
                            mCalendarLayout.shrink();
                        }
                        if (mType == TYPE_TIMETABLE) {
                            getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, false);
                        }
                        mType = TYPE_MONTH;
                        break;
                    case 2:
                        // mType is set first so that updateScheduleView, if a pending merge runs,
                        // leaves the hidden day lists alone.
                        mType = TYPE_TIMETABLE;
                        mCalendarLayout.setVisibility(View.GONE);
                        smartRefresh.setVisibility(View.VISIBLE);
                        // List mode first loads the month before the focus month through the month
                        // after it, replacing the whole list (type 0).
                        getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(mYear, mMonth, -1),
                                TimeUtils.getLastDayOfMonthWithOffset(mYear, mMonth, 1),
                                calendarId, 0, new OnUpdateHeaderFooterListener() {
                                    @Override
                                    public void update() {
                                        // Head and foot are set one month before and one month
                                        // after the focus month, matching the fetched range,
                                        // before updateTopBottom writes them into the sentinel
                                        // titles.
                                        refreshHead(mYear, mMonth, -1);
                                        refreshFoot(mYear, mMonth, 1);
                                        updateTopBottom(0);
                                        ((LinearLayoutManager) mRvInfinite.getLayoutManager()).scrollToPositionWithOffset(calculateInfinitePosition(mYear, mMonth, mDay), 0);
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initCalendarData();
        initInfiniteList();
        tvToolbarName.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        mFabAdd.setOnClickListener(this);
        mFabToday.setOnClickListener(this);
        mFabAI.setOnClickListener(this);
        clTaskTitle.setOnClickListener(this);
        // The today button icon depends on the language.
        if (isChinese)
            mFabToday.setImageResource(R.drawable.icon_schedule_today);
        else
            mFabToday.setImageResource(R.drawable.ic_today_short);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter shares eventList and starts with the selected day, so later refills only
        // need a notify.
        mAdapter = new ScheduleAdapter(selectedCalendar, eventList);
        mAdapter.setChinese(isChinese);
        mAdapter.setOnEventClickListener(new ScheduleAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(View v, int pos) {
                // Events are not opened when the first calendar of the shared group has the
                // FreeBusyRead role; for own calendars currentSharedGroup is null and the detail
                // always opens.
                if (!(currentSharedGroup != null && "FreeBusyRead".equals(currentSharedGroup.getList().get(0).getRole()))) {
                    // DETAIL_TYPE 0 opens an existing event; the calendar list passed along is the
                    // shared group's when one is selected, otherwise the user's own.
                    Intent intent = new Intent(getContext(), ScheduleDetailAct.class)
                            .putExtra("DETAIL_TYPE", 0)
                            .putExtra("EVENT_ID", eventList.get(pos).getEventId())
                            .putExtra("KEY_CALENDAR_ID", eventList.get(pos).getCalendarId());
                    if (currentSharedGroup != null) {
                        intent.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
                        intent.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
                    } else {
                        intent.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
                    }
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnEventDrawerClickListener(new ScheduleAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(View v, int pos) {
                // The drawer path uses DETAIL_TYPE 1, sends no calendar id and skips the
                // FreeBusyRead check.
                Intent intent = new Intent(getContext(), ScheduleDetailAct.class)
                        .putExtra("DETAIL_TYPE", 1)
                        .putExtra("EVENT_ID", eventList.get(pos).getEventId());
                if (currentSharedGroup != null) {
                    intent.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
                    intent.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
                } else {
                    intent.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
                }
                startActivity(intent);
            }
        });
        mRvSchedule.setAdapter(mAdapter);
        mRvSchedule.addItemDecoration(itemDecoration);
        mRvTask.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mTaskAdapter = new ScheduleTaskAdapter(taskList, false, false, true);
        mTaskAdapter.setCheckCallback(new Function3<TaskBean, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(TaskBean taskBean, Integer position, Boolean aBoolean) {
                //请求更改
                taskBean.setStatus(aBoolean ? "DONE" : "TODO");
                if (aBoolean) {
                    taskList.remove(taskBean);
                    mTaskAdapter.notifyItemRemoved(position);
                    // Rows after the removed one shift up by one, so their range is rebound to
                    // keep the position arguments of later callbacks correct.
                    mTaskAdapter.notifyItemRangeChanged(position, taskList.size() - position);
                }
                ChangeTaskTask changeTaskTask = new ChangeTaskTask(Global.getEditTaskUrl(), taskBean);
                changeTaskTask.execute(new TaskCallback<String>() {
                    @Override
                    public void deliverResponse(String s) {

                    }

                    @Override
                    public void deliverError(VolleyError error) {
                        showToast("修改失败");
                    }
                });
                return null;
            }
        });
        mTaskAdapter.setClickCallback(new Function2<TaskBean, Integer, Unit>() {
            @Override
            public Unit invoke(TaskBean taskBean, Integer integer) {
                // Opens the task manager for the whole selected day, from 00:00:00 to 23:59:59.
                Intent intent = new Intent(getContext(), ManageScheduleTaskAct.class);
                intent.putExtra("START", TimeUtils.getMillisWithCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay(), 0, 0, 0));
                intent.putExtra("END", TimeUtils.getMillisWithCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay(), 23, 59, 59));
                startActivity(intent);
                return null;
            }
        });
        mRvTask.setAdapter(mTaskAdapter);
        // The add menu shown by the add button; each choice runs only after the popup has finished
        // dismissing.
        mAddPopup = new AddSchedulePopup(getActivityContext());
        mAddPopup.setOnPopItemClickListener(new AddSchedulePopup.OnPopItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mAddPopup.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // Menu positions: 0 opens a web page, 1 a new event (DETAIL_TYPE 2), 2 a
                        // new task for the selected day, 3 the detail screen with DETAIL_TYPE 3.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(getContext(), WebViewAct.class);
                                intent.putExtra("URI", "https://meeting.campus.example/jwb/new");
                                intent.putExtra("ZOOM", false);
                                startActivity(intent);
                                break;
                            case 1:
                                // When the calendar is hidden (list mode) the date comes from the
                                // focus date combined with the current time; otherwise it is the
                                // selected day's millis.
                                Intent intent1 = new Intent(getActivity(), ScheduleDetailAct.class).putExtra("DETAIL_TYPE", 2)
                                        .putExtra("SELECTED_DATE", mCalendarLayout.getVisibility() != View.VISIBLE ? TimeUtils.getMillisWithNowTime(mYear, mMonth, mDay) : selectedCalendar.getTimeInMillis());
                                if (currentSharedGroup != null) {
                                    intent1.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
                                    intent1.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
                                } else {
                                    intent1.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
                                }
                                startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent(getContext(), CreateEditTaskAct.class);
                                intent2.putExtra("TIME", TimeUtils.getMillisWithNowTime(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay()));
                                startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(getActivity(), ScheduleDetailAct.class).putExtra("DETAIL_TYPE", 3)
                                        .putExtra("SELECTED_DATE", mCalendarLayout.getVisibility() != View.VISIBLE ? TimeUtils.getMillisWithNowTime(mYear, mMonth, mDay) : selectedCalendar.getTimeInMillis());
                                if (currentSharedGroup != null) {
                                    intent3.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
                                    intent3.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
                                } else {
                                    intent3.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
                                }
                                startActivity(intent3);
                                break;
                        }
                    }
                });
            }
        });
        // Draws cached data right away; onResume then starts the network reload.
        getDataFromDB();
    }

    private void initInfiniteList() {
        // Both pull gestures are off; more months are loaded by tapping the header or footer
        // sentinel, and the empty listener has no effect.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        mInfiniteAdapter = new ScheduleInfiniteAdapter(infiniteList);
        mInfiniteAdapter.setChinese(isChinese);
        mInfiniteAdapter.setOnEventClickListener(new ScheduleInfiniteAdapter.OnEventClickListener() {
            @Override
            public void onTopBottomClick(TextView tvBtn, ProgressBar pb, int position) {
                // Position 0 is the header sentinel: the three months before headYear/headMonth
                // are fetched and prepended, then the head moves back three months. Any other
                // position is the footer: the three months after the foot are appended and the
                // foot moves forward three. Example: with headMonth 7 in the same year, months 4
                // to 6 are fetched and headMonth becomes 4.
                if (position == 0)
                    getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(headYear, headMonth, -3),
                            TimeUtils.getLastDayOfMonthWithOffset(headYear, headMonth, -1)
                            , calendarId, 1, new OnUpdateHeaderFooterListener() {
                                @Override
                                public void update() {
                                    refreshHead(headYear, headMonth, -3);
                                    updateTopBottom(1);
                                }
                            });
                else
                    getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(footYear, footMonth, 1),
                            TimeUtils.getLastDayOfMonthWithOffset(footYear, footMonth, 3),
                            calendarId, 2, new OnUpdateHeaderFooterListener() {
                                @Override
                                public void update() {
                                    refreshFoot(footYear, footMonth, 3);
                                    updateTopBottom(2);
                                }
                            });
            }

            @Override
            public void onEventClick(View v, int pos) {
                // The clicked row's event is opened with DETAIL_TYPE 0 and the group's or the
                // user's own calendar list; no role check is made on this path.
                Intent intent = new Intent(getContext(), ScheduleDetailAct.class)
                        .putExtra("DETAIL_TYPE", 0)
                        .putExtra("EVENT_ID", infiniteList.get(pos).getEventId())
                        .putExtra("KEY_CALENDAR_ID", infiniteList.get(pos).getCalendarId())
                        .putExtra("KEY_CALENDAR_LIST", (Serializable) (currentSharedGroup == null ? calendarList.getMy() : currentSharedGroup.getList()));
                startActivity(intent);
            }
        });
        LinearLayoutManager infiniteLayoutManager = new LinearLayoutManager(getContext());
        mRvInfinite.setLayoutManager(infiniteLayoutManager);
        mRvInfinite.addItemDecoration(itemDecorationInfinite);
        mRvInfinite.setAdapter(mInfiniteAdapter);
        // As the list scrolls, the first fully visible item that is a date header becomes the
        // focus date, and the title and today button follow it.
        mRvInfinite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = infiniteLayoutManager.findFirstCompletelyVisibleItemPosition();
                infiniteLayoutManager.findLastCompletelyVisibleItemPosition();
                // Only date-header rows carry a non-empty date string, so event rows and sentinels
                // at the top leave the focus date unchanged.
                if (first >= 0 && first < infiniteList.size() && !TextUtils.isEmpty(infiniteList.get(first).getDate())) {
                    long timeMillis = infiniteList.get(first).getTimeMillis();
                    // The year, month and day are taken as text from the header's millis and
                    // parsed, so mMonth stays 1-based.
                    mYear = Integer.parseInt(TimeUtils.millis2String(timeMillis, "yyyy"));
                    mMonth = Integer.parseInt(TimeUtils.millis2String(timeMillis, "MM"));
                    mDay = Integer.parseInt(TimeUtils.millis2String(timeMillis, "dd"));
                    tvTitle.setText(TimeUtils.getYearMonthCnEn(isChinese, mYear, mMonth));
                    if (TimeUtils.isSameDay(infiniteList.get(first).getTimeMillis(), TimeUtils.getTodayMillis()))
                        mFabToday.setVisibility(View.GONE);
                    else
                        mFabToday.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getDataFromDB() {
        // Cached responses are stored per user id by getCalendarData and getScheduleData.
        Record record = RecordHandler.getInstance(mContext).readOneRecord("DB_CALENDAR_CACHE", Global.getUserId());
        if (record != null && !TextUtils.isEmpty(record.content)) {
            // A TypeToken keeps the generic response type so Gson can rebuild the nested
            // CalendarList.
            ScheduleResponseWithData<CalendarList> calendarListScheduleResponseWithData = Global.gson.fromJson(record.content, new TypeToken<ScheduleResponseWithData<CalendarList>>() {
            }.getType());
            calendarList = calendarListScheduleResponseWithData.getData();
            // The schedule cache is read only when a calendar cache exists, because names and
            // colors in updateMonthMap come from calendarList.
            Record recordCache = RecordHandler.getInstance(mContext).readOneRecord("DB_SCHEDULE_CACHE", Global.getUserId());
            if (recordCache != null && !TextUtils.isEmpty(recordCache.content)) {
                ScheduleResponseWithList<DaySchedule> daySchedule = Global.gson.fromJson(recordCache.content, new TypeToken<ScheduleResponseWithList<DaySchedule>>() {
                }.getType());
                if (daySchedule.getData() != null) {
                    // No tasks are cached, so the restored days show events only until the network
                    // result arrives.
                    updateMonthMap(daySchedule.getData(), Collections.emptyList());
                    updateCalendarView();
                    updateScheduleView();
                }
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the calendar's notion of today, which may have changed while the fragment was
        // paused.
        mCalendarView.updateCurrentDate();
        // The web view is visible while a shared group with a URL is shown; that page is left
        // alone instead of being reloaded.
        if (webView.getVisibility() != View.VISIBLE) {
            getCalendarData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a merge already posted by getScheduleData, so it cannot touch views after the
        // fragment is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void setViewStatus() {

    }

    private void initCalendarData() {
        // Seeds the focus date and the selection from the calendar view; this must run before the
        // adapters are built, because ScheduleAdapter receives selectedCalendar.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        selectedCalendar = mCalendarView.getSelectedCalendar();
    }

    private void initTimeTable() {
        titleList.clear();
        dayAgenda.clear();
        // Labels "0" through "24": 25 hour marks, so the last hour of the day has a closing line.
        for (int i = 0; i < 25; i++) {
            titleList.add(String.valueOf(i));
        }
        mTimetableView.setTitleAndData(titleList, dayAgenda, selectedCalendar.isCurrentDay());
        mTimetableView.setOnTableItemClickListener(new TimetableView.OnTableItemClickListener() {
            @Override
            public void onTableItemClick(String eventId, String calendarId) {
                // The same FreeBusyRead rule as the list click; timetable clicks also pass the
                // selected day as SELECTED_DATE.
                if (!(currentSharedGroup != null && "FreeBusyRead".equals(currentSharedGroup.getList().get(0).getRole()))) {
                    Intent intent = new Intent(getActivity(), ScheduleDetailAct.class).putExtra("DETAIL_TYPE", 0)
                            .putExtra("SELECTED_DATE", selectedCalendar.getTimeInMillis())
                            .putExtra("EVENT_ID", eventId)
                            .putExtra("KEY_CALENDAR_ID", calendarId);
                    if (currentSharedGroup != null) {
                        intent.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
                        intent.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
                    } else {
                        intent.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void getCalendarData() {
        // Any earlier calendar-list request is cancelled so a stale reply cannot overwrite a newer
        // one.
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
        }
        mGetCalendarListTask = new GetCalendarListTask();
        mGetCalendarListTask.execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<CalendarList> calendarListScheduleResponseWithData) {
                //更新数据后储存
                String data = Global.gson.toJson(calendarListScheduleResponseWithData);
                RecordHandler.getInstance(mContext).updateOneRecord("DB_CALENDAR_CACHE", data, Global.getUserId());
                calendarList = calendarListScheduleResponseWithData.getData();
                // The popup is rebuilt with each fresh calendar list, and its handler switches
                // between own calendars, shared groups and web groups.
                mPopupWindow = new CalendarListPopup(getActivityContext(), calendarList);
                mPopupWindow.setOnPopItemClickListener(new CalendarListPopup.OnPopItemClickListener() {
                    @Override
                    public void onItemClick(SharedCalendarGroup item) {
                        // A group with a URL is shown as a web page: search and message icons are
                        // hidden and currentSharedGroup and calendarId are left as they were.
                        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                            ivSearch.setVisibility(View.INVISIBLE);
                            ivMessage.setVisibility(View.INVISIBLE);
                            webView.setVisibility(View.VISIBLE);
                            webView.loadUrl(item.getUrl());
                            tvToolbarName.setText(item == null ? getString(R.string.my_calendar) : item.getDisplayName());
                            mPopupWindow.dismiss();
                        } else {
                            // A null item means the user's own calendars; a group without a
                            // calendar list is treated the same way for querying.
                            webView.setVisibility(View.GONE);
                            ivSearch.setVisibility(View.VISIBLE);
                            currentSharedGroup = item;
                            if (item == null || item.getList() == null) {
                                calendarId = null;
                                ivMessage.setVisibility(View.VISIBLE);
                            } else {
                                // The ids are joined with a leading comma each and the first comma
                                // is dropped: ids 12 and 34 give ",12,34" and then "12,34". An
                                // empty list gives an empty but non-null id string.
                                StringBuilder sb = new StringBuilder();
                                for (CalendarBase calendarBase : item.getList()) {
                                    sb.append(",");
                                    sb.append(calendarBase.getId());
                                }
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(0);
                                }
                                calendarId = sb.toString();
                                ivMessage.setVisibility(View.INVISIBLE);
                            }
                            tvToolbarName.setText(item == null ? getString(R.string.my_calendar) : item.getDisplayName());
                            mPopupWindow.dismiss();
                            // The newly chosen calendars are loaded in whichever mode is showing:
                            // the month list around the focus month, or the padded grid month.
                            if (mCalendarLayout.getVisibility() != View.VISIBLE) {
                                getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(mYear, mMonth, -1),
                                        TimeUtils.getLastDayOfMonthWithOffset(mYear, mMonth, 1)
                                        , calendarId, 0, new OnUpdateHeaderFooterListener() {
                                            @Override
                                            public void update() {
                                                refreshHead(mYear, mMonth, -1);
                                                refreshFoot(mYear, mMonth, 1);
                                                updateTopBottom(0);
                                            }
                                        });
                            } else {
                                getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, false);
                            }
                        }
                    }
                });
                if (mCalendarLayout.getVisibility() != View.VISIBLE) {
                    // No range has been loaded yet, so the list is built fresh around the focus
                    // month with new head and foot.
                    if (headYear == 0 || headMonth == 0 || footYear == 0 || footMonth == 0)
                        getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(mYear, mMonth, -1),
                                TimeUtils.getLastDayOfMonthWithOffset(mYear, mMonth, 1),
                                calendarId, 0, new OnUpdateHeaderFooterListener() {
                                    @Override
                                    public void update() {
                                        refreshHead(mYear, mMonth, -1);
                                        refreshFoot(mYear, mMonth, 1);
                                        updateTopBottom(0);
                                    }
                                });
                    else
                        getInfiniteData(TimeUtils.getFirstDayOfMonth(headYear, headMonth),
                                TimeUtils.getLastDayOfMonth(footYear, footMonth),
                                calendarId, 0, new OnUpdateHeaderFooterListener() {
                                    @Override
                                    public void update() {
                                        updateTopBottom(0);
                                    }
                                });
                } else {
                    // In the shown code, this is the one call that passes needCache as true, so
                    // the schedule cache is refreshed only when the calendar list has just been
                    // reloaded in calendar mode.
                    getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, true);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                String message = error.getMessage();
                String errorMessage;
                // The server's message is shown unless it is empty or reports an
                // UnknownHostException, in which case a localized hint is shown instead.
                if (!TextUtils.isEmpty(message) && !message.contains("UnknownHostException")) {
                    errorMessage = message;
                } else {
                    errorMessage = getString(R.string.calendar_fail_hint);
                }
                showToast(errorMessage);
            }
        });
    }

    /**
     * Loads events and, for own calendars, tasks for [start, end], then merges them on the UI
     * thread once both are in. The latch has a count of 2: one count-down comes from the schedule
     * callback, on success or error, and one from the task side. The task side counts down at once
     * when calendarId is non-null, since tasks are only requested for own calendars.
     */
    private void getScheduleData(String start, String end, String calendarId, boolean needCache) {
        // Removes a merge queued by an earlier call that has not yet run.
        mainHandler.removeCallbacksAndMessages(null);
        // Opens the previous call's latch so its waiting thread does not stay blocked; that thread
        // then sees a different latch and does nothing.
        releaseScheduleLatch();
        final CountDownLatch latch = new CountDownLatch(2);
        mCountDownLatch = latch;
        // One short-lived thread per call blocks on await, keeping the wait off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A newer getScheduleData or getInfiniteData call has replaced or
                            // cleared the latch, so this result is stale and is dropped.
                            if (latch != mCountDownLatch) {
                                return;
                            }
                            updateMonthMap(daySchedules, taskBeans);
                            updateCalendarView();
                            updateScheduleView();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        if (mGetScheduleListTask != null) {
            mGetScheduleListTask.cancel();
        }
        mGetScheduleListTask = new GetScheduleListTask(start, end, calendarId);
        mGetScheduleListTask.execute(new TaskCallback<ScheduleResponseWithList<DaySchedule>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithList<DaySchedule> daySchedules) {
                //更新数据后储存
                if (needCache) {
                    // The raw response is cached so getDataFromDB can parse it back with the same
                    // TypeToken.
                    String data = Global.gson.toJson(daySchedules);
                    RecordHandler.getInstance(mContext).updateOneRecord("DB_SCHEDULE_CACHE", data, Global.getUserId());
                }
                // A null data list becomes an empty list, so updateMonthMap can iterate it.
                ScheduleFragment.this.daySchedules = daySchedules.getData() != null ? daySchedules.getData() : new ArrayList<DaySchedule>();
                latch.countDown();
            }

            @Override
            public void deliverError(VolleyError error) {
                String message = error.getMessage();
                String errorMessage;
                if (!TextUtils.isEmpty(message) && !message.contains("UnknownHostException")) {
                    errorMessage = message;
                } else {
                    errorMessage = getString(R.string.event_fail_hint);
                }
                showToast(errorMessage);
                // Errors still count down, so the merge runs and shows empty data rather than
                // waiting forever.
                daySchedules = new ArrayList<>();
                latch.countDown();
            }
        });
        // Shared calendars get no task request: the task list is emptied and the second count is
        // released at once.
        if (calendarId != null) {
            if (mGetTasksTask != null) {
                mGetTasksTask.cancel();
            }
            taskBeans.clear();
            latch.countDown();
        } else {
            if (mGetTasksTask != null) {
                mGetTasksTask.cancel();
            }
            // Own calendars: tasks for the same date range as the events.
            mGetTasksTask = new GetTaskListTask(start, end);
            mGetTasksTask.execute(new TaskCallback<ScheduleResponseWithList<TaskBean>>() {
                @Override
                public void deliverResponse(ScheduleResponseWithList<TaskBean> tasks) {
                    if (tasks != null) {
                        ScheduleFragment.this.taskBeans = tasks.getData();
                    } else {
                        ScheduleFragment.this.taskBeans = new ArrayList<>();
                    }
                    latch.countDown();
                }

                @Override
                public void deliverError(VolleyError error) {
                    String message = error.getMessage();
                    String errorMessage;
                    if (!TextUtils.isEmpty(message) && !message.contains("UnknownHostException")) {
                        errorMessage = message;
                    } else {
                        errorMessage = getString(R.string.save_fail);
                    }
                    showToast(errorMessage);
                    taskBeans = new ArrayList<>();
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Fetches events for [start, end] into infiniteList. Type 0 replaces the list, type 1 puts the
     * new days in place of the header sentinel at the top, and type 2 puts them in place of the
     * footer sentinel at the bottom. The listener then moves the boundaries and re-adds sentinels.
     * On error nothing is removed, so the sentinel stays and can be tapped again.
     */
    private void getInfiniteData(String start, String end, String calendarId, int type, OnUpdateHeaderFooterListener listener) {
        if (mGetScheduleListTask != null) {
            mGetScheduleListTask.cancel();
        }
        // Cancelling the schedule request leaves a pending grid merge waiting forever, so its
        // latch is released here; with mCountDownLatch cleared, that merge finds a mismatch and
        // skips.
        releaseScheduleLatch();
        mGetScheduleListTask = new GetScheduleListTask(start, end, calendarId);
        mGetScheduleListTask.execute(new TaskCallback<ScheduleResponseWithList<DaySchedule>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithList<DaySchedule> daySchedules) {
                switch (type) {
                    case 0:
                        // No notify here; updateTopBottom(0) in the listener adds the sentinels
                        // and calls notifyDataSetChanged.
                        infiniteList.clear();
                        infiniteList.addAll(getEvents(daySchedules.getData()));
                        break;
                    case 1:
                        ArrayList<Event> eventList = getEvents(daySchedules.getData());
                        int top = 0;
                        // Index 0 holds the header sentinel; it is removed before the earlier days
                        // are inserted above the current first day.
                        infiniteList.remove(top);
                        mInfiniteAdapter.notifyItemRemoved(top);
                        if (eventList.size() > 0) {
                            infiniteList.addAll(top, eventList);
                            mInfiniteAdapter.notifyItemRangeInserted(top, eventList.size());
                        }
                        break;
                    case 2:
                        ArrayList<Event> eventList2 = getEvents(daySchedules.getData());
                        // The last index holds the footer sentinel; the new days are appended
                        // where it was, so the inserted range starts at its old index.
                        int bottom = infiniteList.size() - 1;
                        infiniteList.remove(bottom);
                        mInfiniteAdapter.notifyItemRemoved(bottom);
                        if (eventList2.size() > 0) {
                            infiniteList.addAll(eventList2);
                            mInfiniteAdapter.notifyItemRangeInserted(bottom, eventList2.size());
                        }
                        break;
                }
                if (listener != null) {
                    listener.update();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                String message = error.getMessage();
                String errorMessage;
                if (!TextUtils.isEmpty(message) && !message.contains("UnknownHostException")) {
                    errorMessage = message;
                } else {
                    errorMessage = getString(R.string.event_fail_hint);
                }
                showToast(errorMessage);
                // Marks the refresh layout's load-more or refresh as failed for tail or head
                // loads; type 0 errors only show the toast.
                if (type == 2)
                    smartRefresh.finishLoadMore(false);
                else if (type == 1)
                    smartRefresh.finishRefresh(false);
            }
        });
    }

    /**
     * Opens a still-closed latch and clears the field first, so the thread waiting on it wakes,
     * finds latch != mCountDownLatch, and exits without merging. A latch that is already open, or
     * null, is left as it is.
     */
    private void releaseScheduleLatch() {
        CountDownLatch latch = mCountDownLatch;
        if (latch != null && latch.getCount() > 0) {
            mCountDownLatch = null;
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }

    /**
     * Loads tasks on their own: a non-empty result replaces taskList and shows the task list and
     * scroll view, an empty or missing result hides the task list, and errors are ignored.
     */
    private void getTaskList(String start, String end) {
        if (mGetTasksTask != null) {
            mGetTasksTask.cancel();
        }
        mGetTasksTask = new GetTaskListTask(start, end);
        mGetTasksTask.execute(new TaskCallback<ScheduleResponseWithList<TaskBean>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithList<TaskBean> tasks) {
                if (tasks != null && tasks.getData() != null && !tasks.getData().isEmpty()) {
                    taskList = tasks.getData();
                    mTaskAdapter.notifyDataSetChanged();
                    mRvTask.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    clEmpty.setVisibility(View.GONE);
                } else {
                    mRvTask.setVisibility(View.GONE);
                }
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    private void updateTopBottom(int type) {
        // Sentinels are plain Events whose titles name the head or foot month and which cannot be
        // edited; no date or timeMillis is set here, so the scroll listener and
        // calculateInfinitePosition pass over them.
        Event headEvent = new Event();
        headEvent.setTitle(String.format(getString(R.string.view_schedules_before), headYear, headMonth));
        headEvent.setCanEdit(false);
        Event footEvent = new Event();
        footEvent.setTitle(String.format(getString(R.string.view_schedules_after), footYear, footMonth));
        footEvent.setCanEdit(false);
        // Type 0 adds both sentinels after a full replace; types 1 and 2 re-add only the sentinel
        // that the matching getInfiniteData branch removed.
        switch (type) {
            case 0:
                infiniteList.add(0, headEvent);
                infiniteList.add(footEvent);
                mInfiniteAdapter.notifyDataSetChanged();
                break;
            case 1:
                infiniteList.add(0, headEvent);
                mInfiniteAdapter.notifyItemInserted(0);
                break;
            case 2:
                infiniteList.add(footEvent);
                mInfiniteAdapter.notifyItemInserted(infiniteList.size() - 1);
                break;
        }
    }

    /**
     * Flattens days into list rows: each day with events gives one date-header Event, followed by
     * that day's events sorted by start time, marked for conflicts and given their calendar's name
     * and color. Days without events are skipped. The result is empty when calendarList or its
     * own-calendar list is not loaded.
     */
    private ArrayList<Event> getEvents(List<DaySchedule> schedules) {
        ArrayList<Event> eventList = new ArrayList<>();
        if (schedules != null && !schedules.isEmpty() && calendarList != null && calendarList.getMy() != null) {
            for (DaySchedule daySchedule : schedules) {
                if (daySchedule.getEvents() == null || daySchedule.getEvents().isEmpty())
                    continue;
                Event date = new Event();
                long timeMillis = TimeUtils.string2Millis(daySchedule.getDate(), "yyyy-MM-dd");
                // Header text is the date as "yyyy-M-d" plus the weekday: the Chinese form, or the
                // English name cut to its first three characters.
                date.setDate(TimeUtils.millis2String(timeMillis, "yyyy-M-d") + " " + (isChinese ? TimeUtils.getChineseWeek(timeMillis) : TimeUtils.getUSWeek(timeMillis).substring(0, 3)));
                date.setTitle(Global.getCnEn(isChinese, daySchedule.getWeek(), daySchedule.getWeekEn()));
                // timeMillis is set on date headers so the scroll listener and
                // calculateInfinitePosition can find them.
                date.setTimeMillis(timeMillis);
                eventList.add(date);

                // 对当天的事件 按照startTime进行排序
                Collections.sort(daySchedule.getEvents(), new Comparator<Event>() {
                    @Override
                    public int compare(Event e1, Event e2) {
                        long startTime1 = TimeUtils.string2Millis(e1.getStartTime(), "yyyy-MM-dd HH:mm");
                        long startTime2 = TimeUtils.string2Millis(e2.getStartTime(), "yyyy-MM-dd HH:mm");
                        return (int) (startTime1 - startTime2);
                    }
                });

                // 检查事件间的重叠情况
                if (daySchedule.getEvents().size() > 1) {
                    long maxEndTime = 0; // 用于跟踪当前最大的结束时间
                    for (int i = 0; i < daySchedule.getEvents().size() - 1; i++) {
                        Event current = daySchedule.getEvents().get(i);
                        Event next = daySchedule.getEvents().get(i + 1);
                        long currentStartTime = TimeUtils.string2Millis(current.getStartTime(), "yyyy-MM-dd HH:mm");
                        long currentEndTime = TimeUtils.string2Millis(current.getEndTime(), "yyyy-MM-dd HH:mm");
                        if (currentEndTime > TimeUtils.string2Millis(next.getStartTime(), "yyyy-MM-dd HH:mm")) {
                            current.setConflict(true);
                            next.setConflict(true);
                        }
                        // 检查当前事件是否与最大结束时间的事件重叠
                        if (currentStartTime < maxEndTime) {
                            current.setConflict(true);
                        }
                        // 更新最大结束时间
                        maxEndTime = Math.max(maxEndTime, currentEndTime);
                    }

                    // 检查最后一个事件是否与之前的事件重叠
                    Event last = daySchedule.getEvents().get(daySchedule.getEvents().size() - 1);
                    // The loop stops one before the last event, so the last one is checked against
                    // the maximum end on its own.
                    if (TimeUtils.string2Millis(last.getStartTime(), "yyyy-MM-dd HH:mm") < maxEndTime) {
                        last.setConflict(true);
                    }
                }
                for (Event event : daySchedule.getEvents()) {
                    // Names and colors come from the user's own calendars when calendarId is null,
                    // otherwise from the selected group's list; the first matching id wins, and an
                    // event with no match keeps its own values.
                    if (this.calendarId == null) {
                        for (CalendarBase calendarBase : calendarList.getMy()) {
                            if (event.getCalendarId().equals(calendarBase.getId())) {
                                event.setCalendarName(Global.getCnEn(isChinese, calendarBase.getName(), calendarBase.getNameEn()));
                                event.setColor(calendarBase.getColor());
                                break;
                            }
                        }
                    } else {
                        for (CalendarBase calendarBase : currentSharedGroup.getList()) {
                            if (event.getCalendarId().equals(calendarBase.getId())) {
                                event.setCalendarName(Global.getCnEn(isChinese, calendarBase.getName(), calendarBase.getNameEn()));
                                event.setColor(calendarBase.getColor());
                                break;
                            }
                        }
                    }
                    eventList.add(event);
                }
            }
        }
        return eventList;
    }

    /**
     * Finds the first list item dated on or after the given day, or -1. It returns -1 when the
     * month is before headYear/headMonth or after footYear/footMonth, or when no such header
     * exists. Because && binds tighter than ||, each test reads as "same year and month past the
     * edge, or year past the edge". Example: head at month 11 of year Y; the day in month 10 of Y
     * is before it, so -1.
     */
    private int calculateInfinitePosition(int year, int month, int day) {
        long timeMillis = TimeUtils.string2Millis(year + "-" + month + "-" + day, "yyyy-MM-dd");
        if (year == headYear && month < headMonth || year < headYear) {
            return -1;
        }
        if (year == footYear && month > footMonth || year > footYear) {
            return -1;
        }
        for (int i = 0; i < infiniteList.size(); i++) {
            // Items with positive timeMillis are the date headers built in getEvents; sentinels
            // and events are passed over.
            if (infiniteList.get(i).getTimeMillis() > 0 && infiniteList.get(i).getTimeMillis() >= timeMillis) {
                return i;
            }
        }
        return -1;
    }

    private void refreshHead(int year, int month, int offset) {
        // java.util.Calendar months are 0-based, so 1 is added to keep headMonth 1-based like the
        // rest of the class.
        headYear = TimeUtils.getCalendarOffset(year, month, offset).get(java.util.Calendar.YEAR);
        headMonth = TimeUtils.getCalendarOffset(year, month, offset).get(java.util.Calendar.MONTH) + 1;
    }

    private void refreshFoot(int year, int month, int offset) {
        footYear = TimeUtils.getCalendarOffset(year, month, offset).get(java.util.Calendar.YEAR);
        footMonth = TimeUtils.getCalendarOffset(year, month, offset).get(java.util.Calendar.MONTH) + 1;
    }

    /**
     * Rebuilds monthMap from the schedule response. Each day's events get their calendar name and
     * color, are sorted by start, and are marked for conflicts. Each day is stored even without
     * events, so holiday and lunar text still reach the grid. Each task is then attached to the
     * stored day matching its reminder date. Tasks whose day is not in the response are dropped.
     */
    private void updateMonthMap(List<DaySchedule> schedules, List<TaskBean> taskBeans) {
        monthMap.clear();
        for (DaySchedule daySchedule : schedules) {
            if (daySchedule.getEvents() != null && calendarList != null && calendarList.getMy() != null) {
                for (Event event : daySchedule.getEvents()) {
                    String cId = event.getCalendarId();
                    // The same calendar lookup rule as in getEvents: own calendars when calendarId
                    // is null, the shared group's list otherwise.
                    if (this.calendarId == null) {
                        for (CalendarBase calendarBase : calendarList.getMy()) {
                            if (cId.equals(calendarBase.getId())) {
                                event.setCalendarName(Global.getCnEn(isChinese, calendarBase.getName(), calendarBase.getNameEn()));
                                event.setColor(calendarBase.getColor());
                                break;
                            }
                        }
                    } else {
                        for (CalendarBase calendarBase : currentSharedGroup.getList()) {
                            if (cId.equals(calendarBase.getId())) {
                                event.setCalendarName(Global.getCnEn(isChinese, calendarBase.getName(), calendarBase.getNameEn()));
                                event.setColor(calendarBase.getColor());
                                break;
                            }
                        }
                    }
                }
                // 对当天的事件 按照startTime进行排序
                Collections.sort(daySchedule.getEvents(), new Comparator<Event>() {
                    @Override
                    public int compare(Event e1, Event e2) {
                        long startTime1 = TimeUtils.string2Millis(e1.getStartTime(), "yyyy-MM-dd HH:mm");
                        long startTime2 = TimeUtils.string2Millis(e2.getStartTime(), "yyyy-MM-dd HH:mm");
                        return (int) (startTime1 - startTime2);
                    }
                });

                // 检查事件间的重叠情况
                if (daySchedule.getEvents().size() > 1) {
                    long maxEndTime = 0; // 用于跟踪当前最大的结束时间
                    for (int i = 0; i < daySchedule.getEvents().size() - 1; i++) {
                        Event current = daySchedule.getEvents().get(i);
                        Event next = daySchedule.getEvents().get(i + 1);
                        long currentStartTime = TimeUtils.string2Millis(current.getStartTime(), "yyyy-MM-dd HH:mm");
                        long currentEndTime = TimeUtils.string2Millis(current.getEndTime(), "yyyy-MM-dd HH:mm");
                        if (currentEndTime > TimeUtils.string2Millis(next.getStartTime(), "yyyy-MM-dd HH:mm")) {
                            current.setConflict(true);
                            next.setConflict(true);
                        }
                        // 检查当前事件是否与最大结束时间的事件重叠
                        if (currentStartTime < maxEndTime) {
                            current.setConflict(true);
                        }
                        // 更新最大结束时间
                        maxEndTime = Math.max(maxEndTime, currentEndTime);
                    }

                    // 检查最后一个事件是否与之前的事件重叠
                    Event last = daySchedule.getEvents().get(daySchedule.getEvents().size() - 1);
                    if (TimeUtils.string2Millis(last.getStartTime(), "yyyy-MM-dd HH:mm") < maxEndTime) {
                        last.setConflict(true);
                    }
                }
            }
            // Stored outside the events check, so days with no events, or data arriving before
            // calendarList is loaded, are kept as well.
            monthMap.put(dateString2Calendar(daySchedule.getDate()).toString(), daySchedule);
        }
        for (TaskBean taskBean : taskBeans) {
            DaySchedule daySchedule = monthMap.get(dateString2Calendar(taskBean.getReminderTime()).toString());
            if (daySchedule != null) {
                // The task list is created on first use because the response may have none for
                // that day.
                if (daySchedule.getTasks() == null) {
                    daySchedule.setTasks(new ArrayList<>());
                }
                daySchedule.getTasks().add(taskBean);
            }
        }
    }

    private void updateCalendarView() {
        // Collects the days that need a grid marker; setSchemeDate then replaces the whole marker
        // set.
        HashMap<String, Calendar> map = new HashMap<>();
        for (DaySchedule daySchedule : monthMap.values()) {
            // The marker text is the holiday in the chosen language, falling back to the lunar
            // label when there is no holiday.
            String mark = Global.getCnEn(isChinese, daySchedule.getHoliday(), daySchedule.getHolidayEn());
            if (TextUtils.isEmpty(mark)) {
                mark = daySchedule.getLunar();
            }

            // A day counts as busy if it has any event or any task, which adds the dot scheme in
            // getSchemeCalendar.
            boolean hasEvent = (daySchedule.getEvents() != null && !daySchedule.getEvents().isEmpty()) || (daySchedule.getTasks() != null && !daySchedule.getTasks().isEmpty());
            if (!TextUtils.isEmpty(mark) || hasEvent) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(TimeUtils.string2Date(daySchedule.getDate(), "yyyy-MM-dd"));
                int curDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                int curMonth = calendar.get(java.util.Calendar.MONTH) + 1;
                int curYear = calendar.get(java.util.Calendar.YEAR);
                // Keyed by the library Calendar's string form, and the same year, month and day
                // values are used for the value.
                map.put(getSchemeCalendar(curYear, curMonth, curDay, mark, hasEvent).toString(), getSchemeCalendar(curYear, curMonth, curDay, mark, hasEvent));
            }
        }
        mCalendarView.setSchemeDate(map);
    }

    private void updateScheduleView() {
        // An empty string when the selected day is not in monthMap hides the week label below.
        String week = monthMap.get(selectedCalendar.toString()) == null ? "" : Global.getCnEn(isChinese, monthMap.get(selectedCalendar.toString()).getWeek(), monthMap.get(selectedCalendar.toString()).getWeekEn());
        if (!TextUtils.isEmpty(week)) {
            tvTerm.setVisibility(View.VISIBLE);
            tvTerm.setText(week);
        } else {
            tvTerm.setVisibility(View.GONE);
        }
        String mark = monthMap.get(selectedCalendar.toString()) == null ? "" : Global.getCnEn(isChinese, monthMap.get(selectedCalendar.toString()).getHoliday(), monthMap.get(selectedCalendar.toString()).getHolidayEn());
        if (!TextUtils.isEmpty(mark)) {
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText(mark);
        } else {
            tvMark.setVisibility(View.GONE);

        }
        // Add and voice buttons are shown for own calendars, and for a shared group whose first
        // calendar's role is neither Read nor FreeBusyRead. They are hidden in every other case,
        // including a shared group with no list.
        if (calendarId != null && currentSharedGroup != null && currentSharedGroup.getList() != null && !"Read".equals(currentSharedGroup.getList().get(0).getRole()) && !"FreeBusyRead".equals(currentSharedGroup.getList().get(0).getRole())) {
            mFabAdd.setVisibility(View.VISIBLE);
            mFabAI.setVisibility(View.VISIBLE);
        } else if (calendarId == null) {
            mFabAdd.setVisibility(View.VISIBLE);
            mFabAI.setVisibility(View.VISIBLE);
        } else {
            mFabAdd.setVisibility(View.GONE);
            mFabAI.setVisibility(View.GONE);
        }
        // Timetable or list mode leaves the day lists as they are; only the header texts and
        // buttons above were updated.
        if (mType == TYPE_WEEK || mType == TYPE_MONTH) {
            eventList.clear();
            taskList.clear();
            DaySchedule daySchedule = monthMap.get(selectedCalendar.toString());
            if (daySchedule != null && ((daySchedule.getEvents() != null && !daySchedule.getEvents().isEmpty()) || (daySchedule.getTasks() != null && !daySchedule.getTasks().isEmpty()))) {
                //Event 检查
                if (daySchedule.getEvents() != null && !daySchedule.getEvents().isEmpty()) {
                    eventList.addAll(daySchedule.getEvents());
                }
                if (daySchedule.getTasks() != null && !daySchedule.getTasks().isEmpty()) {
                    Collections.sort(daySchedule.getTasks(), new Comparator<TaskBean>() {
                        @Override
                        public int compare(TaskBean o1, TaskBean o2) {
                            if (!Objects.equals(o1.getStatus(), o2.getStatus())) {
                                return "DONE".equals(o1.getStatus()) ? 1 : -1;
                            }
                            long l = TimeUtils.string2Millis(o1.getReminderTime(), "yyyy-MM-dd HH:mm:ss");
                            long l1 = TimeUtils.string2Millis(o2.getReminderTime(), "yyyy-MM-dd HH:mm:ss");
                            return (int) (l - l1);
                        }
                    });
                    taskList.addAll(daySchedule.getTasks());
                }

                // The adapter overload also receives the selected day along with the refilled
                // eventList.
                mAdapter.notifyDataSetChanged(selectedCalendar);
                if (taskList.size() > 0) {
                    tvTaskTitle.setText(getString(R.string.tasks) + " (" + taskList.size() + ")");
                    mTaskAdapter.notifyDataSetChanged();
                    boolean isDone = true;
                    for (TaskBean task : taskList) {
                        if ("TODO".equals(task.getStatus())) {
                            isDone = false;
                            break;
                        }
                    }
                    if (isDone) {
                        mRvTask.setVisibility(View.GONE);
                        tvTaskTitle.setTextColor(Color.parseColor("#262626"));
                        ivTaskArrow.setRotation(180);
                    } else {
                        mRvTask.setVisibility(View.VISIBLE);
                        tvTaskTitle.setTextColor(Color.parseColor("#666666"));
                        ivTaskArrow.setRotation(0);
                    }
                    mCvTask.setVisibility(View.VISIBLE);
                } else {
                    mCvTask.setVisibility(View.GONE);
                }
                clEmpty.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            } else {
                // Days missing from monthMap or without events and tasks show the empty
                // placeholder instead of the lists.
                mScrollView.setVisibility(View.GONE);
                clEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshFragment(RefreshType refreshType) {
        // Returns to the user's own calendars and reloads everything.
        calendarId = null;
        currentSharedGroup = null;
        tvToolbarName.setText(getString(R.string.my_calendar));
        getCalendarData();
    }

    @Override
    public Context getContext() {
        // Returns the base fragment's stored context, so every getContext() call in this class,
        // including the ones for intents and drawables, uses mContext.
        return mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_name:
                // The popup exists only after the calendar list has come from the network, so a
                // tap before that does nothing; setCurrent shows the active group as selected.
                if (mPopupWindow != null) {
                    mPopupWindow.setCurrent(currentSharedGroup);
                    new XPopup.Builder(getActivityContext()).hasShadowBg(true).atView(tvToolbarName)
                            .popupPosition(PopupPosition.Bottom)
                            .isCenterHorizontal(true)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow(BasePopupView popupView) {
                                    // The toolbar arrow points up while the popup is open and back
                                    // down once it is dismissed.
                                    Drawable drawable = getContext().getDrawable(R.drawable.ic_vector_arrow_up);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvToolbarName.setCompoundDrawables(null, null, drawable, null);
                                }

                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    Drawable drawable = getContext().getDrawable(R.drawable.ic_vector_arrow_down);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvToolbarName.setCompoundDrawables(null, null, drawable, null);
                                }
                            }).asCustom(mPopupWindow).show();
                }
                break;
            case R.id.iv_toolbar_message:
                Intent intent1 = new Intent(getContext(), ScheduleSettingAct.class);
                startActivity(intent1);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(getContext(), ScheduleSearchAct.class);
                // Search is limited to the selected shared group's id, or given an empty string
                // for own calendars.
                intent.putExtra("KEY_SEARCH_CALENDAR_ID", currentSharedGroup == null ? "" : currentSharedGroup.getShareGroupId());
                startActivity(intent);
                break;
            case R.id.iv_switch:
                switchContentType();
                break;
            case R.id.fab_add:
                showAddPopup();
                break;
            case R.id.fab_ai:
                showSpeechDialog();
                break;
            case R.id.fab_today:
                // Resets the focus date to today before either mode scrolls.
                mYear = mCalendarView.getCurYear();
                mMonth = mCalendarView.getCurMonth();
                mDay = mCalendarView.getCurDay();
                tvTitle.setText(TimeUtils.getYearMonthCnEn(isChinese, mYear, mMonth));
                if (mCalendarLayout.getVisibility() == View.VISIBLE) {
                    mCalendarView.scrollToCurrent();
                } else {
                    int position = calculateInfinitePosition(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
                    // Today is inside the loaded list range, so the list just scrolls; otherwise
                    // the list is rebuilt around today's month and scrolled once the data arrives.
                    if (position >= 0) {
                        ((LinearLayoutManager) mRvInfinite.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        getInfiniteData(TimeUtils.getFirstDayOfMonthWithOffset(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), -1),
                                TimeUtils.getLastDayOfMonthWithOffset(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1)
                                , calendarId, 0, new OnUpdateHeaderFooterListener() {
                                    @Override
                                    public void update() {
                                        refreshHead(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), -1);
                                        refreshFoot(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1);
                                        updateTopBottom(0);
                                        ((LinearLayoutManager) mRvInfinite.getLayoutManager()).scrollToPositionWithOffset(calculateInfinitePosition(mYear, mMonth, mDay), 0);
                                    }
                                });
                    }
                }
                break;
            case R.id.clTaskTitle:
                // Collapses or expands the task list by hand, with the same colors and arrow
                // rotation used in updateScheduleView.
                if (mRvTask.getVisibility() == View.VISIBLE) {
                    mRvTask.setVisibility(View.GONE);
                    tvTaskTitle.setTextColor(Color.parseColor("#262626"));
                    ivTaskArrow.setRotation(180);
                } else {
                    mRvTask.setVisibility(View.VISIBLE);
                    tvTaskTitle.setTextColor(Color.parseColor("#666666"));
                    ivTaskArrow.setRotation(0);

                }
                break;
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only the day is copied into the focus date; year and month changes arrive through
        // onMonthChange, which also does the fetching.
        selectedCalendar = calendar;
        mDay = calendar.getDay();
        // The today label and the back-to-today button swap depending on whether today is
        // selected.
        if (calendar.isCurrentDay()) {
            tvToday.setVisibility(View.VISIBLE);
            mFabToday.setVisibility(View.GONE);
        } else {
            tvToday.setVisibility(View.GONE);
            mFabToday.setVisibility(View.VISIBLE);
        }
        // Re-renders from monthMap alone, with no network request.
        updateScheduleView();
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // A new month in the grid loads that month padded by six days on each side, without
        // writing the cache.
        mYear = year;
        mMonth = month;
        tvTitle.setText(TimeUtils.getYearMonthCnEn(isChinese, mYear, mMonth));
        getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, false);
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        // Keeps the tabs in step with the calendar layout's own expand and shrink gesture;
        // selecting the tab runs the tab listener as well.
        if (isMonthView) {
            mType = TYPE_WEEK;
            tabLayout.getTabAt(0).select();
        } else {
            mType = TYPE_MONTH;
            tabLayout.getTabAt(1).select();
        }
    }

    private SpannableStringBuilder getSpannable(String ch, String en) {
        // Colors the first ch.length() characters with one color and the following en characters
        // with another. Example: ch "AB" and en "CD" give spans [0,2) and [2,4).
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ch + en);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF255CA7"));
        ForegroundColorSpan greenForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF299670"));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, ch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(greenForegroundColorSpan, ch.length(), ch.length() + en.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void expandTabLayout(boolean isExpand) {
        ObjectAnimator rotationAnimator;
        // The arrow turns 0 to 180 degrees when the bar opens and back when it closes, over 150
        // ms.
        if (isExpand) {
            rotationAnimator = ObjectAnimator.ofFloat(ivExpand, "rotation", 0f, 180f);
        } else {
            rotationAnimator = ObjectAnimator.ofFloat(ivExpand, "rotation", 180f, 0f);
        }
        rotationAnimator.setDuration(150); // 设置动画时长

        rotationAnimator.start(); // 启动动画

        // Visibility changes at once and does not wait for the rotation to finish.
        tabLayout.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    private void showFab(boolean isExpand) {
        ObjectAnimator animator1, animator2, animator3;
        ObjectAnimator animator4;
        if (isExpand) {
            animator1 = ObjectAnimator.ofFloat(mFabAdd, "ScaleX", 0f, 0.5f, 1f);
            animator2 = ObjectAnimator.ofFloat(mFabAdd, "ScaleY", 0f, 0.5f, 1f);
            // The today button is animated only when it is visible; otherwise its animators stay
            // null and only the add button's two scale animators are played.
            if (mFabToday.getVisibility() == View.VISIBLE) {
                animator3 = ObjectAnimator.ofFloat(mFabToday, "ScaleX", 0f, 0.5f, 1f);
                animator4 = ObjectAnimator.ofFloat(mFabToday, "ScaleY", 0f, 0.5f, 1f);
            } else {
                animator3 = null;
                animator4 = null;
            }
        } else {
            animator1 = ObjectAnimator.ofFloat(mFabAdd, "ScaleX", 1f, 0.5f, 0f);
            animator2 = ObjectAnimator.ofFloat(mFabAdd, "ScaleY", 1f, 0.5f, 0f);
            if (mFabToday.getVisibility() == View.VISIBLE) {
                animator3 = ObjectAnimator.ofFloat(mFabToday, "ScaleX", 1f, 0.5f, 0f);
                animator4 = ObjectAnimator.ofFloat(mFabToday, "ScaleY", 1f, 0.5f, 0f);
            } else {
                animator3 = null;
                animator4 = null;
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (mFabToday.getVisibility() == View.VISIBLE) {
            animatorSet.playTogether(animator1, animator2, animator3, animator4); // 同时执行动画
        } else {
            animatorSet.playTogether(animator1, animator2);
        }
        animatorSet.setDuration(200); // 动画时间
        animatorSet.start(); // 启动动画
    }

    private void switchContentType() {
        // All day content is hidden first, and only the view that belongs to the new mode is shown
        // again.
        mScrollView.setVisibility(View.GONE);
        mTimetableView.setVisibility(View.GONE);
        clEmpty.setVisibility(View.GONE);
        // The switch icon's selected state records the mode: deselecting returns to TYPE_WEEK,
        // selecting shows the timetable with the current titles and agenda.
        if (ivSwitch.isSelected()) {
            ivSwitch.setSelected(false);
            mType = TYPE_WEEK;
        } else {
            ivSwitch.setSelected(true);
            mType = TYPE_TIMETABLE;
            mTimetableView.setVisibility(View.VISIBLE);
            mTimetableView.setTitleAndData(titleList, dayAgenda, selectedCalendar.isCurrentDay());
        }
        // In week mode this refills the day lists; in timetable mode only the header and buttons
        // are updated.
        updateScheduleView();
    }

    // 返回自定义计划里的Calendar，用于计划界面圆点和日历展示
    private Calendar getSchemeCalendar(int year, int month, int day, String mark, boolean hasCir) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Marks longer than three characters are cut to their first two plus "...": a
        // four-character holiday becomes two characters and "...", while three characters or fewer
        // are kept whole.
        if (!TextUtils.isEmpty(mark)) {
            if (mark.length() > 3) {
                mark = mark.substring(0, 2).concat("...");
            }
            calendar.setScheme(mark);
        } else {
            calendar.setScheme(mark);
        }
        if (hasCir) {
            // An extra scheme item with color 0 and empty text is added for busy days, which the
            // view shows as the event dot.
            calendar.addScheme(0, "");
        }
        return calendar;
    }

    /**
     * Parses "yyyy-MM-dd" into the library Calendar with a 1-based month, so its toString()
     * matches the form used by selectedCalendar and the monthMap keys.
     */
    private Calendar dateString2Calendar(String time) {
        Date date = TimeUtils.string2Date(time, "yyyy-MM-dd");
        java.util.Calendar tempCalendar = java.util.Calendar.getInstance();
        tempCalendar.setTime(date);
        Calendar result = new Calendar();
        result.setYear(tempCalendar.get(java.util.Calendar.YEAR));
        result.setMonth(tempCalendar.get(java.util.Calendar.MONTH) + 1);
        result.setDay(tempCalendar.get(java.util.Calendar.DAY_OF_MONTH));
        return result;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" time into a vertical position in hours for the timetable. Days
     * before the selected day give -1 and days after give 25, both beyond the 0–24 labels, so the
     * event runs off the top or bottom. Same-day times give fractional hours: 13:30 gives
     * (13*60+30)/60 = 13.5.
     */
    private float getPosition(String time) {
        Date date = TimeUtils.string2Date(time, "yyyy-MM-dd HH:mm");
        java.util.Calendar tempCalendar = java.util.Calendar.getInstance();
        tempCalendar.setTime(date);
        Calendar result = new Calendar();
        result.setYear(tempCalendar.get(java.util.Calendar.YEAR));
        result.setMonth(tempCalendar.get(java.util.Calendar.MONTH) + 1);
        result.setDay(tempCalendar.get(java.util.Calendar.DAY_OF_MONTH));
        if (result.compareTo(selectedCalendar) < 0) {
            return -1;
        } else if (result.compareTo(selectedCalendar) > 0) {
            return 25;
        } else {
            return (date.getHours() * 60 + date.getMinutes()) / 60f;
        }
    }

    private Agenda event2Agenda(Event e) {
        // Events without a color fall back to a fixed default so Color.parseColor has valid input.
        String color = TextUtils.isEmpty(e.getColor()) ? "#FF2678DD" : e.getColor();
        return new Agenda(getPosition(e.getStartTime()), getPosition(e.getEndTime()), Color.parseColor(color), e.getTitle(), e.getEventId(), e.getCalendarId());
    }

    /**
     * Entry point for jumping to a date in the user's own calendars ("my") or in a shared group.
     * If the calendar list is not loaded yet, it is fetched first without caching, and the popup
     * is built with a simpler handler that has no web-page branch and always fetches for the grid.
     * A failed fetch is ignored, so no jump happens.
     */
    public void goToDate(String date, String shareGroupId, String type) {
        if (calendarList == null) {
            if (mGetCalendarListTask != null) {
                mGetCalendarListTask.cancel();
            }
            mGetCalendarListTask = new GetCalendarListTask();
            mGetCalendarListTask.execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
                @Override
                public void deliverResponse(ScheduleResponseWithData<CalendarList> calendarListScheduleResponseWithData) {
                    calendarList = calendarListScheduleResponseWithData.getData();
                    mPopupWindow = new CalendarListPopup(getActivityContext(), calendarList);
                    mPopupWindow.setOnPopItemClickListener(new CalendarListPopup.OnPopItemClickListener() {
                        @Override
                        public void onItemClick(SharedCalendarGroup item) {
                            currentSharedGroup = item;
                            if (item == null || item.getList() == null) {
                                calendarId = null;
                            } else {
                                StringBuilder sb = new StringBuilder();
                                for (CalendarBase calendarBase : item.getList()) {
                                    sb.append(",");
                                    sb.append(calendarBase.getId());
                                }
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(0);
                                }
                                calendarId = sb.toString();
                            }
                            tvToolbarName.setText(item == null ? getString(R.string.my_calendar) : item.getDisplayName());
                            mPopupWindow.dismiss();
                            getScheduleData(TimeUtils.getFirstDayOfMonthWithDayOffset(mYear, mMonth, -6), TimeUtils.getLastDayOfMonthWithDayOffset(mYear, mMonth, 6), calendarId, false);
                        }
                    });
                    jumpToDate(date, shareGroupId, type);
                }

                @Override
                public void deliverError(VolleyError error) {
                }
            });
        } else {
            jumpToDate(date, shareGroupId, type);
        }
    }

    private void jumpToDate(String date, String shareGroupId, String type) {
        // "my" returns to own calendars; any other type looks up the group by id, and if no group
        // matches, the previous selection stays.
        if ("my".equals(type)) {
            tvToolbarName.setText(getString(R.string.my_calendar));
            calendarId = null;
            currentSharedGroup = null;
        } else {
            for (SharedCalendarGroup group : calendarList.getShare()) {
                if (group.getShareGroupId().equals(shareGroupId)) {
                    currentSharedGroup = group;
                    tvToolbarName.setText(group.getDisplayName());

                    // Same comma join as the popup handler: the group's calendar ids with the
                    // leading comma removed.
                    StringBuilder sb = new StringBuilder();
                    for (CalendarBase calendarBase : group.getList()) {
                        sb.append(",");
                        sb.append(calendarBase.getId());
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(0);
                    }
                    calendarId = sb.toString();
                }
            }
        }
        // The date must be "year-month-day" with integer parts and a 1-based month; other input
        // makes parsing throw.
        String[] ymd = date.split("-");
        int year = Integer.parseInt(ymd[0]);
        int month = Integer.parseInt(ymd[1]);
        int day = Integer.parseInt(ymd[2]);
        mCalendarView.scrollToCalendar(year, month, day);
    }

    private void showAddPopup() {
        // The add button turns to 135 degrees over 300 ms and takes its open-state tint on the
        // final frame.
        ObjectAnimator start = ObjectAnimator.ofFloat(mFabAdd, View.ROTATION, 0f, 135f);
        start.setDuration(300);
        start.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // The update listener checks for the final frame, so the tint changes only after
                // the rotation is complete.
                if (animation.getAnimatedFraction() == 1f) {
                    changeFabColor("#D7DADF");
                }
            }
        });
        start.start();
        int[] location = new int[2]; // 创建一个长度为2的数组用于存储X和Y坐标
        mFabAdd.getLocationOnScreen(location); // 获取控件的屏幕位置
        // The popup opens above the button, anchored at the button's top-right screen corner and
        // 8dp off, growing from its bottom-right.
        new XPopup.Builder(getActivityContext()).hasShadowBg(false).atView(mFabAdd)
                .isCenterHorizontal(false).offsetY(SizeUtils.dp2px(8))
                .popupPosition(PopupPosition.Top).atPoint(new PointF(location[0] + mFabAdd.getWidth(), location[1]))
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                .setPopupCallback(new XPopupCallback() {

                    @Override
                    public void onCreated(BasePopupView popupView) {
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                        // Dismissal turns the button back to 0 degrees and restores its
                        // closed-state tint on the final frame.
                        ObjectAnimator obj = ObjectAnimator.ofFloat(mFabAdd, View.ROTATION, 135f, 0f);
                        obj.setDuration(300);
                        obj.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                if (animation.getAnimatedFraction() == 1f) {
                                    changeFabColor("#016AED");
                                }
                            }
                        });
                        obj.start();
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // Returning false leaves the back key to the popup's default handling.
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }
                }).asCustom(mAddPopup).show();
    }

    private void changeFabColor(String hexColor) {
        // The vector drawable is recreated on each call and tinted; if it cannot be created, the
        // button keeps its current image.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(ScheduleFragment.this.getResources(), R.drawable.ic_svg_schedule_add, null);
        if (vectorDrawable != null) {
            vectorDrawable.setTint(Color.parseColor(hexColor));
            mFabAdd.setImageDrawable(vectorDrawable);
        }
    }

    private void jumpAIEvent(String result) {
        // The recognized text goes to the detail screen with DETAIL_TYPE 3, using the same date
        // choice and calendar extras as item 3 of the add menu.
        Intent intent1 = new Intent(getActivity(), ScheduleDetailAct.class).putExtra("DETAIL_TYPE", 3)
                .putExtra("KEY_AI_CONTENT", result)
                .putExtra("SELECTED_DATE", mCalendarLayout.getVisibility() != View.VISIBLE ? TimeUtils.getMillisWithNowTime(mYear, mMonth, mDay) : selectedCalendar.getTimeInMillis());
        if (currentSharedGroup != null) {
            intent1.putExtra("SHARE_GROUP_ID", currentSharedGroup.getShareGroupId());
            intent1.putExtra("KEY_CALENDAR_LIST", (Serializable) currentSharedGroup.getList());
        } else {
            intent1.putExtra("KEY_CALENDAR_LIST", (Serializable) calendarList.getMy());
        }
        startActivity(intent1);
    }

    private void showSpeechDialog() {
        // A new dialog is created on each tap; only a final, non-empty result opens the detail
        // screen.
        speechDialog = new SpeechRecDialog(getString(R.string.speech_example), true, false);
        speechDialog.setOnRecListener(new SpeechRecDialog.OnRecListener() {
            @Override
            public void onRec(String result, boolean isFinal) {
                if (isFinal && !TextUtils.isEmpty(result)) {
                    jumpAIEvent(result);
                }
            }
        });
        speechDialog.show(getChildFragmentManager(), "speechDialog");
    }

    /**
     * Callback that getInfiniteData runs after a successful list change, so the caller can move
     * the head and foot months and re-add the sentinels; it is not run on error.
     */
    interface OnUpdateHeaderFooterListener {
        void update();
    }
}
