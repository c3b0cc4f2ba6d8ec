/*
 * Shows one workflow process, passed in as a serialized ProcessPo extra, as a header plus a
 * vertical history of its tasks. The header shows the name, update time and entry id, and a line
 * whose colour depends on the process status. Tapping the header opens the process in WebViewAct
 * or OADocViewAct. Task rows are built by showTasks, either straight from the passed-in task list
 * or after GetProcessDetailTask fetches the detail and this activity, as its callback, receives it
 * in deliverResponse. The getProcessDetailTask field holds the request while it is in flight; it
 * is cleared on response or error and cancelled in onDestroy.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProcessDetailTask;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.json.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/*
流程详情
 */
public class ProcessDetailAct extends BaseActivity implements TaskCallback<Response<ProcessPo>> {

    private TextView txtEntryId;
    private View clickLine;
    private TextView txtInstanceName;
    private TextView txtUpdateTime;
    private LinearLayout bottomAll;
    private ConstraintLayout clTop;
    private ActionBar toolbar;

    /**
     * 流程信息
     */
    private ProcessPo processPo;

    /**
     * 查询流程详情
     */
    private GetProcessDetailTask getProcessDetailTask;

    /**
     * setContentView must run before the findViewById calls. If reading the extra throws, the
     * exception is only printed and processPo keeps its previous value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //noinspection deprecation
            processPo = (ProcessPo) getIntent().getSerializableExtra("ProcessPo");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_process_detail);
        setTitle(R.string.activity_process_detail_title);
        clTop = findViewById(R.id.cl_top);
        txtInstanceName = findViewById(R.id.title1);
        txtUpdateTime = findViewById(R.id.text_updateTime);
        txtEntryId = findViewById(R.id.text_entryId);
        clickLine = findViewById(R.id.click_line);
        bottomAll = findViewById(R.id.bottom_all);
        // Chooses where to open the process. OA processes whose id has one of the two prefixes,
        // and all non-OA processes, open their URI in WebViewAct with the process name. Other OA
        // processes pass the whole ProcessPo to OADocViewAct. An empty or null URI shows a toast
        // and opens nothing.
        View.OnClickListener openClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the literal means a null tag simply falls to the non-OA
                // branch.
                if ("OA".equals(processPo.getTags())) {
                    String id = processPo.getId();
                    if (id.startsWith("01000000-") || id.startsWith("011000000-")) {
                        String uri = processPo.getUri();
                        if (TextUtils.isEmpty(uri)) {
                            showToast(R.string.uri_error);
                            return;
                        }
                        Intent intent = new Intent(ProcessDetailAct.this, WebViewAct.class);
                        intent.putExtra("URI", uri);
                        intent.putExtra("NAME", processPo.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ProcessDetailAct.this, OADocViewAct.class);
                        intent.putExtra("ProcessPo", processPo);
                        startActivity(intent);
                    }
                } else {
                    String uri = processPo.getUri();
                    if (TextUtils.isEmpty(uri)) {
                        showToast(R.string.uri_error);
                        return;
                    }
                    Intent intent = new Intent(ProcessDetailAct.this, WebViewAct.class);
                    intent.putExtra("URI", uri);
                    intent.putExtra("NAME", processPo.getName());
                    startActivity(intent);
                }
            }
        };
        clTop.setOnClickListener(openClickListener);
        AppPo appPo = processPo.getApp();
        if (appPo != null && TextUtils.isEmpty(appPo.getIcon())) {
            try {
                String iconUrl = "https://forms.example/infoplus/file/enterprise/ENTERPRISE_ID/icon/"
                        + URLEncoder.encode(appPo.getName(), "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // The row container is made visible here, so rows appended later by showTasks are shown.
        bottomAll.setVisibility(View.VISIBLE);
        txtInstanceName.setText(processPo.getName());
        txtUpdateTime.setText(processPo.getUpdateFormatTime());

        String entryId = processPo.getEntry();
        // TextUtils.isEmpty is true for both null and "", so either one removes the entry id view
        // from the layout.
        if (TextUtils.isEmpty(entryId)) {
            txtEntryId.setVisibility(View.GONE);
        } else {
            txtEntryId.setText(entryId);
        }
        // A status other than these three leaves the line at its layout default.
        switch (processPo.getStatus()) {
            case "done":
                //已结束
                clickLine.setBackgroundColor(Color.parseColor("#65A619"));
                break;

            case "killed":
                //已终止
                clickLine.setBackgroundColor(Color.parseColor("#E76034"));
                break;

            case "doing":
                //进行中
                clickLine.setBackgroundColor(Color.parseColor("#0057C3"));
                break;
        }

        // Cancels any earlier request so that only one detail fetch is ever in flight.
        if (getProcessDetailTask != null) {
            getProcessDetailTask.cancel();
        }

        // A non-null list, even an empty one, is drawn directly. Only a null list triggers a fetch
        // by id and system, whose result arrives in deliverResponse.
        List<TaskPo> taskList = processPo.getTasks();
        if (taskList != null) {
            showTasks(processPo);
        } else {
            getProcessDetailTask = new GetProcessDetailTask(processPo.getId(), processPo.getSystem());
            getProcessDetailTask.execute(this);
        }
    }

    /**
     * 展示流程的任务列表
     */
    private void showTasks(ProcessPo processPo) {
        // Appends one inflated row to bottomAll for each task that has no withdraw target. The
        // connecting lines are trimmed at both ends: the first drawn row loses its top line, and
        // after the loop the last drawn row loses its bottom line.
        TaskPo taskPo;
        View view;
        TextView txtUser;
        TextView txtTime;
        TextView txtName;
        TextView txtAction;
        ImageView ivStatus;
        View lineTop;
        View lineBottom;
        View lastLineBottom = null;
        boolean first = true;
        for (int i = 0; i < processPo.getTasks().size(); i++) {
            taskPo = processPo.getTasks().get(i);
            // Withdrawn tasks get no row. The first and last checks below count drawn rows only.
            if (taskPo.getWithdrawTo() != null) {
                continue;
            }
            // Both times are multiplied by 1000 before formatting. The long literal makes the
            // product long, so a value such as 1700000000 becomes 1700000000000 and does not
            // overflow int.
            taskPo.setActionFormatTime(Tool.getFormatDateS(taskPo.getActionTime() * 1000L));
            taskPo.setAssignFormatTime(Tool.getFormatDateS(taskPo.getAssignTime() * 1000L));
            view = View.inflate(this, R.layout.workflow_history_item, null);
            txtName = view.findViewById(R.id.text_taskName);
            txtName.setText(taskPo.getName());
            txtAction = view.findViewById(R.id.text_actionName);
            txtUser = view.findViewById(R.id.text_user);
            txtTime = view.findViewById(R.id.text_time);
            ivStatus = view.findViewById(R.id.iv_status);
            lineTop = view.findViewById(R.id.iv_dash_line_top);
            lineBottom = view.findViewById(R.id.iv_dash_line_bottom);
            // Pending tasks (status 1) show the assignee, the assign time and a pending label.
            // Every other status shows the acting user, the action time and the action name.
            if (taskPo.getStatus() == 1) {
                //待处理
                if (taskPo.getAssignUser() != null) {
                    String user = taskPo.getAssignUser().getName();
                    // Any user name containing "Hidden" is shown as the generic related-user
                    // label.
                    if (user.contains("Hidden")) {
                        user = getString(R.string.related_user);
                    }
                    txtUser.setText(user);
                } else {
                    txtUser.setVisibility(View.GONE);
                }
                txtTime.setText(taskPo.getAssignFormatTime());
                txtAction.setText(R.string.actionPending);
                txtAction.setTextColor(Color.parseColor("#B535C0"));
                ivStatus.setImageResource(R.drawable.ic_svg_doing_purple);
            } else {
                if (taskPo.getActionUser() != null) {
                    String user = taskPo.getActionUser().getName();
                    if (user.contains("Hidden")) {
                        user = getString(R.string.related_user);
                    }
                    txtUser.setText(user);
                } else {
                    txtUser.setVisibility(View.GONE);
                }
                txtTime.setText(taskPo.getActionFormatTime());
                // When the action name is null, the action view keeps its layout text and colour.
                if (taskPo.getActionName() != null) {
                    txtAction.setText(taskPo.getActionName());
                    txtAction.setTextColor(Color.parseColor("#5A9218"));
                }
                ivStatus.setImageResource(R.drawable.ic_svg_done_green);
            }
            // This applies only to the first drawn row. If the process was killed, that row's
            // label and icon become the terminate ones, whatever the task's own status.
            if (first) {
                first = false;
                lineTop.setVisibility(View.GONE);
                if ("killed".equals(processPo.getStatus())) {
                    //流程已终止
                    txtAction.setTextColor(Color.parseColor("#FC1925"));
                    txtAction.setText(getString(R.string.terminate));
                    ivStatus.setImageResource(R.drawable.ic_svg_stop);
                }
            }
            // Keeps the bottom line of the most recent drawn row. When no row is drawn it stays
            // null and nothing is hidden.
            lastLineBottom = lineBottom;
            bottomAll.addView(view);
        }
        //最后一条隐藏底部竖线
        if (lastLineBottom != null) {
            lastLineBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a detail request that is still in flight when the activity is destroyed.
        if (getProcessDetailTask != null) {
            getProcessDetailTask.cancel();
        }
    }

    @Override
    public void deliverResponse(Response<ProcessPo> response) {
        // The request has finished, so the field is cleared; a later cancel then has no finished
        // task to act on.
        getProcessDetailTask = null;
        // An empty entity list draws no rows. Otherwise only the first entity is used, and a null
        // task list on it also draws nothing.
        if (response.getEntities().isEmpty()) {
            return;
        }
        // The fetched process is kept in a local variable only. The field, the header and the
        // click handler still use the process passed in the Intent.
        ProcessPo processPo = response.getEntities().get(0);
        List<TaskPo> taskList = processPo.getTasks();
        if (taskList != null) {
            //展示列表
            showTasks(processPo);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        getProcessDetailTask = null;
        // The server message is shown unless it is empty or mentions UnknownHostException; in
        // those cases the generic network error string is shown.
        if (!TextUtils.isEmpty(error.getMessage()) &&
                !error.getMessage().contains("UnknownHostException")) {
            showToast(error.getMessage());
        } else {
            showToast(R.string.net_error);
        }
    }
}
