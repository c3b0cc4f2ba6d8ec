/*
 * Shows one workflow document: its title, a link to the full-text PDF and its completed log steps.
 * For a pending task it also shows an action form that can be submitted. onCreate picks the mode
 * from the intent extras. A TaskPo runs the editable path, which loads the PDF URL, the form and
 * the logs in parallel. Without one, setupDone runs the read-only path from a ProcessPo, which
 * loads only the PDF URL and the logs. The form callback builds the selection rows and stores the
 * choices in fields. The submit handlers read those fields to build an OADocResult. The PDF URL is
 * cached per document id in Global.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lxj.xpopup.XPopup;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocAction;
import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocDestination;
import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocForm;
import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocLog;
import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocResult;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetOADocFormTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetOADocLogsTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetOADocPdfTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.SubmitOADocFormTask;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both entry points for submitting, the toolbar text and the options menu item, check the same two
 * guards first. unsupported blocks submission. A null actions view means the form has not arrived
 * yet. Both then build the same OADocResult from the selection fields.
 */
public class OADocViewAct extends BaseActivity {

    /**
     * Only set on the editable path; when it is null, processPo supplies the id and name instead.
     */
    private TaskPo taskPo;
    private ProcessPo processPo;
    /**
     * The numeric instance id with leading zeros removed. It is the key for every network task and
     * for the cached PDF URL.
     */
    private String docId;
    /**
     * Stays null until the cache or GetOADocPdfTask supplies a URL. Title-row clicks are ignored
     * until then.
     */
    private String pdfUrl;

    private View txtViewFullText;
    private View progressFullText;
    private LinearLayout logsView;

    /**
     * Set only when the form response contains actions. A non-null value therefore signals to the
     * submit handlers that the form has loaded.
     */
    private TextView actions;
    private EditText comment;
    private TextView openViews;
    private LinearLayout llDestination;
    private TextView destinations;
    private ActionBar toolbar;
    private TextView tvSubmit;

    /**
     * Preselected as the first action when the form arrives and replaced from the bottom-list
     * popup. Only its name is copied into the submitted action.
     */
    private OADocAction selectedAction;
    /**
     * Null when the selected action offers no destinations or is the completing action. Otherwise
     * it holds one of that action's destinations, and it is sent as a single-element list.
     */
    private OADocDestination selectedDestination;
    /**
     * Sent only when the open-view row was built, that is when openViews is non-null. The popup
     * stores position + 1, so the three choices map to 1, 2 and 3.
     */
    private int selectedOpenViewId = 1;    //1: 主动公开, 2: 依申请公开, 3: 不予公开

    /**
     * checkItems and checkedItems are parallel arrays of equal length, created together in the
     * form callback. Both stay null when the form has no check items, and that null tells
     * submission to omit them.
     */
    private String checkItems[];
    private boolean checkedItems[];

