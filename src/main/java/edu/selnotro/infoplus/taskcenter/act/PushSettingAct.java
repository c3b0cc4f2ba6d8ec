/*
 * Lets the user turn message push and push detail on or off, keeping local preferences and a
 * server copy in step. onCreate first sets both switches from SharedPreferences, with push also
 * requiring system notifications to be enabled. It then fetches the server values, and only after
 * that attaches listeners that send each change with UpdatePushInfoTask. Turning push on while
 * system notifications are off shows OpenNotificationDialog instead of sending. The detail row is
 * visible only while push is on, and both switch states are saved back to preferences in
 * onDestroy.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.PushInfoResponse;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetPushInfoTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.UpdatePushInfoTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.NotificationUtil;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.widget.OpenNotificationDialog;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;
import edu.selnotro.json.Response;

/**
 * 消息推送设置页面
 */
public class PushSettingAct extends BaseActivity {

    /**
     * Default shared preferences. They are read in onCreate to set the first switch states and
     * written in onDestroy.
     */
    private SharedPreferences sp;

    private RelativeLayout rlPush;

    private RelativeLayout rlDetail;

    private SwitchButton sbPush;

    private SwitchButton sbDetail;

    private View split;

    private GetPushInfoTask getPushInfoTask;

    private UpdatePushInfoTask updateTask;

    /**
     * Each flag has its own task, so a new detail update cancels only an older detail update and
     * never a push update.
     */
    private UpdatePushInfoTask updateDetailTask;

    /**
     * Created once with the activity and reused each time showNotificationDialog runs.
     */
    private OpenNotificationDialog dialog = new OpenNotificationDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.open_push));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        rlPush = findViewById(R.id.rl_open_push);
        rlDetail = findViewById(R.id.rl_show_detail);
        sbPush = findViewById(R.id.sb_open_push);
        sbDetail = findViewById(R.id.sb_show_detail);
        split = findViewById(R.id.split_view);
        // The dialog cannot be dismissed without choosing a button, so either onConfirm or
        // onCancel always runs.
        dialog.setCancelable(false);
        dialog.setOnClickButtonListener(new OpenNotificationDialog.OnClickButtonListener() {
            @Override
            public void onConfirm() {
                //确定打开推送后通知后台
                updatePushInfo("Y", null);
            }

            @Override
            public void onCancel() {
                // Unchecks the push switch that opened the dialog, because notifications stayed
                // off.
                if (sbPush.isChecked()) {
                    sbPush.setChecked(false);
                }
            }
        });
        //先用本地保存的状态初始化
        boolean isPush = sp.getBoolean(Preferences.PUSH.getKey(), true);
        // Push starts checked only if the saved value (true when unset) is true and system
        // notifications are allowed. For example, saved true with notifications off gives an
        // unchecked switch.
        boolean isNoticeOpen = NotificationUtil.checkNotification(this);
        sbPush.setChecked(isPush && isNoticeOpen);
        sbDetail.setChecked(sp.getBoolean(Preferences.PUSH_DETAIL.getKey(), false));
        if (sbPush.isChecked()) {
            showDetail(true);
        } else {
            showDetail(false);
        }
        rlPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the switch, the same as tapping the switch
                // itself.
                sbPush.toggle();
            }
        });
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sbDetail.toggle();
            }
        });

        // Runs after the local state is applied, so server values, when they arrive, overwrite it.
        getPushInfoTask();
    }

    private void showNotificationDialog() {
        dialog.show(getSupportFragmentManager(), "notification");
    }

    /**
     * 获取推送信息
     */
    private void getPushInfoTask() {
        // Cancels a previous fetch so only the newest one can deliver.
        if (getPushInfoTask != null) {
            getPushInfoTask.cancel();
        }
        getPushInfoTask = new GetPushInfoTask();
        getPushInfoTask.execute(new TaskCallback<PushInfoResponse>() {
            @Override
            public void deliverResponse(PushInfoResponse response) {
                if (response != null && response.getEntity() != null) {
                    // The server values are applied before the listeners are attached. This stops
                    // these setChecked calls from sending updates straight back. Listeners are
                    // attached after every response, or on error.
                    sbPush.setChecked("Y".equals(response.getEntity().getIsAllowMessage()));
                    sbDetail.setChecked("Y".equals(response.getEntity().getIsPushDetail()));
                }
                initSbListener();
            }

            @Override
            public void deliverError(VolleyError error) {
                initSbListener();
            }
        });
    }

    /**
     * 更新推送信息
     */
    private void updatePushInfo(String isAllowMessage, String isPushDetail) {
        // Only the latest update for each flag is kept in flight. Each call sends one flag and
        // passes null for the other. The results are ignored.
        boolean isPushFlag = isAllowMessage != null;
        // A null isAllowMessage marks a detail update. For example, updatePushInfo(null, "Y")
        // gives isPushFlag false, so updateDetailTask is cancelled and replaced.
        UpdatePushInfoTask pending = isPushFlag ? updateTask : updateDetailTask;
        if (pending != null) {
            pending.cancel();
        }
        // The update is sent for the account from Global.getUserAccount together with the two flag
        // values.
        UpdatePushInfoTask task = new UpdatePushInfoTask(Global.getUserAccount(), isAllowMessage, isPushDetail);
        if (isPushFlag) {
            updateTask = task;
        } else {
            updateDetailTask = task;
        }
        task.execute(new TaskCallback<Response>() {
            @Override
            public void deliverResponse(Response response) {

            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    /**
     * 初始化按钮监听
     */
    private void initSbListener() {
        // Checking push with system notifications off opens the dialog and sends nothing. With
        // notifications on it sends "Y" and shows the detail row. Unchecking sends "N" and hides
        // the detail row.
        sbPush.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean checked) {
                if (checked) {
                    if (!NotificationUtil.checkNotification(PushSettingAct.this)) {
                        showNotificationDialog();
                    } else {
                        //通知后台
                        updatePushInfo("Y", null);
                        showDetail(true);
                    }
                } else {
                    //通知后台
                    updatePushInfo("N", null);
                    showDetail(false);
                }
            }
        });

        sbDetail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sd, boolean checked) {
                //通知后台
                updatePushInfo(null, checked ? "Y" : "N");
            }
        });
    }

    /**
     * The detail row and its divider are always shown or hidden together.
     */
    private void showDetail(boolean show) {
        if (show) {
            rlDetail.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
        } else {
            rlDetail.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate and on return from system settings. If notifications are now
        // off, push is unchecked; if they are on and push is checked, the detail row is shown
        // again.
        if (!NotificationUtil.checkNotification(this)) {
            sbPush.setChecked(false);
        } else {
            if (sbPush.isChecked()) {
                showDetail(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the final switch states so the next onCreate starts from them. apply() writes
        // asynchronously.
        sp.edit().putBoolean(Preferences.PUSH.getKey(), sbPush.isChecked()).apply();
        sp.edit().putBoolean(Preferences.PUSH_DETAIL.getKey(), sbDetail.isChecked()).apply();
        // Drops the references to the tasks without cancelling them.
        getPushInfoTask = null;
        updateTask = null;
        updateDetailTask = null;
    }
}
