/*
 * Shows calendars as a picker: tapping an item returns its id to the caller, and the item's drawer
 * action opens CalendarDetailAct in edit mode. Without a share group id, the list holds the user's
 * own calendars minus the "Read" ones, and a button opens the detail screen in create mode. With a
 * share group id, it shows that group's calendars and hides the add button. The list is fetched
 * again in every onResume, so changes made in the detail screen show up on return.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.CalendarListAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SharedCalendarGroup;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetCalendarListTask;

import java.util.ArrayList;

/*
 * 日历列表
 */
public class CalendarListAct extends BaseActivity {

    private TextView tvHead;
    private TextView tvAdd;
    private RecyclerView rvList;

    private int type = 0;
    private String shareGroupId;
    private String calendarId;

    private CalendarList calendarList;
    private CalendarListAdapter mAdapter;

    /**
     * Evaluated once when the activity object is built, then handed to the adapter.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();

    // 获取日历列表
    private GetCalendarListTask mGetCalendarListTask;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_calendar_list);
        setTitle(getString(R.string.calendar));
        try {
            // Both extras are optional. A missing one is null, which the TextUtils.isEmpty checks
            // below treat as absent.
            shareGroupId = getIntent().getStringExtra("SHARE_GROUP_ID");
            calendarId = getIntent().getStringExtra("KEY_CALENDAR_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViewId();
        mAdapter = new CalendarListAdapter(new ArrayList<CalendarBase>());
        mAdapter.setOnItemClickListener(new CalendarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBase calendarBase) {
                // Returns the chosen calendar's id under "id" with RESULT_OK and closes the list.
                setResult(RESULT_OK, new Intent().putExtra("id", calendarBase.getId()));
                finish();
            }

            @Override
            public void onItemInUseChecked(View view, CalendarBase calendarBase, boolean inUse) {

            }
        });
        mAdapter.setOnDrawerClickListener(new CalendarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBase calendarBase) {
                Intent intent = new Intent(CalendarListAct.this, CalendarDetailAct.class);
                // Mode 0 opens CalendarDetailAct in edit mode, which needs the calendar passed
                // along.
                intent.putExtra(CalendarDetailAct.KEY_TYPE, 0);
                intent.putExtra(CalendarDetailAct.KEY_CALENDAR, calendarBase);
                startActivity(intent);
            }

            @Override
            public void onItemInUseChecked(View view, CalendarBase calendarBase, boolean inUse) {

            }
        });
        mAdapter.setSwipeEnable(true);
        mAdapter.setChinese(isChinese);
        // Only a non-empty id is passed on to the adapter.
        if (!TextUtils.isEmpty(calendarId)) {
            mAdapter.setDefaultId(calendarId);
        }
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalendarListAct.this, CalendarDetailAct.class);
                intent.putExtra(CalendarDetailAct.KEY_TYPE, 1);
                startActivity(intent);
            }
        });

        // Adding calendars is only offered when the list shows the user's own calendars.
        if (!TextUtils.isEmpty(shareGroupId)) {
            tvAdd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreate, picks up edits, creations and deletions made in
        // CalendarDetailAct.
        getCalendarData();
    }

    @Override
    protected void onDestroy() {
        // Cancels any outstanding fetch and drops the reference when the screen goes away.
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
            mGetCalendarListTask = null;
        }
        super.onDestroy();
    }

    private void getCalendarData() {
        // A new fetch cancels the pending one, so a quick resume-pause-resume keeps only the
        // latest.
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
        }
        mGetCalendarListTask = new GetCalendarListTask();
        mGetCalendarListTask.execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<CalendarList> response) {
                // On error nothing changes, and the adapter keeps whatever it showed before.
                calendarList = response.getData();
                updateList();
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    // 更新日历列表
    private void updateList() {
        if (TextUtils.isEmpty(shareGroupId)) {
            if (calendarList != null && calendarList.getMy() != null) {
                ArrayList<CalendarBase> calendarBases = new ArrayList<>();
                for (CalendarBase calendarBase : calendarList.getMy()) {
                    // Keeps any role except "Read", including a null role. For example, roles
                    // Manage, Read and Manage leave two entries.
                    if (!"Read".equals(calendarBase.getRole())) {
                        calendarBases.add(calendarBase);
                    }
                }
                mAdapter.setData(calendarBases);
            }
        } else {
            if (calendarList != null && calendarList.getShare() != null) {
                for (SharedCalendarGroup sharedCalendarGroup : calendarList.getShare()) {
                    // Uses the first group whose id matches. If none matches, the adapter keeps
                    // its previous data.
                    if (shareGroupId.equals(sharedCalendarGroup.getShareGroupId())) {
                        mAdapter.setData(sharedCalendarGroup.getList());
                        break;
                    }
                }
            }
        }

    }

    private void initViewId() {
        tvHead = findViewById(R.id.tv_head);
        tvAdd = findViewById(R.id.tv_add);
        rvList = findViewById(R.id.rv_calendar_list);
    }
}
