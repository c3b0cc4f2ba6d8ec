/*
 * Shows one of four settings pages, chosen by an intent extra. Most switches are backed by the
 * default SharedPreferences, and the push-notification switches are also synced with the server.
 * onCreate reads the page type and binds the views. initView then hides the sections that do not
 * belong to that page, loads stored values into the switches and attaches click and change
 * listeners. Row clicks toggle a switch, open a web page or another screen, or show the sort-order
 * dialog. The push switches get their listeners only after the server fetch answers, and onDestroy
 * writes switch states back to preferences according to the page type.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.AESUtil;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.entity.PushInfoResponse;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetPushInfoTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.UpdatePushInfoTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.NotificationUtil;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.StringUtil;
import edu.selnotro.infoplus.taskcenter.widget.OpenNotificationDialog;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;
import edu.selnotro.json.Response;

public class SettingsAct extends BaseActivity implements View.OnClickListener {

    /**
     * Its value is compared against the four SETTING_TYPE_ constants in initView, onResume and
     * onDestroy; a value matching none of them leaves the layout's default visibility in place.
     */
    public static final String KEY_SETTING_TYPE = "setting_type"; // 进入设置的类型

    public static final String SETTING_TYPE_PERSONAL = "setting_type_personal";  // 个人化设置
    public static final String SETTING_TYPE_NOTIFY = "setting_type_notify";      // 推送通知设置
    public static final String SETTING_TYPE_SECURITY = "setting_type_security";  // 账号与安全设置
    public static final String SETTING_TYPE_DEVELOPER = "setting_type_developer";   // 开发者选项


    public static final String KEY_PUSH_DOT = "push_dot";
    /**
     * Preference flag for the developer page: when false, the beta row is hidden and a stored beta
     * connection is switched off.
     */
    public static final String KEY_OPEN_BETA = "open_beta";

    /**
     * Parallel to values: items[i] is the label shown for the stored order value values[i].
     * indexOf maps a stored value back to its index, so both arrays must keep the same length and
     * order.
     */
    private final String[] items = {"更新时间", "办理时间", "智能排序"};
    private final String[] values = {"update", "action", "auto"};

    private String type;

    private Toolbar toolbar;
    private SharedPreferences sp;

    private LinearLayout llPersonal, llSecurity;
    private RelativeLayout rlTodo, rlDone, rlPwd, rlPhone, rlMail, rlTotp, rlFinger, rlTest, rlFont;
    private RelativeLayout rlPushOpen, rlPushDetail;
    private TextView tvDoneSet, tvPhone, tvMail;
    private TextView tvFinger, tvFingerHint;
    private SwitchButton sbTodo, sbFinger, sbTest;
    private SwitchButton sbPushOpen, sbPushDetail;

    private LinearLayout llNotify;

    private RelativeLayout rlTodoError;
    private SwitchButton sbTodoError;

    private GetPushInfoTask getPushInfoTask;
    private UpdatePushInfoTask updateTask;
    private UpdatePushInfoTask updateDetailTask;

    /**
     * Created once per activity and configured only on the notify page. Its confirm button sends
     * "Y" to the server, and its cancel button unchecks the push switch.
     */
    private OpenNotificationDialog dialog = new OpenNotificationDialog();

    private ActivityResultLauncher<Intent> changePwdLauncher;
    private ActivityResultLauncher<Intent> refreshProfileLauncher;

    /**
     * Set when the password page returns RESULT_OK and cleared in onResume, so the re-login prompt
     * shows once after returning from that page.
     */
    private boolean mShowLogout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        setTitle(R.string.activity_settings_title);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            type = getIntent().getStringExtra(KEY_SETTING_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initViewId must run before initView, because initView dereferences every view field.
        initViewId();
        initView();

        // The callback only sets a flag, and onResume shows the prompt; result callbacks are
        // delivered before the activity resumes.
        changePwdLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mShowLogout = true;
                    }
                }
        );

        // Used by the phone and mail pages: on RESULT_OK the profile is fetched again so the
        // masked phone and mail texts reflect the change.
        refreshProfileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        refreshProfile();
                    }
                }
        );
    }

    private void initView() {

        switch (type) {
            case SETTING_TYPE_PERSONAL:
                setTitle("个性化设置");
                llPersonal.setVisibility(View.VISIBLE);
                llNotify.setVisibility(View.GONE);
                llSecurity.setVisibility(View.GONE);
                rlTest.setVisibility(View.GONE);
                rlTodoError.setVisibility(View.GONE);
                break;
            case SETTING_TYPE_NOTIFY:
                setTitle(getLocalizedString(R.string.push_setting));
                llPersonal.setVisibility(View.GONE);
                llNotify.setVisibility(View.VISIBLE);
                llSecurity.setVisibility(View.GONE);
                rlTest.setVisibility(View.GONE);
                rlTodoError.setVisibility(View.GONE);

                // Not cancelable, so the user must press one of the two buttons. Cancel unchecks
                // sbPushOpen so the switch does not stay on while system notifications are off.
                dialog.setCancelable(false);
                dialog.setOnClickButtonListener(new OpenNotificationDialog.OnClickButtonListener() {
                    @Override
                    public void onConfirm() {
                        updatePushInfo("Y", null);
                    }

                    @Override
                    public void onCancel() {
                        if (sbPushOpen.isChecked()) {
                            sbPushOpen.setChecked(false);
                        }
                    }
                });

                // The switch starts on only when both the stored preference (default true) and the
                // system notification setting are on. For example, stored true with notifications
                // blocked gives off and a hidden detail row. Server values fetched next may
                // overwrite both switches.
                boolean isPush = sp.getBoolean(Preferences.PUSH.getKey(), true);
                boolean notificationEnabled = NotificationUtil.checkNotification(this);

                sbPushOpen.setChecked(isPush && notificationEnabled);
                sbPushDetail.setChecked(sp.getBoolean(Preferences.PUSH_DETAIL.getKey(), true));

                if (sbPushOpen.isChecked()) {
                    rlPushDetail.setVisibility(View.VISIBLE);
                } else {
                    rlPushDetail.setVisibility(View.GONE);
                }

                // The push switches get their change listeners only inside this task's callbacks,
                // after any server values have been applied.
                launchPushInfoTask();

                break;
            case SETTING_TYPE_SECURITY:
                setTitle(getLocalizedString(R.string.account_and_security));
                llPersonal.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);
                llSecurity.setVisibility(View.VISIBLE);
                rlTest.setVisibility(View.GONE);
                rlTodoError.setVisibility(View.GONE);

                // The cached profile is AES-decrypted and parsed only when a record with non-empty
                // content exists. Otherwise the phone and mail texts keep their layout defaults.
                // An empty field shows the not-linked label; a non-empty one is masked.
                Record record = RecordHandler.getInstance(this).readOneRecord("DB_PROFILE_CACHE", Global.getUserId());
                if (record != null && !TextUtils.isEmpty(record.content)) {
                    String profile = AESUtil.decrypt("profile", record.content);
                    ProfilePo profilePo = Global.gson.fromJson(profile, ProfilePo.class);
                    tvPhone.setText(TextUtils.isEmpty(profilePo.getMobile()) ? getLocalizedString(R.string.not_linked) : StringUtil.maskPhone(profilePo.getMobile()));
                    tvMail.setText(TextUtils.isEmpty(profilePo.getEmail()) ? getLocalizedString(R.string.not_linked) : StringUtil.maskEmail(profilePo.getEmail()));
                }

                checkFingerPrint();
                break;
            case SETTING_TYPE_DEVELOPER:
                setTitle(getLocalizedString(R.string.pref_develop_title));
                llPersonal.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);
                llSecurity.setVisibility(View.GONE);

                rlTest.setVisibility(View.VISIBLE);
                rlTodoError.setVisibility(View.VISIBLE);

                // The beta row stays visible only with KEY_OPEN_BETA set. Without it, a stored
                // beta connection is turned off both in Global and in preferences, because the
                // hidden row leaves no switch to turn it off from here.
                if (sp.getBoolean(KEY_OPEN_BETA, false)) {
                    rlTest.setVisibility(View.VISIBLE);
                } else {
                    if (sp.getBoolean(Preferences.CONNECT_BETA.getKey(), false)) {
                        Global.setBeta(false, this);
                        saveBoolean(Preferences.CONNECT_BETA.getKey(), false);
                    }
                    rlTest.setVisibility(View.GONE);
                }
                break;
        }

        // Loaded for every page type, whichever section is visible. The defaults used here match
        // the defaults used when these keys are read elsewhere in this activity.
        sbTodo.setChecked(sp.getBoolean(Preferences.SHOW_BADGER.getKey(), true));
        sbFinger.setChecked(sp.getBoolean(Preferences.FINGERPRINT.getKey(), false));
        sbTest.setChecked(sp.getBoolean(Preferences.CONNECT_BETA.getKey(), false));
        sbTodoError.setChecked(sp.getBoolean(Preferences.SHOW_TODO_ERROR.getKey(), false));

        String order = sp.getString(Preferences.ORDER.getKey(), "");
        // A missing or unknown stored value falls back to index 0 through indexOf. For example, ""
        // gives 0 and the first label, and "auto" gives 2.
        int orderIndex = indexOf(values, order);

        tvDoneSet.setText(items[orderIndex]);

        // Every row routes to onClick; rows inside GONE sections cannot receive clicks.
        rlTodo.setOnClickListener(this);
        rlDone.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlMail.setOnClickListener(this);
        rlFinger.setOnClickListener(this);
        rlTotp.setOnClickListener(this);
        rlTest.setOnClickListener(this);
        rlFont.setOnClickListener(this);
        rlPushOpen.setOnClickListener(this);
        rlPushDetail.setOnClickListener(this);
        rlTodoError.setOnClickListener(this);

        // Applies the badge change to the application object at once rather than waiting for the
        // preference write.
        sbTodo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    ((TaskCenter) getApplication()).showBadger();
                } else {
                    ((TaskCenter) getApplication()).removeBadger();
                }
            }
        });

        sbFinger.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        // Updates Global's beta flag immediately; the developer page persists the switch state in
        // onDestroy.
        sbTest.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Global.setBeta(isChecked, SettingsAct.this);
            }
        });
    }

    /**
     * Starts with all three views disabled and the "not supported" hint. Only API 23+ with
     * detected hardware and at least one enrolled fingerprint enables them. Hardware without
     * enrolled fingerprints keeps them disabled but shows the not-enrolled hint instead. Below API
     * 23 nothing changes.
     */
    private void checkFingerPrint() {

        tvFinger.setEnabled(false);
        tvFingerHint.setEnabled(false);
        sbFinger.setEnabled(false);

        tvFingerHint.setText(R.string.pref_fingerprint_device_not_support_summary);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    tvFinger.setEnabled(true);
                    tvFingerHint.setEnabled(true);
                    sbFinger.setEnabled(true);

                    tvFingerHint.setText(R.string.pref_fingerprint_summary);
                } else {
                    tvFingerHint.setText(R.string.pref_fingerprint_not_enrolled_summary);
                }
            }
        }
    }

    /**
     * Binds every view field from activity_settings, including those in sections that initView
     * later hides, so no field stays null.
     */
    private void initViewId() {
        llPersonal = findViewById(R.id.ll_personal);
        llNotify = findViewById(R.id.ll_notify);
        llSecurity = findViewById(R.id.ll_security);

        rlTodo = findViewById(R.id.rl_todo);
        rlDone = findViewById(R.id.rl_done);
        rlPwd = findViewById(R.id.rl_changePwd);

        rlPhone = findViewById(R.id.rl_changePhone);
        tvPhone = findViewById(R.id.tv_phone_number);

        rlMail = findViewById(R.id.rl_mail);
        tvMail = findViewById(R.id.tv_mail);

        rlFinger = findViewById(R.id.rl_finger);
        rlTotp = findViewById(R.id.rl_totp);
        rlTest = findViewById(R.id.rl_test);
        rlFont = findViewById(R.id.rl_fontSize);

        rlPushOpen = findViewById(R.id.rl_open_push);
        rlPushDetail = findViewById(R.id.rl_show_detail);

        tvDoneSet = findViewById(R.id.tv_done_set);
        tvFinger = findViewById(R.id.tv_finger);
        tvFingerHint = findViewById(R.id.tv_finger_hint);

        sbTodo = findViewById(R.id.sb_todo);
        sbFinger = findViewById(R.id.sb_finger);
        sbTest = findViewById(R.id.sb_test);

        sbPushOpen = findViewById(R.id.sb_open_push);
        sbPushDetail = findViewById(R.id.sb_show_detail);

        rlTodoError = findViewById(R.id.rl_show_todo_error);
        sbTodoError = findViewById(R.id.sb_show_todo_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改排序方式
            case R.id.rl_done:
                showSetDialog();
                break;

            // 修改登录密码
            case R.id.rl_changePwd:
                // Launched through changePwdLauncher so a RESULT_OK from the web page can trigger
                // the re-login prompt. The URI depends on Global.isBeta().
                changePwdLauncher.launch(new Intent(SettingsAct.this, WebViewAct.class)
                        .putExtra("URI", Global.isBeta() ? "https://account-dev.example/profile/#/account/editPassWord" : "https://account.example/profile/#/account/editPassWord")
                        .putExtra("NAME", getLocalizedString(R.string.change_pwd)));
                break;

            // 修改绑定手机号
            case R.id.rl_changePhone:
                refreshProfileLauncher.launch(new Intent(SettingsAct.this, WebViewAct.class)
                        .putExtra("URI", Global.isBeta() ? "http://10.118.1.201:8081//profile/#/account/editPhoneNumber" : "https://account.example/profile/#/account/editPhoneNumber")
                        .putExtra("NAME", getLocalizedString(R.string.change_phone_number)));
                break;

            // 修改邮箱
            case R.id.rl_mail:
                // When tvMail shows exactly the not-linked label, the route gets the _verifyType
                // suffix before launching.
                String url = Global.isBeta() ? "http://10.118.1.201:8081//profile/#/account/editEmail" : "https://account.example/profile/#/account/editEmail";
                if (getLocalizedString(R.string.not_linked).contentEquals(tvMail.getText()))
                    url = url.concat("_verifyType");
                refreshProfileLauncher.launch(new Intent(SettingsAct.this, WebViewAct.class)
                        .putExtra("URI", url)
                        .putExtra("NAME", getLocalizedString(R.string.change_mail)));
                 break;

            case R.id.rl_todo:
                // Row clicks here only toggle the switch; any further effect comes from the
                // switch's change listener or from onDestroy.
                sbTodo.toggle();
                break;

            case R.id.rl_finger:
                sbFinger.toggle();
                break;

            case R.id.rl_totp:
                startActivity(new Intent(SettingsAct.this, TotpAct.class));
                break;

            case R.id.rl_test:
                // After toggling, a local broadcast lets other screens react to the beta
                // connection change.
                sbTest.toggle();
                broadcastChanged();
                break;

            case R.id.rl_fontSize:
                startActivity(new Intent(SettingsAct.this, FontSizeAct.class));
                break;

            // 推送开关
            case R.id.rl_open_push:
                sbPushOpen.toggle();
                break;

            case R.id.rl_show_detail:
                sbPushDetail.toggle();
                break;

            case R.id.rl_show_todo_error:
                sbTodoError.toggle();
                break;
        }
    }

    /**
     * Cancels any earlier fetch first. On a response with an entity, each switch is set to whether
     * the server value equals "Y". On a null response, a missing entity or an error, the local
     * values stay. Both paths then attach the listeners.
     */
    private void launchPushInfoTask() {
        if (getPushInfoTask != null) getPushInfoTask.cancel();
        getPushInfoTask = new GetPushInfoTask();
        getPushInfoTask.execute(new TaskCallback<PushInfoResponse>() {
            @Override
            public void deliverResponse(PushInfoResponse response) {
                if (response != null && response.getEntity() != null) {
                    sbPushOpen.setChecked("Y".equals(response.getEntity().getIsAllowMessage()));
                    sbPushDetail.setChecked("Y".equals(response.getEntity().getIsPushDetail()));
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
     * Turning push on while system notifications are off shows the dialog instead of calling the
     * server, and the dialog decides between sending "Y" and unchecking. With notifications on, it
     * sends "Y" and shows the detail row. Turning it off sends "N" and hides the detail row. The
     * detail switch sends only the pushDetail field.
     */
    private void initSbListener() {
        sbPushOpen.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    if (!NotificationUtil.checkNotification(SettingsAct.this)) {
                        dialog.show(getSupportFragmentManager(), "notification");
                    } else {
                        updatePushInfo("Y", null);
                        rlPushDetail.setVisibility(View.VISIBLE);
                    }
                } else {
                    updatePushInfo("N", null);
                    rlPushDetail.setVisibility(View.GONE);
                }
            }
        });

        sbPushDetail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updatePushInfo(null, isChecked ? "Y" : "N");
            }
        });
    }

    /**
     * Each caller sets only one of the two fields and passes null for the other. A new request
     * replaces any earlier one for the same field (updateTask or updateDetailTask). Results and
     * errors are ignored, so the switch keeps its local state either way.
     */
    private void updatePushInfo(String allowMessage, String pushDetail) {
        // The field that is non-null decides which earlier task to cancel. For example,
        // updatePushInfo(null, "N") cancels only updateDetailTask, so a detail change never
        // cancels a pending allow-message change.
        UpdatePushInfoTask pending = allowMessage != null ? updateTask : updateDetailTask;
        if (pending != null) pending.cancel();

        UpdatePushInfoTask task = new UpdatePushInfoTask(
                Global.getUserAccount(),
                allowMessage,
                pushDetail
        );
        if (allowMessage != null) updateTask = task;
        else updateDetailTask = task;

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
     * Preselects the current order, using index 0 for an unknown value. Choosing an item updates
     * Global and the preference, broadcasts the change, updates the label and closes the dialog.
     */
    private void showSetDialog() {

        String order = sp.getString(Preferences.ORDER.getKey(), "");
        int orderIndex = indexOf(values, order);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FixWidthAlertDialog);
        builder.setTitle("排序方式");

        builder.setSingleChoiceItems(items, orderIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Global is set in memory and the preference is saved, so the new order applies
                // now and after a restart.
                Global.setOrder(values[which]);
                saveString(Preferences.ORDER.getKey(), values[which]);
                broadcastChanged();
                tvDoneSet.setText(items[which]);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    private GetProfileTask mGetProfileTask;

    /**
     * Cancels any earlier fetch. Only the first entity is used: it is encrypted and written back
     * to the same cache record initView reads, and then the phone and mail labels are updated. An
     * empty entity list or an error leaves the display unchanged.
     */
    private void refreshProfile() {
        if (mGetProfileTask != null) mGetProfileTask.cancel();
        mGetProfileTask = new GetProfileTask();
        mGetProfileTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                if (response.getEntities() != null && !response.getEntities().isEmpty()) {
                    ProfilePo profile = response.getEntities().get(0);
                    String content = AESUtil.encrypt("profile", Global.gson.toJson(profile));
                    RecordHandler.getInstance(SettingsAct.this).updateOneRecord("DB_PROFILE_CACHE", content, Global.getUserId());
                    tvPhone.setText(TextUtils.isEmpty(profile.getMobile()) ? getLocalizedString(R.string.not_linked) : StringUtil.maskPhone(profile.getMobile()));
                    tvMail.setText(TextUtils.isEmpty(profile.getEmail()) ? getLocalizedString(R.string.not_linked) : StringUtil.maskEmail(profile.getEmail()));
                }
            }

            @Override
            public void deliverError(VolleyError error) {
            }
        });
    }

    /**
     * Sends a local broadcast to receivers in this app process. It is used both after a beta
     * toggle and after an order change.
     */
    private void broadcastChanged() {
        Intent intent = new Intent();
        intent.setAction("MSG_CONNECT_BETA_CHANGED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Linear search that returns 0 when nothing matches, so callers can index items directly
     * without a -1 check.
     */
    private int indexOf(String[] array, String str) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i].equals(str)) return i;
        }

        return 0;
    }

    /**
     * Re-checks the system notification setting on each return, for example from the system
     * settings screen. When notifications are off, the push switch is unchecked. When they are on
     * and the switch is checked, the detail row is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SETTING_TYPE_NOTIFY.equals(type)) {
            if (!NotificationUtil.checkNotification(this)) {
                sbPushOpen.setChecked(false);
            } else {
                if (sbPushOpen.isChecked()) {
                    rlPushDetail.setVisibility(View.VISIBLE);
                }
            }
        }
        // The flag is cleared before the prompt is shown, so later resumes do not show it again.
        if (mShowLogout) {
            mShowLogout = false;
            ((TaskCenter) getApplication()).showLoginOut(getLocalizedString(R.string.hint), getLocalizedString(R.string.change_pwd_re_login));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Persists only the switches that belong to the page being closed; the personal page
        // writes nothing here because its order choice is saved as soon as it is picked.
        switch (type) {
            case SETTING_TYPE_NOTIFY:
                saveBoolean(Preferences.SHOW_BADGER.getKey(), sbTodo.isChecked());
                saveBoolean(Preferences.PUSH.getKey(), sbPushOpen.isChecked());
                saveBoolean(Preferences.PUSH_DETAIL.getKey(), sbPushDetail.isChecked());
                break;
            case SETTING_TYPE_DEVELOPER:
                // 连接测试版
                saveBoolean(Preferences.CONNECT_BETA.getKey(), sbTest.isChecked());
                // 处理异常待办显示
                saveBoolean(Preferences.SHOW_TODO_ERROR.getKey(), sbTodoError.isChecked());
                break;
            case SETTING_TYPE_SECURITY:
                // 指纹保存
                saveBoolean(Preferences.FINGERPRINT.getKey(), sbFinger.isChecked());
                break;
        }

        // Cancels the fetches whose callbacks touch views; the push update is left to finish.
        if (getPushInfoTask != null) getPushInfoTask.cancel();
        if (mGetProfileTask != null) mGetProfileTask.cancel();
        getPushInfoTask = null;
        // Only the field is cleared here, so a push update already sent still runs to completion.
        updateTask = null;
    }

    private void saveBoolean(String key, boolean b) {
        // apply() writes to disk asynchronously, while the in-memory preferences change at once
        // for later reads.
        sp.edit().putBoolean(key, b).apply();
    }

    private void saveString(String key, String str) {
        sp.edit().putString(key, str).apply();
    }
}
