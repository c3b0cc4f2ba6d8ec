/*
 * Shows one page-by-page list of workflow processes, either the "doing" or the "done" list
 * depending on the doing flag, which setDoing must set before beforeInitView, since the cache key,
 * adapter mode and click routing all read it. Views are bound in onCreateView, beforeInitView
 * fills processList from the per-user JSON cache, and setViewStatus builds the adapter and calls
 * autoRefresh, which reaches onRefresh and launchProcessTask. Replies arrive in deliverResponse or
 * deliverError, where the isRefresh and isLoadmore flags decide whether the page replaces or
 * extends the list. In doing mode a second request counts unread items and reports them to the
 * parent ProcessFragment and by local broadcast.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.BaseActivity;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.OADocViewAct;
import edu.selnotro.infoplus.taskcenter.act.ProcessDetailAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.adapter.HomeProcessAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProcessesTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.RateProcessTask;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.widget.CustomRefreshHeader;
import edu.selnotro.infoplus.taskcenter.widget.RateDialog;
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.List;

abstract public class ProcessFrag extends BaseFragment implements View.OnClickListener, TaskCallback<Response<ProcessPo>>, OnRefreshListener, OnLoadMoreListener {
    /**
     * Selects the list mode: the cache key "DB_DOING_CACHE" or "DB_DONE_CACHE", the adapter's
     * mode, which screen an item click opens, and whether unread counting runs.
     */
    private boolean doing;
    /**
     * Created once in onCreateView and afterwards only cleared or appended to, so adapter
     * positions passed to the click and rate listeners index straight into it.
     */
    private List<ProcessPo> processList;
    private RecyclerView rvProcess;
    private LinearLayout cs_ll;

    /**
     * The one list request in flight. It is set to null when a reply or error arrives, so
     * launchProcessTask cancels only a request that is still pending.
     */
    private GetProcessesTask getProcessesTask;
    private GetProcessesTask getUnreadTask;
    /**
     * isLoadmore marks a pending appending page, and isRefresh marks a pending first page (pull,
     * search or voice) whose reply must replace the list.
     */
    private boolean isLoadmore;
    private boolean isRefresh;
    private HomeProcessAdapter homeProcessAdapter;
    private RecordHandler recordHandler;
    /**
     * Formatted time of the cached record, or the current time when no cache exists. It is written
     * only by getDataFromDB.
     */
    private String dbTime;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout relativeSearch;
    private EditText editSearch;
    private ImageView ivSpeech;
    /**
     * Last submitted search text. Pull-to-refresh and load-more reuse it, so later pages stay
     * within the same filtered result.
     */
    private String keyword;
    private SpeechRecDialog speechDialog;

    /**
     * Unread count in doing mode. The unread request sets it from its total, and opening an unread
     * item lowers it by one.
     */
    private int unRead;
    /**
     * One dialog instance is reused. Each rate click replaces its confirm listener, so a confirm
     * acts on the position that was clicked last.
     */
    private RateDialog rateDialog = new RateDialog();

    void setDoing(boolean doing) {
        this.doing = doing;
    }

    /**
     * Puts 10dp on the left, right and bottom of every item, and on the top of the first item
     * only. Between two items the gap is therefore the previous item's 10dp bottom, not 20dp.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        final int mSpace = SizeUtils.dp2px(10);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //首条顶部也要间距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and creates the empty list here. Listeners and the adapter are attached
        // later in initView and setViewStatus.
        mContentView = inflater.inflate(R.layout.home_process_frag, container, false);
        rvProcess = (RecyclerView) mContentView.findViewById(R.id.rv_process);
        cs_ll = (LinearLayout) mContentView.findViewById(R.id.cs_ll);
        processList = new ArrayList<>();
        recordHandler = RecordHandler.getInstance(mContext);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.pullToRefresh);
        relativeSearch = (RelativeLayout) mContentView.findViewById(R.id.relative_search);
        editSearch = (EditText) mContentView.findViewById(R.id.edit_search);
        ivSpeech = (ImageView) mContentView.findViewById(R.id.img_speech);
        // Back presses and outside taps don't close the rate dialog. In the code shown, only a
        // successful rating dismisses it.
        rateDialog.setCancelable(false);

        // Both flags start cleared, so a recreated view does not inherit the request state of an
        // old one.
        isRefresh = false;
        isLoadmore = false;
        return mContentView;
    }

    @Override
    public void beforeInitView() {
        getDataFromDB();
    }

    /**
     * Clears the list, then refills it from the user's cached JSON for the current mode. With no
     * record, or an empty one, the list stays empty and dbTime falls back to now.
     */
    private void getDataFromDB() {
        processList.clear();
        Record record = recordHandler.readOneRecord(doing ? "DB_DOING_CACHE" : "DB_DONE_CACHE", Global.getUserId());
        if (record != null && !TextUtils.isEmpty(record.content)) {
            Log.d(TAG, String.format("Got %s data from cache", doing ? "doing" : "done"));
            // The cache holds a whole serialized Response written by deliverResponse, so it is
            // parsed back with the same generic type.
            Response<ProcessPo> response = Global.gson.fromJson(record.content, new TypeToken<Response<ProcessPo>>() {
            }.getType());
            if (response.getEntities() != null) {
                formatData(response);
            }
            dbTime = Tool.getNowDateTimeFormatM(record.record_time);
        } else {
            Log.d(TAG, String.format("No %s data in cache", doing ? "doing" : "done"));
            dbTime = Tool.getNowDateTimeFormatM();
        }
    }

    @Override
    public void initView() {
        relativeSearch.setVisibility(View.VISIBLE);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. It hides the keyboard first,
                // then requests offset 0 with the new keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {    //判断是否是搜索键
                    //隐藏软键盘
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    keyword = editSearch.getText().toString();
                    // Setting isRefresh makes deliverResponse clear the list and rewrite the cache
                    // instead of appending.
                    isRefresh = true;
                    launchProcessTask(0, keyword);
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter( new ClassicsFooter(getContext()) );
    }


    @Override
    public void setViewStatus() {
        // 16 is used when the fragment has no attached activity to ask for the font size.
        int fontSize = 16;
        BaseActivity pa = (BaseActivity) getActivity();
        if (pa != null) {
            fontSize = pa.getFontSize();
        }
        rvProcess.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProcess.addItemDecoration(itemDecoration);
        homeProcessAdapter = new HomeProcessAdapter(mContext, processList, doing, fontSize);
        rvProcess.setAdapter(homeProcessAdapter);
        homeProcessAdapter.setOnItemClickListener(new HomeProcessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items with an empty URI only show an error toast and open nothing.
                ProcessPo entity = processList.get(position);
                String url = entity.getUri();
                if (TextUtils.isEmpty(url)) {
                    showToast(R.string.uri_error);
                    return;
                }
                if (doing) {
                    // An item counts as unread when its read time is older than its ccUpdate time.
                    // For example, read=1000 and ccUpdate=2000 makes it read with the current
                    // time, redraws that row, lowers unRead and tells the parent whether any
                    // unread items remain.
                    if (entity.getread() < entity.getccUpdate()) {
                        entity.setread(System.currentTimeMillis());
                        homeProcessAdapter.notifyItemChanged(position);
                        unRead--;
                        ProcessFragment pf = (ProcessFragment) getParentFragment();
                        if (pf != null) {
                            pf.updateCCUnread(unRead > 0);
                        }
                    }

                    Intent intent = new Intent(getActivity(), WebViewAct.class);
                    intent.putExtra("URI", url);
                    intent.putExtra("NAME", entity.getName());
                    startActivity(intent);
                } else {
                    // Done items go to a lighter viewer only when tasks is non-null and empty. A
                    // non-OA item opens CordovaViewAct for a finance URL and WebViewAct otherwise.
                    // An OA item opens OADocViewAct unless its id starts with one of the two
                    // prefixes. Every other case falls through to ProcessDetailAct.
                    if (entity.getTasks() != null && entity.getTasks().isEmpty() /* 是否经办过 */) {
                        if (!"OA".equals(entity.getTags()) /* 是否为OA流程 */) {
                            Intent intent = new Intent(getActivityContext(), Global.isFinanceUrl(url) ? CordovaViewAct.class : WebViewAct.class);
                            intent.putExtra("URI", url);
                            intent.putExtra("NAME", entity.getName());
                            startActivity(intent);
                            return;
                        }
                        String pid = entity.getId();
                        if (!pid.startsWith("01000000-") && !pid.startsWith("011000000-")) {
                            Intent intent = new Intent(getActivityContext(), OADocViewAct.class);
                            intent.putExtra("ProcessPo", entity);
                            getActivityContext().startActivity(intent);
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivityContext(), ProcessDetailAct.class);
                    intent.putExtra("ProcessPo", entity);
                    getActivityContext().startActivity(intent);
                }
            }
        });
        homeProcessAdapter.setOnRateClickListener(new HomeProcessAdapter.OnRateClickListener() {
            @Override
            public void onRateClick(View view, int position) {
                rateDialog.setOnConfirmListener(new RateDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int rating, String comment) {
                        // On success the dialog closes and the stored rating and row are updated.
                        // On error only a toast appears and the dialog stays open for another try.
                        new RateProcessTask(processList.get(position).getId(), rating, comment)
                                .execute(new TaskCallback<Response>() {
                                    @Override
                                    public void deliverResponse(Response response) {
                                        rateDialog.dismiss();
                                        Toast.makeText(getContext(), "评价成功", Toast.LENGTH_SHORT).show();
                                        processList.get(position).setRating(rating);
                                        homeProcessAdapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void deliverError(VolleyError error) {
                                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                rateDialog.show(getFragmentManager(), "rate");
            }
        });

        // The listeners are registered before autoRefresh so that the refresh it starts reaches
        // onRefresh below. That call is what fires the first server load.
        ivSpeech.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void refreshFragment(RefreshType type) {
        switch (type) {
            case FROM_LOCAL:
                getDataFromDB();
                homeProcessAdapter.notifyDataSetChanged();
                break;
            case DEFAULT:
            case FROM_SERVER:
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ignores a second load-more while one is running. A load-more while a refresh or search
        // is pending is dropped, since its offset belongs to the old list.
        if (isLoadmore) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishLoadMore();
            return;
        }
        isLoadmore = true;
        launchProcessTask(processList.size(), keyword);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isRefresh) {
            return;
        }
        if (isLoadmore) {
            isLoadmore = false;
        }
        isRefresh = true;
        launchProcessTask(0, keyword);
        // Only the doing list counts unread items. unRead is zeroed until the unread request
        // returns a fresh total.
        if (doing) {
            unRead = 0;
            launchUnreadTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recordHandler == null) {
            recordHandler = RecordHandler.getInstance(mContext);
        }
    }

    /**
     * Appends each entity with a display time chosen as sort, else update, else create. For
     * example, sort=0, update=0 and create=5000 uses 5000, while sort=0 and update=7000 uses 7000.
     * It then shows the empty-state layout when the whole list, not just this page, is empty.
     */
    private void formatData(Response<ProcessPo> response) {
        for (ProcessPo entity : response.getEntities()) {
            long timeStamp = entity.getSort();
            if (timeStamp == 0) {
                if (entity.getUpdate() == 0) {
                    timeStamp = entity.getCreate();
                } else {
                    timeStamp = entity.getUpdate();
                }
            }
            String time = Tool.formatBetweenTime(mContext.getResources(), timeStamp);
            entity.setUpdateFormatTime(time);
            processList.add(entity);
        }
        if (processList.size() == 0) {
            cs_ll.setVisibility(View.VISIBLE);
            rvProcess.setVisibility(View.GONE);
        } else {
            cs_ll.setVisibility(View.GONE);
            rvProcess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the search bar between visible and gone.
     */
    public void updateRelativeSearch() {
        if (relativeSearch.getVisibility() == View.VISIBLE) {
            relativeSearch.setVisibility(View.GONE);
        } else {
            relativeSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Search-icon and keyboard search share the same steps: hide the keyboard, store the
        // keyword, and request offset 0 as a refresh.
        switch (v.getId()) {
            case R.id.img_search: {
                //隐藏软键盘
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                keyword = editSearch.getText().toString();
                isRefresh = true;
                launchProcessTask(0, keyword);
            }
            break;
            case R.id.img_speech: {
                // A new speech dialog is built on each tap. Only a finished, non-empty result
                // fills the search box and starts a search with that text.
                speechDialog = new SpeechRecDialog();
                speechDialog.setOnRecListener(new SpeechRecDialog.OnRecListener() {
                    @Override
                    public void onRec(String words, boolean isFinish) {
                        if (isFinish && !TextUtils.isEmpty(words)) {
                            editSearch.setText(words);
                            editSearch.setSelection(words.length());
                            keyword = editSearch.getText().toString();
                            isRefresh = true;
                            launchProcessTask(0, keyword);
                        }
                    }
                });
                speechDialog.show(getChildFragmentManager(), "speech");
            }
            break;
        }
    }

    @Override
    public void deliverResponse(Response<ProcessPo> response) {
        if (response.getErrno() == 9999) {
            showToast(response.getError());
        }
        getProcessesTask = null;
        if (isRefresh) {
            // A refresh, search or voice result replaces the list. A load-more page is appended to
            // it.
            processList.clear();
        }
        if (response.getEntities() != null) {
            formatData(response);
        }
        homeProcessAdapter.notifyDataSetChanged();
        // Load-more is switched on whenever the server total exceeds what is loaded. For example,
        // total 45 with 20 items loaded enables it.
        if (response.getTotal() > processList.size()) {
            refreshLayout.setEnableLoadMore(true);
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
            isRefresh = false;
            if (response.getTotal() > processList.size()) {
                refreshLayout.setEnableLoadMore(true);
            }
            // Only first-page results are cached, as the whole raw response. getDataFromDB parses
            // this same JSON on the next start.
            String content = Global.gson.toJson(response);
            recordHandler.updateOneRecord(doing ? "DB_DOING_CACHE" : "DB_DONE_CACHE", content, Global.getUserId());

            // Unlike formatData, this checks only this reply's entities, so an empty search result
            // shows the empty-state layout.
            if (response.getEntities() == null || response.getEntities().size() == 0) {
                cs_ll.setVisibility(View.VISIBLE);
                rvProcess.setVisibility(View.GONE);
            } else {
                cs_ll.setVisibility(View.GONE);
                rvProcess.setVisibility(View.VISIBLE);
            }
            Tool.getNowDateTimeFormatM();
        }
        // For example, total 45 with 45 loaded ends with "no more data" and disables further
        // loads, while 40 loaded just ends this load-more.
        if (isLoadmore) {
            isLoadmore = false;
            if (response.getTotal() <= processList.size()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        getProcessesTask = null;
        if (isRefresh) {
            refreshLayout.finishRefresh(false);
            isRefresh = false;
        }
        if (isLoadmore) {
            refreshLayout.finishLoadMore(false);
            isLoadmore = false;
        }

        showToast(R.string.net_error);
    }

    /**
     * Cancels any earlier list request before starting a new one, so the refresh and load-more
     * paths share one request slot. The offset is the number of items already loaded, or 0 for a
     * fresh list.
     */
    private void launchProcessTask(int offset, String keyword) {
        if (getProcessesTask != null) {
            getProcessesTask.cancel();
        }
        getProcessesTask = new GetProcessesTask(doing, offset, keyword, Global.getOrder());
        getProcessesTask.execute(this);
    }

    /**
     * Uses the no-argument GetProcessesTask and reads only the reply's total as the unread count.
     * Errors are ignored, which leaves unRead at the 0 set by onRefresh.
     */
    private void launchUnreadTask() {
        if (getUnreadTask != null) {
            getUnreadTask.cancel();
        }
        getUnreadTask = new GetProcessesTask();
        getUnreadTask.execute(new TaskCallback<Response<ProcessPo>>() {
            @Override
            public void deliverResponse(Response<ProcessPo> response) {
                // Sends the count to listeners of "MSG_UPDATE_DOING_COUNT" and tells the parent
                // whether the unread marker should show.
                if (doing) {
                    unRead = response.getTotal();
                    Intent intent = new Intent();
                    intent.setAction("MSG_UPDATE_DOING_COUNT");
                    intent.putExtra("count", response.getTotal());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    ProcessFragment pf = (ProcessFragment) getParentFragment();
                    if (pf != null) {
                        pf.updateCCUnread(response.getTotal() > 0);
                    }
                }
            }

            @Override
            public void deliverError(VolleyError error) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getProcessesTask != null) {
            getProcessesTask.cancel();
        }
        if (getUnreadTask != null) {
            getUnreadTask.cancel();
        }

    }
}
