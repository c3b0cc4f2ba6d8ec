/*
 * Searches schedule events by keyword and shows them in a paged list, grouped under day headers,
 * with each load-more gesture asking for 10 more items. On creation the activity fetches the
 * calendar list. When the launching intent names a shared group, the calendar ids of the matching
 * group are joined with commas and passed as a filter to every search. getEvents flattens each
 * search response into one list of header items and event items for the adapter; page 0 replaces
 * the list and later pages add to it. Tapping an item opens its detail screen, and on return the
 * loaded range is fetched again and the earlier scroll position is restored.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.ScheduleSearchAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SearchResult;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SharedCalendarGroup;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetCalendarListTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.SearchEventTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleSearchAct extends BaseActivity {

    private ConstraintLayout clEmpty;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvSearch;
    private EditText etSearch;

    /**
     * Each task is kept so the request still running can be cancelled before a new one of the same
     * kind starts.
     */
    private GetCalendarListTask mGetCalendarListTask;
    private SearchEventTask mSearchEventTask;

    /**
     * Passed to the adapter when it is created; getSearchResult clears or appends to it in place
     * and then notifies the adapter. It holds day header items and event items side by side.
     */
    private ArrayList<Event> eventList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ScheduleSearchAdapter mAdapter;

    /**
     * Comes from the launching intent. When it is null or empty, events are named and coloured
     * from the user's own calendars.
     */
    private String sharedGroupId;
    private CalendarList calendarList;
    private SharedCalendarGroup currentSharedGroup;
    /**
     * Stays null until the calendar list arrives, and also stays null when no shared group matches
     * sharedGroupId.
     */
    private String ids;

    /**
     * Zero-based index of the next page for load-more. A new search resets it to 0, and only a
     * normal (non-restoring) response moves it forward.
     */
    private int mPage = 0;
    public static final String KEY_SEARCH_CALENDAR_ID = "KEY_SEARCH_CALENDAR_ID";

    /**
     * Set when an item is tapped; onResume reloads only when it is above 0.
     */
    private int clickedPosition = -1;
    /**
     * Captured at tap time and scrolled back to after the reload.
     */
    private int firstVisiblePosition = 0;

    /**
     * Read once per instance; the adapter and getEvents both use it to choose between Chinese and
     * English text.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //显示HomeAsUp按钮，也就是返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        try {
            // A missing extra leaves sharedGroupId null, which the rest of the class treats as
            // searching the user's own calendars.
            sharedGroupId = getIntent().getStringExtra(KEY_SEARCH_CALENDAR_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViewId();
        // Until this response arrives, search results get no calendar name or colour and taps on
        // items are ignored.
        getCalendarList();
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setRefreshFooter(new ClassicsFooter(this));
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the text currently in the field and asks for page mPage; once mPage is past
                // 0 the response is appended instead of replacing the list.
                getSearchResult(etSearch.getText().toString().trim(), ids, mPage, 10, false);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Page 0 makes the response clear the list. Load-more is switched back on in
                    // case the previous search had used up all its pages.
                    mPage = 0;
                    smartRefresh.setEnableLoadMore(true);
                    getSearchResult(etSearch.getText().toString().trim(), ids, mPage, 10, false);
                    return true;
                }
                return false;
            }
        });
        layoutManager = new LinearLayoutManager(this);
        rvSearch.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            int margin = SizeUtils.dp2px(8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets an 8dp margin on the left, right and bottom, and only the first
                // item also gets one on top. Neighbouring items are therefore separated by a
                // single 8dp gap, not two.
                int position = rvSearch.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = margin;
                }
                outRect.left = margin;
                outRect.right = margin;
                outRect.bottom = margin;
            }
        };
        rvSearch.addItemDecoration(itemDecoration);

        mAdapter = new ScheduleSearchAdapter(eventList);
        mAdapter.setChinese(isChinese);
        rvSearch.setAdapter(mAdapter);
        mAdapter.setOnEventClickListener(new ScheduleSearchAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(View view, int position) {
                // Without the calendar list there is nothing to pass to the detail screen, so the
                // tap is dropped.
                if (calendarList == null) {
                    return;
                }
                clickedPosition = position;
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // The detail screen receives the matched shared group's calendars if there is one,
                // otherwise the user's own calendars.
                Intent intent = new Intent(ScheduleSearchAct.this, ScheduleDetailAct.class)
                        .putExtra("DETAIL_TYPE", 0)
                        .putExtra("EVENT_ID", eventList.get(position).getEventId())
                        .putExtra("KEY_CALENDAR_ID", eventList.get(position).getCalendarId())
                        .putExtra("KEY_CALENDAR_LIST", (Serializable) (currentSharedGroup == null ? calendarList.getMy() : currentSharedGroup.getList()));
                startActivity(intent);
            }
        });
        etSearch.requestFocus();
    }

    private void initViewId() {
        clEmpty = findViewById(R.id.cl_empty);
        smartRefresh = findViewById(R.id.smart_refresh);
        rvSearch = findViewById(R.id.rv_search);
        etSearch = findViewById(R.id.edit_search);
    }

    private void getCalendarList() {
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
        }
        mGetCalendarListTask = new GetCalendarListTask();
        mGetCalendarListTask.execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<CalendarList> data) {
                calendarList = data.getData();
                // Only runs when an id was passed and the response contains shared groups; the
                // first group with an equal id is used.
                if (!TextUtils.isEmpty(sharedGroupId) && calendarList.getShare() != null) {
                    for (SharedCalendarGroup shareCalendarListDetail : calendarList.getShare()) {
                        if (sharedGroupId.equals(shareCalendarListDetail.getShareGroupId())) {
                            currentSharedGroup = shareCalendarListDetail;
                            StringBuilder builder = new StringBuilder();
                            for (CalendarBase myCalendars : shareCalendarListDetail.getList()) {
                                // Each id is written after a comma and the leading comma is
                                // removed afterwards. Ids A and B give ",A,B", which becomes
                                // "A,B"; a group with no calendars gives an empty string.
                                builder.append(",");
                                builder.append(myCalendars.getId());
                            }
                            if (builder.length() > 0) {
                                builder.deleteCharAt(0);
                            }
                            ids = builder.toString();
                            break;
                        }
                    }
                }

            }

            // Errors are ignored, so calendarList stays null and item taps stay disabled.
            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    private void getSearchResult(String keyword, String ids, int page, int size, boolean isRestorePosition) {
        if (mSearchEventTask != null) {
            mSearchEventTask.cancel();
        }
        mSearchEventTask = new SearchEventTask(keyword, ids, page, size);
        mSearchEventTask.execute(new TaskCallback<ScheduleResponseWithData<SearchResult>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<SearchResult> data) {
                if (smartRefresh.isLoading()) {
                    smartRefresh.finishLoadMore(true);
                }
                SearchResult response = data.getData();
                // Page 0 replaces the list, both for a new search and for the restore reload.
                // Because getEvents runs after the clear, it sees an empty list and keeps the
                // first day header.
                if (page == 0) {
                    eventList.clear();
                }
                eventList.addAll(getEvents(response.getEventList()));
                if (!isRestorePosition) {
                    // totalPages counts from 1 while mPage counts from 0. With 3 pages, the
                    // responses to pages 0 and 1 move mPage to 1 and then 2, and the response to
                    // page 2 turns load-more off. A restore reload leaves both mPage and load-more
                    // unchanged.
                    if (mPage < response.getTotalPages() - 1) {
                        mPage++;
                    } else {
                        smartRefresh.setEnableLoadMore(false);
                    }
                }
                // The empty view appears only when the server reports zero pages. The keyboard is
                // hidden only when there are results to look at.
                clEmpty.setVisibility(response.getTotalPages() == 0 ? View.VISIBLE : View.GONE);
                if (response.getTotalPages() > 0) {
                    hideSoftInput(etSearch.getWindowToken());
                }
                mAdapter.notifyDataSetChanged();
                if (isRestorePosition) {
                    layoutManager.scrollToPosition(firstVisiblePosition);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                // On a failed load-more the footer finishes in its failed state and the list is
                // left as it was.
                showToast(TextUtils.isEmpty(error.getMessage()) ? "error" : error.getMessage());
                if (smartRefresh.isLoading()) {
                    smartRefresh.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Each day becomes a header Event that carries the formatted date and weekday text, followed
     * by that day's events. Each event is given the name and colour of its calendar, taken from
     * the user's own calendars when no shared group id is set, or from the matched shared group
     * otherwise. An event whose calendar is not found keeps its own values.
     */
    private ArrayList<Event> getEvents(List<DaySchedule> days) {
        ArrayList<Event> result = new ArrayList<>();
        if (days == null || days.isEmpty()) return result;
        for (DaySchedule day : days) {
            Event dayEvent = new Event();
            // The server date has a zero-padded month and day and is rewritten without padding, so
            // a month of 05 becomes 5, then the Chinese weekday is appended. In English mode
            // dateEn is used exactly as sent.
            long timestamp = TimeUtils.string2Millis(day.getDate(), "yyyy年MM月dd日");
            dayEvent.setDate(Global.getCnEn(isChinese, TimeUtils.millis2String(timestamp, "yyyy年M月d日") + " " + TimeUtils.getChineseWeek(timestamp), day.getDateEn()));
            dayEvent.setTitle(Global.getCnEn(isChinese, day.getWeek(), day.getWeekEn()));
            result.add(dayEvent);
            for (Event event : day.getEvents()) {
                if (calendarList != null && TextUtils.isEmpty(sharedGroupId) && calendarList.getMy() != null) {
                    for (CalendarBase myCalendar : calendarList.getMy()) {
                        if (event.getCalendarId().equals(myCalendar.getId())) {
                            event.setCalendarName(Global.getCnEn(isChinese, myCalendar.getName(), myCalendar.getNameEn()));
                            event.setColor(myCalendar.getColor());
                            break;
                        }
                    }
                } else if (calendarList != null && !TextUtils.isEmpty(sharedGroupId) && currentSharedGroup != null) {
                    for (CalendarBase myCalendar : currentSharedGroup.getList()) {
                        if (event.getCalendarId().equals(myCalendar.getId())) {
                            event.setCalendarName(Global.getCnEn(isChinese, myCalendar.getName(), myCalendar.getNameEn()));
                            event.setColor(myCalendar.getColor());
                            break;
                        }
                    }
                }
                result.add(event);
            }
        }
        // Drops this batch's first header when its day continues the day already at the end of
        // eventList. The yyyyMMdd start day of the batch's first event is compared with that of
        // the last loaded item, so a day split across two pages keeps a single header.
        if (eventList.size() > 0 && days.get(0).getEvents() != null && !days.get(0).getEvents().isEmpty()) {
            Event firstEvent = days.get(0).getEvents().get(0);
            Event lastEvent = eventList.get(eventList.size() - 1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            if (simpleDateFormat.format(TimeUtils.string2Date(firstEvent.getStartTime(), "yyyy-MM-dd HH:mm")).equals(simpleDateFormat.format(TimeUtils.string2Date(lastEvent.getStartTime(), "yyyy-MM-dd HH:mm")))) {
                result.remove(0);
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //reload the results after returning from an event
        if (clickedPosition > 0) {
            if (eventList.size() > 0) {
                // Requests page 0 with a size equal to everything loaded so far, so one request
                // fetches all loaded pages again. The size also counts day headers, so the request
                // covers at least as many events as were shown.
                getSearchResult(etSearch.getText().toString().trim(), ids, 0, eventList.size(), true);
            }
        }
    }

    private void hideSoftInput(IBinder token) {
        // The token is null when the field is not attached to a window. HIDE_NOT_ALWAYS does not
        // hide a keyboard that was forced open.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
