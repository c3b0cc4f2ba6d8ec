package edu.selnotro.infoplus.taskcenter.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.frag.BaseFragment;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.OADocViewAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.adapter.HomeTodoAdapter;
import edu.selnotro.infoplus.taskcenter.entity.FilterItem;
import edu.selnotro.infoplus.taskcenter.net.entity.OwnerPo;
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetTodoTask;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.widget.CustomRefreshHeader;
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TodoFrag extends BaseFragment implements View.OnClickListener,
                TaskCallback<Response<TaskPo>> , OnRefreshListener {

    public static final int PAGE_ALL = 0;
    public static final int PAGE_MY = 1;

    private LinearLayout cs_ll;
    private EditText editSearch;
    private ImageView ivSpeech;
    private SpeechRecDialog speechDialog;
    private LinearLayout llSort;
    private TextView tvSort;
    private boolean timeOrdered;

    private int pageIndex;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The list object given to HomeTodoAdapter; it is only cleared, filled or reversed in place,
     * so notifyDataSetChanged is enough to show changes.
     */
    private List<TaskPo> todoList;
    private ArrayList<TaskPo> allTodoList=new ArrayList<>();
    private HomeTodoAdapter homeTodoAdapter;
    /**
     * Trimmed, lower-cased search text; empty means every task in allTodoList is shown.
     */
    private String keyword="";

    private boolean hasFristRefresh;
    /**
     * A single tag name; null or empty turns tag filtering off in isFilter.
     */
    private String filter;

    private RelativeLayout relativeSearch;

    //自定义分割线
    private RecyclerView.ItemDecoration itemDecoration=new RecyclerView.ItemDecoration() {
        int mSpace = SizeUtils.dp2px(10);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Only the first item gets a top gap, and every item gets a bottom gap, so two
            // neighbouring cards are 10dp apart rather than 20dp.
            if(parent.getChildAdapterPosition(view)==0){
                outRect.top=mSpace;
            }
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.home_todo_frag, container, false);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_todo);
        refreshLayout=(SmartRefreshLayout)mContentView.findViewById(R.id.srl);
        cs_ll=(LinearLayout) mContentView.findViewById(R.id.cs_ll);
        editSearch=mContentView.findViewById(R.id.edit_search);
        ivSpeech=mContentView.findViewById(R.id.iv_speech);
        llSort=mContentView.findViewById(R.id.llSort);
        tvSort=mContentView.findViewById(R.id.tvSort);
        return mContentView;
    }

    @Override
    public void beforeInitView() {
        pageIndex = 0;
        hasFristRefresh = false;
        todoList = new ArrayList<>();
        filter=null;
        getDataFromDB();
    }

    private void getDataFromDB(){
        if(this.todoList==null){
            this.todoList=new ArrayList<TaskPo>();
        }else{
            this.todoList.clear();
        }
        // Reads the record under the same key and user id that deliverResponse writes, so this is
        // the last server response stored for this user.
        Record record = RecordHandler.getInstance(mContext).readOneRecord(
                "DB_TODO_CACHE",
                Global.getUserId());
        if(record != null && !TextUtils.isEmpty(record.content)){
            Log.d(TAG ,"Got todo data from cache");
            Response<TaskPo> recordResp = Global.gson.fromJson(
                    record.content,
                    new TypeToken<Response<TaskPo>>() {}.getType());
            if(recordResp.getEntities() != null){
                formatData(recordResp);
            }
        }
    }


    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
    }

    @Override
    public void setViewStatus() {
        homeTodoAdapter = new HomeTodoAdapter(todoList);
        recyclerView.setAdapter(homeTodoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(itemDecoration);

        homeTodoAdapter.setOnItemClickListener(new HomeTodoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                TaskPo task = todoList.get(position);
                // A task whose click flag is false is opened; one whose flag is true only has the
                // flag toggled and the list redrawn.
                if(!task.isClick()){
                    ProcessPo process = task.getProcess();
                    if(process == null) {
                        showToast(R.string.uri_error);
                        return;
                    }

                    String tags = process.getTags();
                    String uuId =task.getId();
                    // OA-tagged tasks whose id starts with neither prefix open in the native OA
                    // viewer; every other task needs a URI and opens in a web container.
                    if("OA".equals(tags)
                            && !uuId.startsWith("01000000-")
                            && !uuId.startsWith("011000000-")){
                        Intent intent = new Intent(getActivityContext(), OADocViewAct.class);
                        intent.putExtra("TaskPo",task);
                        getActivityContext().startActivity(intent);

                        return;
                    }

                    String uri = task.getUri();
                    if(TextUtils.isEmpty(uri)){
                        showToast(R.string.uri_error);
                        return;
                    }

                    // Finance URLs go to the Cordova container and all others to the plain web
                    // view; both get the same URI and process name extras.
                    boolean isFinance = Global.isFinanceUrl(uri);
                    Intent intent = new Intent(getActivityContext(),
                            isFinance ? CordovaViewAct.class: WebViewAct.class);

                    // Put the uri of the form to be loaded to the web view.
                    intent.putExtra("URI", uri);
                    // getProcess() is non-null here because the null case returned earlier.
                    intent.putExtra("NAME", task.getProcess().getName());
                    getActivityContext().startActivity(intent);
                }else{
                    //当item点击时改变状态
                    task.setClick(!task.isClick());
                    // The flag was true, so toggling leaves it false and the next tap on this item
                    // opens the task.
                    homeTodoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        //文本搜索
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so each keystroke refilters
                // from scratch.
                keyword=editSearch.getText().toString().trim().toLowerCase();
                // Until data has arrived, typing changes only keyword; formatData applies it when
                // the list is next built.
                if(allTodoList!=null && !allTodoList.isEmpty()){
                    todoList.clear();
                    if(!TextUtils.isEmpty(keyword)){
                        for (TaskPo po:allTodoList) {
                            // With a keyword set, tasks without a process are left out; the match
                            // is a lower-case substring of the process name.
                            if(po.getProcess() != null
                                    && po.getProcess().getName().toLowerCase().contains(keyword)){
                                todoList.add(po);
                            }
                        }
                    }else{
                        todoList.addAll(allTodoList);
                    }

                    if(timeOrdered){
                        // The rebuild starts from server order, so reversal is applied again:
                        // allTodoList [A, B, C] with an empty keyword and timeOrdered true gives
                        // [C, B, A].
                        Collections.reverse(todoList);
                    }

                    homeTodoAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //语音搜索
        ivSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap; confirmed, non-empty text is put in the search
                // box, which fires the TextWatcher above, so voice search filters the same way as
                // typing.
                speechDialog=new SpeechRecDialog();
                speechDialog.setOnRecListener(new SpeechRecDialog.OnRecListener() {
                    @Override
                    public void onRec(String text,boolean confirm) {
                        if(confirm && !TextUtils.isEmpty(text)){
                            editSearch.setText(text);
                            // Moves the cursor to the end of the inserted text.
                            editSearch.setSelection(text.length());
                        }
                    }
                });
                speechDialog.show(getChildFragmentManager(),"speech");
            }
        });

        //排序
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reversing the current list flips the order without refiltering: [A, B, C]
                // becomes [C, B, A] and the label reads asc_order; a second tap restores [A, B, C]
                // and desc_order.
                timeOrdered=!timeOrdered;
                if(timeOrdered){
                    tvSort.setText(R.string.asc_order);
                    tvSort.setSelected(true);
                }else{
                    tvSort.setText(R.string.desc_order);
                    tvSort.setSelected(false);
                }

                Collections.reverse(todoList);
                homeTodoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshFragment(RefreshType type) {
        // FROM_LOCAL reloads the cache, FROM_SERVER starts a fetch, and DEFAULT only records that
        // a first refresh happened.
        switch (type){
            case DEFAULT:
                if(!this.hasFristRefresh) {
                    this.hasFristRefresh = true;
                }
                break;
            case FROM_LOCAL:
                getDataFromDB();
                // Needs homeTodoAdapter, so this case is valid only after setViewStatus has run.
                this.homeTodoAdapter.notifyDataSetChanged();
                break;
            case FROM_SERVER:
                loadTodos();
                break;
        }
    }

    @Override
    public Context getContext() {
        // Returns the context held by BaseFragment instead of the fragment's host lookup; the
        // refresh header and preference reads use it.
        return mContext;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadTodos();
    }

    private GetTodoTask getTodoTask;
    private void loadTodos(){

        // Keeps at most one request referenced: an earlier one still pending is cancelled before a
        // new one starts.
        if(getTodoTask != null) {
            getTodoTask.cancel();
        }

        getTodoTask = new GetTodoTask();
        // This fragment is the callback, so results come back through deliverResponse or
        // deliverError.
        getTodoTask.execute(this);
    }

    /**
     * Returns true when the task should be dropped. With filter "OA", tags "HR, OA" split into
     * "HR" and " OA"; the trimmed " OA" matches, so the task is kept. A task without a process or
     * tags is dropped, and an empty filter keeps everything.
     */
    private boolean isFilter(TaskPo task){

        if(!TextUtils.isEmpty(filter)){
            ProcessPo process = task.getProcess();
            if(process == null){
                return true;
            }
            String tag = process.getTags();
            if(tag == null){
                return true;
            }
            String[] tags = tag.split(",");
            for(String kv:tags){
                if(filter.equals(kv.trim())){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void formatData(Response<TaskPo> response){
        // The broadcast count is the raw number of entities, taken before tag filtering and
        // search, unlike the count passed to the parent in deliverResponse.
        Intent intent = new Intent();
        intent.setAction("MSG_UPDATE_TODO_COUNT");
        intent.putExtra("count", response.getEntities().size());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        this.allTodoList.clear();
        List<TaskPo> myTaskPoll = new ArrayList<TaskPo>();
        String userId = Global.getUserId();
        // headId follows each task's place in the response, dropped tasks included, so the third
        // entity gets 2 even if the second was filtered out.
        int seq=0;
        for(TaskPo task:response.getEntities()){
            // getResources needs the fragment to be attached to its host.
            task.setAssignFormatTime(Tool.formatBetweenTime(this.getResources(),
                    task.getAssignTime()));
            task.setHeadId(seq++);
            if(isFilter(task)){
                continue;
            }
            ProcessPo process = task.getProcess();
            OwnerPo owner = process == null ? null : process.getOwner();
            if(owner != null && userId.equals(owner.getId())){
                myTaskPoll.add(task);
            }

            this.allTodoList.add(task);
        }

        this.todoList.clear();

        if(!TextUtils.isEmpty(keyword)){
            for (TaskPo po:allTodoList) {
                if(po.getProcess() != null
                        && po.getProcess().getName().toLowerCase().contains(keyword)){
                    todoList.add(po);
                }
            }
        }else{
            todoList.addAll(allTodoList);
        }

        if(timeOrdered){
            Collections.reverse(todoList);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        // Only stores the tag; it takes effect at the next formatData, from a cache read or a
        // server response.
        this.filter=filter;
    }

    /**
     * Collects every non-empty trimmed tag in the response into a set of FilterItem objects, each
     * built with the tag as both arguments; tasks without a process or tags add nothing.
     */
    public Set<FilterItem> getFilterItems(Response<TaskPo> response){

        Set<FilterItem> filterSet = new HashSet<FilterItem>();
        for(TaskPo task:response.getEntities()) {
            ProcessPo process = task.getProcess();
            if(process == null){
                continue;
            }
            String tag = process.getTags();
            if (tag == null) {
                continue;
            }
            String[] tags = tag.split(",");
            for(String kv:tags) {
                kv = kv.trim();
                if (TextUtils.isEmpty(kv)) {
                    continue;
                }
                FilterItem fi = new FilterItem(kv, kv);
                filterSet.add(fi);
            }
        }
        return filterSet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the todo list whenever the fragment resumes.
        loadTodos();
    }

    @Override
    public void deliverResponse(Response<TaskPo> response) {

        // Ends the pull-to-refresh animation as a success; it runs even when the fetch began from
        // onResume.
        if(refreshLayout != null){
            refreshLayout.finishRefresh(true);
        }
        // The task has finished, so dropping it stops the next loadTodos from cancelling it.
        this.getTodoTask = null;
        // Cleared even when entities are null, so such a response shows the empty state.
        this.todoList.clear();
        if(response.getEntities() != null) {
            formatData(response);
        }

        this.homeTodoAdapter.notifyDataSetChanged();

        // Caches the whole response, including its error fields, for getDataFromDB to read back.
        String respJson = Global.gson.toJson(response);
        RecordHandler.getInstance(mContext).updateOneRecord(
                "DB_TODO_CACHE",
                respJson,
                Global.getUserId());

        // The error text is shown only when errno is 9999 and the SHOW_TODO_ERROR preference is
        // on; it defaults to false.
        if(response.getErrno() == 9999) {
            SharedPreferences msp = PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean showTodoError = msp.getBoolean(Preferences.SHOW_TODO_ERROR.getKey(), false);
            if(showTodoError) {
                showToast(response.getError());
            }
        }

        // The empty-state layout takes the list's place when nothing is left after filtering and
        // search.
        if(todoList.size()==0){
            cs_ll.setVisibility(View.VISIBLE);
            if(recyclerView!=null){
                recyclerView.setVisibility(View.GONE);
            }
        }else{
            cs_ll.setVisibility(View.GONE);
            if(recyclerView!=null){
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        // The cast assumes any parent fragment is a ProcessFragment; it is given the number of
        // tasks now visible.
        ProcessFragment processFragment=(ProcessFragment)getParentFragment();
        if(processFragment!=null){
            processFragment.updateTodoNumber(todoList.size());
        }
    }


    @Override
    public void deliverError(VolleyError error) {

        // Marks the refresh as failed; the list and cache are left as they were, so earlier data
        // stays on screen.
        if(refreshLayout != null){
            refreshLayout.finishRefresh(false);
        }
        this.getTodoTask = null;
        showToast(R.string.net_error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request and drops it when the view goes, so no response is delivered
        // to this fragment's released views.
        if(getTodoTask != null){
            this.getTodoTask.cancel();
            getTodoTask = null;
        }
    }
}