    private GetOADocPdfTask getOADocPdfTask;
    private GetOADocLogsTask getOADocLogsTask;
    private GetOADocFormTask getOADocFormTask;
    /**
     * Set when the form has the unsupported style marker or no actions. The submit handlers then
     * show an error instead of submitting.
     */
    private boolean unsupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oadoc_view);

        // With no TaskPo extra the activity falls back to the read-only document view and skips
        // the form entirely.
        taskPo = (TaskPo) getIntent().getSerializableExtra("TaskPo");
        if (taskPo == null) {
            processPo = (ProcessPo) getIntent().getSerializableExtra("ProcessPo");
            setupDone();
            return;
        }

        // doc id is the part after the last '-' with leading zeros stripped
        String id = taskPo.getId();
        // When the id has no '-', lastIndexOf returns -1 and the whole id is used. For example,
        // "x-000123" gives instanceId "000123", and the loop below skips three zeros to give docId
        // "123".
        String instanceId = id.substring(id.lastIndexOf('-') + 1);
        int i = 0;
        while (instanceId.charAt(i) == '0')
            ++i;
        docId = instanceId.substring(i);

        setTitle(R.string.oa_process_title);

        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(taskPo.getProcess().getName());
        TextView txtTaskName = (TextView) findViewById(R.id.txtTaskName);
        txtTaskName.setText(taskPo.getName());
        TextView txtAssignTime = (TextView) findViewById(R.id.txtAssignTime);
        // The 1000l literal makes the multiplication long, so a seconds value becomes milliseconds
        // without int overflow before formatting.
        txtAssignTime.setText(Tool.getFormatDateM(1000l * taskPo.getAssignTime()));

        txtViewFullText = findViewById(R.id.txtViewFullText);
        progressFullText = findViewById(R.id.progressFullText);
        tvSubmit = findViewById(R.id.tv_toolbar_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unsupported is checked first. An unsupported form can still have returned before
                // actions was set, so the actions check alone would show the wrong message.
                if (unsupported) {
                    // Show error message dialog;
                    AlertDialog.Builder builder = new AlertDialog.Builder(OADocViewAct.this);
                    builder.setMessage(R.string.oa_unsupported_step);
                    builder.show();
                } else if (actions == null) {
                    // Show warning;
                    AlertDialog.Builder builder = new AlertDialog.Builder(OADocViewAct.this);
                    builder.setMessage(R.string.oa_form_loading);
                    builder.show();
                } else {
                    CommonDialog commonDialog = CommonDialog.newInstance("提交", "确认继续？").setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                        @Override
                        public void onConfirm() {
                            // A fresh OADocAction is built instead of sending selectedAction. It
                            // carries only the name, a single-destination flag and at most one
                            // destination, not the full list the server offered.
                            OADocResult result = new OADocResult();
                            OADocAction selected = selectedAction;
                            OADocAction action = new OADocAction();
                            action.setName(selected.getName());
                            action.setMultiDestination(false);
                            action.setDestinations((selectedDestination == null) ? new ArrayList<>()
                                    : Arrays.asList(selectedDestination));
                            result.setAction(action);
                            // comment is created in the same form branch that sets actions, so it
                            // exists whenever this confirm path is reachable.
                            result.setComment(comment.getText().toString());
                            if (openViews != null) {
                                result.setOpenViewId(selectedOpenViewId);
                            }
                            if (checkItems != null) {
                                List<String> lines = new ArrayList<>();
                                // Only the ticked entries are sent. For example, with items [A, B,
                                // C] and flags [true, false, true], the list is [A, C]. With
                                // nothing ticked, an empty list is sent rather than none.
                                for (int i = 0; i < checkItems.length; ++i) {
                                    if (checkedItems[i]) {
                                        lines.add(checkItems[i]);
                                    }
                                }
                                result.setCheckItems(lines);
                            }

                            SubmitOADocFormTask task = new SubmitOADocFormTask(docId, result);
                            final ProgressDialog dialog = ProgressDialog.show(OADocViewAct.this, "",  getResources().getString(R.string.oa_submiting_msg), true);
                            task.execute(new TaskCallback<Response>() {
                                @Override
                                public void deliverResponse(Response response) {
                                    // On success the cached PDF URL for this document is dropped.
                                    // A local MSG_TODO_CHANGED broadcast is sent and the activity
                                    // closes. On failure the dialog closes and the form stays
                                    // editable for a retry.
                                    dialog.dismiss();
                                    showToast(R.string.oa_submit_success_msg);
                                    Global.deleteOADocPdfUrl(docId);

                                    // let upper levels know to update todo list
                                    Intent intent = new Intent();
                                    intent.setAction("MSG_TODO_CHANGED");
                                    LocalBroadcastManager.getInstance(OADocViewAct.this).sendBroadcast(intent);
                                    OADocViewAct.this.finish();
                                }

                                @Override
                                public void deliverError(VolleyError error) {
                                    dialog.dismiss();
                                    showToast(R.string.oa_submit_failed_msg);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    commonDialog.show(getSupportFragmentManager(), "submit");
                }
            }
        });
        findViewById(R.id.titleRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full text opens only after a URL is known. While the PDF task is running,
                // taps do nothing.
                if (pdfUrl != null) {
                    Intent intent = new Intent(getApplicationContext(), PdfViewAct.class);
                    intent.putExtra("docId", docId);
                    intent.putExtra("docTitle", taskPo.getProcess().getName());
                    intent.putExtra("docUrl", pdfUrl);
                    startActivity(intent);
                }
            }
        });
        logsView = (LinearLayout) findViewById(R.id.logsViews);

        // Any earlier PDF task is cancelled before its reference is replaced, so only the newest
        // callback updates the views.
        if (getOADocPdfTask != null) {
            getOADocPdfTask.cancel();
        }
        // A cached URL skips the network call and shows the full-text link at once. Otherwise a
        // spinner replaces the link until the task answers.
        pdfUrl = Global.getOADocPdfUrl(docId);
        if (pdfUrl == null) {
            progressFullText.setVisibility(View.VISIBLE);
            txtViewFullText.setVisibility(View.INVISIBLE);

            getOADocPdfTask = new GetOADocPdfTask(docId);
            getOADocPdfTask.execute(new TaskCallback<Response<String>>() {
                @Override
                public void deliverResponse(Response<String> response) {
                    // Only the first entity is used as the URL. It is cached under docId so later
                    // openings of the same document skip the request.
                    pdfUrl = response.getEntities().get(0);
                    Global.setOADocPdfUrl(docId, pdfUrl);
                    progressFullText.setVisibility(View.INVISIBLE);
                    txtViewFullText.setVisibility(View.VISIBLE);
                }

                @Override
                public void deliverError(VolleyError error) {
                    // On failure the spinner stays visible and pdfUrl stays null, so the title row
                    // remains inert.
                    showToast(R.string.oa_fulltext_failed);
                }
            });
        } else {
            progressFullText.setVisibility(View.INVISIBLE);
            txtViewFullText.setVisibility(View.VISIBLE);
        }

        if (getOADocFormTask != null) {
            getOADocFormTask.cancel();
        }
        getOADocFormTask = new GetOADocFormTask(docId);
        getOADocFormTask.execute(new TaskCallback<Response<OADocForm>>() {

            @Override
            public void deliverResponse(Response<OADocForm> response) {
                // The form is taken as the first entity. Its rows are appended to the container in
                // a fixed order: action, open view, check items, comment, destination.
                OADocForm form = response.getEntities().get(0);

                ViewGroup container = (ViewGroup) findViewById(R.id.form);
                container.setVisibility(View.VISIBLE);

                TextView txt = (TextView) findViewById(R.id.formTitle);
                txt.setText(form.getTitle());

                // Returning here leaves actions null and sets unsupported. Both submit handlers
                // show the unsupported message, and no selection rows are built.
                if ("不支持界面".equals(form.getStyle()) || form.getActions() == null || form.getActions().isEmpty()) {
                    showToast(R.string.oa_unsupported_step);
                    unsupported = true;
                    return;
                }
                tvSubmit.setEnabled(true);
                List<OADocAction> actions = form.getActions();
                // This check always passes after the early return above. The first action is
                // preselected so a submission always has an action, even if the popup is never
                // opened.
                if (actions != null && actions.size() > 0) {
                    View view = View.inflate(OADocViewAct.this, R.layout.oadoc_operation_row, null);
                    container.addView(view);

                    TextView title = (TextView) view.findViewById(R.id.operationTitle);
                    title.setText(R.string.oa_action_title);
                    OADocViewAct.this.actions = (TextView) view.findViewById(R.id.operationSpinner);
                    OADocViewAct.this.actions.setVisibility(View.VISIBLE);

                    String[] items = new String[actions.size()];
                    for (int i = 0; i < actions.size(); ++i) {
                        items[i] = actions.get(i).getName();
                    }
                    // The popup lists action names by index. The position guard ignores any index
                    // outside the list, and each valid pick refreshes the destination row.
                    OADocViewAct.this.actions.setOnClickListener(view12 -> {
                        new XPopup.Builder(OADocViewAct.this).asBottomList(null, items, (position, text) -> {
                            if (position < actions.size()) {
                                selectedAction = actions.get(position);
                                OADocViewAct.this.actions.setText(text);
                                // updateDestination needs llDestination and destinations, which
                                // are created further down in this callback. A popup pick can only
                                // happen after the callback has finished, so those views exist by
                                // then.
                                updateDestination();
                            }
                        }).show();
                    });
                    selectedAction = actions.get(0);
                    OADocViewAct.this.actions.setText(actions.get(0).getName());
                }

                int openViewId = form.getOpenViewId();
                // A value of 0 or less means the form has no open-view choice. openViews then
                // stays null and the id is left out of the result.
                if (openViewId > 0) {
                    View view = View.inflate(OADocViewAct.this, R.layout.oadoc_operation_row, null);
                    container.addView(view);

                    TextView title = (TextView) view.findViewById(R.id.operationTitle);
                    title.setText(R.string.oa_openview_title);
                    openViews = (TextView) view.findViewById(R.id.operationSpinner);
                    openViews.setVisibility(View.VISIBLE);
                    openViews.setOnClickListener(view1 -> {
                        new XPopup.Builder(OADocViewAct.this).asBottomList(null, new String[] {"主动公开", "依申请公开", "不予公开"},
                                (position, text) -> {
                                    if (position < 3) {
                                        OADocViewAct.this.openViews.setText(text);
                                        selectedOpenViewId = position + 1;
                                    }
                                }).show();
                    });
                    selectedOpenViewId = openViewId;
                    // The server value is shown through the openview_array resource at index
                    // openViewId - 1, so value 2 shows entry 1. The value must lie within that
                    // array's length.
                    openViews.setText(getResources().getStringArray(R.array.openview_array)[
                            openViewId - 1]);
                }

                final List<String> checkItems = form.getCheckItems();
                if (checkItems != null && checkItems.size() > 0) {
                    // The list is copied into an array, and a matching all-false flag array is
                    // created. Every item therefore starts unticked.
                    OADocViewAct.this.checkItems = checkItems.toArray(new String[checkItems.size()]);
                    OADocViewAct.this.checkedItems = new boolean[checkItems.size()];
                    View view = View.inflate(OADocViewAct.this, R.layout.oadoc_operation_row, null);
                    container.addView(view);

                    final TextView title = (TextView) view.findViewById(R.id.operationTitle);
                    title.setText(R.string.oa_check_items_to_select);
                    final View more = view.findViewById(R.id.operationMore);
                    more.setVisibility(View.VISIBLE);
                    final TextView moreValues = (TextView) view.findViewById(R.id.operationMoreValues);
                    moreValues.setVisibility(View.VISIBLE);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OADocViewAct.this);
                            builder.setTitle(R.string.oa_check_items_to_select);
                            // The dialog edits checkedItems in place, so reopening it shows the
                            // earlier ticks. Each toggle rebuilds the summary from scratch. For
                            // example, ticking A and C gives "A, C", and the title switches to the
                            // selected wording.
                            builder.setMultiChoiceItems(OADocViewAct.this.checkItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    checkedItems[which] = isChecked;
                                    StringBuilder value = new StringBuilder();
                                    for (int i = 0; i < OADocViewAct.this.checkItems.length; ++i) {
                                        if (checkedItems[i]) {
                                            if (value.length() > 0)
                                                value.append(", ");
                                            value.append(OADocViewAct.this.checkItems[i]);
                                        }
                                    }
                                    // When everything is unticked the summary is empty and the
                                    // title reverts to the prompt wording.
                                    title.setText(value.length() > 0 ? R.string.oa_check_items_selected : R.string.oa_check_items_to_select);
                                    moreValues.setText(value.toString());
                                }
                            });
                            builder.setPositiveButton(R.string.oa_continue, null);
                            builder.show();
                        }
                    });
                }

                if (actions != null && actions.size() > 0) {
                    View view = View.inflate(OADocViewAct.this, R.layout.oadoc_operation_row, null);
                    container.addView(view);

                    // The comment box and the destination row are added last, after the optional
                    // rows, so they sit at the bottom of the form.
                    comment = (EditText) view.findViewById(R.id.operationEditText);
                    comment.setHint(R.string.oa_comment_hint);
                    comment.setVisibility(View.VISIBLE);

                    llDestination = (LinearLayout) View.inflate(OADocViewAct.this, R.layout.oadoc_operation_row, null);
                    container.addView(llDestination);

                    TextView title = (TextView) llDestination.findViewById(R.id.operationTitle);
                    title.setText(R.string.oa_destination_title);
                    destinations = (TextView) llDestination.findViewById(R.id.operationSpinner);
                    destinations.setVisibility(View.VISIBLE);

                    // This call fills the destination row for the preselected first action, and
                    // hides it if that action has no destinations.
                    updateDestination();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                // On failure actions stays null, so any submit attempt keeps showing the
                // form-loading message.
                showToast(R.string.oa_get_form_failed);
            }
        });

        if (getOADocLogsTask != null) {
            getOADocLogsTask.cancel();
        }
        getOADocLogsTask = new GetOADocLogsTask(docId);
        getOADocLogsTask.execute(new TaskCallback<Response<OADocLog>>() {

            @Override
            public void deliverResponse(Response<OADocLog> response) {
                List<OADocLog> logs = response.getEntities();
                // first and last are the indices of the earliest and latest entries not marked
                // UnCompleted. Both stay -1 when every entry is UnCompleted, and then no rows are
                // added.
                int first = -1, last = -1;
                for (int j = 0; j < logs.size(); ++j) {
                    if (!"UnCompleted".equals(logs.get(j).getStatus())) {
                        if (first < 0) first = j;
                        last = j;
                    }
                }
                for (int i = 0; i < logs.size(); ++i) {
                    OADocLog oaDocLog = logs.get(i);
                    // For example, statuses [Done, UnCompleted, Done, Done] give first = 0 and
                    // last = 3. The rows then read 3, 2, 0 from top to bottom. Row 0 at the bottom
                    // loses its lower line, and row 3 at the top loses its upper line.
                    if ("UnCompleted".equals(oaDocLog.getStatus())) {    // filter
                        continue;
                    }
                    View view = View.inflate(OADocViewAct.this, R.layout.oa_log_item, null);
                    TextView txtActionTime = (TextView) view.findViewById(R.id.txtActionTime);
                    txtActionTime.setText(Tool.getFormatDateM(oaDocLog.getFinishTime()));
                    OADocDestination dest = oaDocLog.getDestination();
                    // Without a destination name, the user field keeps whatever the layout
                    // provides.
                    if (dest != null && dest.getName() != null) {
                        TextView txtActionUser = (TextView) view.findViewById(R.id.txtActionUser);
                        txtActionUser.setText(dest.getName());
                    }
                    TextView txtTaskName = (TextView) view.findViewById(R.id.txtTaskName);
                    txtTaskName.setText(oaDocLog.getActionName());

                    // Each row is inserted at index 0, so the first log ends up at the bottom. The
                    // connector line is hidden below the first shown entry and above the last one.
                    if (i == first) {
                        view.findViewById(R.id.line_bottom).setVisibility(View.GONE);
                    }
                    // With a single shown entry, first equals last, so that row loses both
                    // connector lines.
                    if (i == last) {
                        view.findViewById(R.id.line_top).setVisibility(View.GONE);
                    }
                    logsView.addView(view, 0);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(R.string.oa_get_log_failed);
            }
        });
    }

    //from processPo
    private void setupDone () {
        String id = processPo.getId();
        String instanceId = id.substring(id.lastIndexOf('-') + 1);
        int i = 0;
        while (instanceId.charAt(i) == '0')
            ++i;
        docId = instanceId.substring(i);

        setTitle("公文详情");

        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(processPo.getName());
        TextView txtTaskName = findViewById(R.id.txtTaskName);
        // There is no task here, so the task name and assign-time rows are hidden instead of
        // filled.
        txtTaskName.setVisibility(View.GONE);
        TextView txtAssignTime = findViewById(R.id.txtAssignTime);
        txtAssignTime.setVisibility(View.GONE);

        txtViewFullText = findViewById(R.id.txtViewFullText);
        progressFullText = findViewById(R.id.progressFullText);

        findViewById(R.id.titleRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF view receives processPo's name as its title, because taskPo is null on
                // this path.
                if (pdfUrl != null) {
                    Intent intent = new Intent(getApplicationContext(), PdfViewAct.class);
                    intent.putExtra("docId", docId);
                    intent.putExtra("docTitle", processPo.getName());
                    intent.putExtra("docUrl", pdfUrl);
                    startActivity(intent);
                }
            }
        });
        logsView = findViewById(R.id.logsViews);

        if (getOADocPdfTask != null) {
            getOADocPdfTask.cancel();
        }
        // The PDF URL goes through the same per-docId cache as the task path, so a URL fetched on
        // either path serves the other.
        pdfUrl = Global.getOADocPdfUrl(docId);
        if (pdfUrl == null) {
            progressFullText.setVisibility(View.VISIBLE);
            txtViewFullText.setVisibility(View.INVISIBLE);

            getOADocPdfTask = new GetOADocPdfTask(docId);
            getOADocPdfTask.execute(new TaskCallback<Response<String>>() {
                @Override
                public void deliverResponse(Response<String> response) {
                    pdfUrl = response.getEntities().get(0);
                    Global.setOADocPdfUrl(docId, pdfUrl);
                    progressFullText.setVisibility(View.INVISIBLE);
                    txtViewFullText.setVisibility(View.VISIBLE);
                }

                @Override
                public void deliverError(VolleyError error) {
                    showToast(R.string.oa_fulltext_failed);
                }
            });
        } else {
            progressFullText.setVisibility(View.INVISIBLE);
            txtViewFullText.setVisibility(View.VISIBLE);
        }

        if (getOADocLogsTask != null) {
            getOADocLogsTask.cancel();
        }
        getOADocLogsTask = new GetOADocLogsTask(docId);
        getOADocLogsTask.execute(new TaskCallback<Response<OADocLog>>() {

            @Override
            public void deliverResponse(Response<OADocLog> response) {
                List<OADocLog> logs = response.getEntities();
                // The logs are rendered exactly as on the task path. UnCompleted entries are
                // skipped, rows are prepended, and the connector lines are trimmed at the first
                // and last shown entries.
                int first = -1, last = -1;
                for (int j = 0; j < logs.size(); ++j) {
                    if (!"UnCompleted".equals(logs.get(j).getStatus())) {
                        if (first < 0) first = j;
                        last = j;
                    }
                }
                for (int i = 0; i < logs.size(); ++i) {
                    OADocLog oaDocLog = logs.get(i);
                    if ("UnCompleted".equals(oaDocLog.getStatus())) {    // filter
                        continue;
                    }
                    View view = View.inflate(OADocViewAct.this, R.layout.oa_log_item, null);
                    TextView txtActionTime = (TextView) view.findViewById(R.id.txtActionTime);
                    txtActionTime.setText(Tool.getFormatDateM(oaDocLog.getFinishTime()));
                    OADocDestination dest = oaDocLog.getDestination();
                    if (dest != null && dest.getName() != null) {
                        TextView txtActionUser = (TextView) view.findViewById(R.id.txtActionUser);
                        txtActionUser.setText(dest.getName());
                    }
                    TextView txtTaskName = (TextView) view.findViewById(R.id.txtTaskName);
                    txtTaskName.setText(oaDocLog.getActionName());

                    if (i == first) {
                        view.findViewById(R.id.line_bottom).setVisibility(View.GONE);
                    }
                    if (i == last) {
                        view.findViewById(R.id.line_top).setVisibility(View.GONE);
                    }
                    logsView.addView(view, 0);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(R.string.oa_get_log_failed);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three fetch tasks are cancelled when the activity is destroyed. The submission task
        // is not stored in a field, so it is not part of this.
        if (getOADocLogsTask != null) {
            getOADocLogsTask.cancel();
        }
        if (getOADocFormTask != null) {
            getOADocFormTask.cancel();
        }
        if (getOADocPdfTask != null) {
            getOADocPdfTask.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_submit:
                // The checks and the result-building here mirror the toolbar handler. This entry
                // point asks for confirmation with a standard AlertDialog rather than
                // CommonDialog.
                if (unsupported) {
                    // Show error message dialog;
                    AlertDialog.Builder builder = new AlertDialog.Builder(OADocViewAct.this);
                    builder.setMessage(R.string.oa_unsupported_step);
                    builder.show();
                } else if (actions == null) {
                    // Show warning;
                    AlertDialog.Builder builder = new AlertDialog.Builder(OADocViewAct.this);
                    builder.setMessage(R.string.oa_form_loading);
                    builder.show();
                } else {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(R.string.oa_submit_title)
                            .setMessage(R.string.oa_submit_msg)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    OADocResult result = new OADocResult();
                                    OADocAction selected = selectedAction;
                                    OADocAction action = new OADocAction();
                                    action.setName(selected.getName());
                                    action.setMultiDestination(false);
                                    action.setDestinations((selectedDestination == null) ? new ArrayList<>()
                                            : Arrays.asList(selectedDestination));
                                    result.setAction(action);
                                    result.setComment(comment.getText().toString());
                                    if (openViews != null) {
                                        result.setOpenViewId(selectedOpenViewId);
                                    }
                                    if (checkItems != null) {
                                        List<String> lines = new ArrayList<>();
                                        for (int i = 0; i < checkItems.length; ++i) {
                                            if (checkedItems[i]) {
                                                lines.add(checkItems[i]);
                                            }
                                        }
                                        result.setCheckItems(lines);
                                    }

                                    SubmitOADocFormTask task = new SubmitOADocFormTask(docId, result);
                                    final ProgressDialog dialog = ProgressDialog.show(OADocViewAct.this, "",  getResources().getString(R.string.oa_submiting_msg), true);
                                    task.execute(new TaskCallback<Response>() {
                                        @Override
                                        public void deliverResponse(Response response) {
                                            dialog.dismiss();
                                            showToast(R.string.oa_submit_success_msg);
                                            Global.deleteOADocPdfUrl(docId);

                                            // let upper levels know to update todo list
                                            Intent intent = new Intent();
                                            intent.setAction("MSG_TODO_CHANGED");
                                            LocalBroadcastManager.getInstance(OADocViewAct.this).sendBroadcast(intent);
                                            OADocViewAct.this.finish();
                                        }

                                        @Override
                                        public void deliverError(VolleyError error) {
                                            dialog.dismiss();
                                            showToast(R.string.oa_submit_failed_msg);
                                        }
                                    });
                                }})
                            .setNegativeButton(R.string.cancel, null).show();
                }
                // Returning true marks the submit item as handled. Any other item goes to the
                // superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the destination row for the current selectedAction. It needs llDestination and
     * destinations to exist, and they are created only in the form callback. It is called once
     * there and after each action pick.
     */
    private void updateDestination () {
        List<OADocDestination> destinationData = selectedAction.getDestinations();
        // The array is sized 0 when there are no destinations. It is filled only in the branch
        // that shows the row.
        final String[] items = new String[destinationData == null ? 0 : destinationData.size()];
        if (destinationData == null || destinationData.isEmpty()) {
            llDestination.setVisibility(View.GONE);
            selectedDestination = null;
        } else {
            // This action name hides the row and clears the destination even when the action lists
            // destinations. It then submits with an empty destination list.
            if("完成公文".equals(selectedAction.getName())) {
                llDestination.setVisibility(View.GONE);
                selectedDestination = null;
                return;
            }
            for (int i = 0; i < destinationData.size(); ++i) {
                items[i] = destinationData.get(i).getName();
            }
            // The listener captures this action's destination list. Re-registering on each call
            // replaces the previous action's listener, so the popup always matches the current
            // action.
            this.destinations.setOnClickListener(view -> new XPopup.Builder(this).asBottomList(null, items,
                    (position, name) -> {
                if (position < destinationData.size()) {
                    this.destinations.setText(name);
                    selectedDestination = destinationData.get(position);
                }
            }).show());
            // The first destination is preselected, so switching actions never leaves a
            // destination from the previous action selected.
            selectedDestination = destinationData.get(0);
            destinations.setText(selectedDestination.getName());
            llDestination.setVisibility(View.VISIBLE);
        }
    }
}
