/*
 * Screen for schedule reminder settings. It loads the reminder switches and mail address, the
 * user's calendars and the subscription list through separate network tasks, and sends each user
 * change straight back. onCreate wires the listeners and adapters, then fetches the setting and
 * the subscriptions once. onResume fetches the calendar list again and posts the push-hint check.
 * Each task field holds the newest request of its kind, so issuing a replacement can cancel the
 * earlier one. onDestroy removes the pending hint check and cancels the fetch tasks.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.Util;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.CalendarListAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.SubscribeListAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.RemindSetting;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SubscribeBean;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.EditRemindTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.EditSubscribeTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetCalendarListTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetRemindSettingTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetSubscribeTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.UseCalendarTask;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.widget.SubscribeHintPopup;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSettingAct extends BaseActivity implements View.OnClickListener {

    public static final String KEY_SUBSCRIBE_NEW = "key_subscribe_new";

    private CalendarListAdapter calendarAdapter;//用于日历列表的适配器
    private ArrayList<CalendarBase> listData = new ArrayList<>();//用于适配器填充的列表源数据
    private CalendarList calendarList;//原始数据

    private SubscribeListAdapter subscribeAdapter;//用于订阅列表的适配器
    private List<SubscribeBean> subscribeData = new ArrayList<>();//订阅列表
    /**
     * Read once when the activity is constructed. It is passed to both adapters and picks which
     * calendar name the subscription hint shows.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();

    /**
     * Each task field keeps the newest request of its kind, so a replacement can cancel a
     * still-pending one and onDestroy can cancel the fetches.
     */
    private EditRemindTask mEditRemindTask;
    private GetRemindSettingTask mGetRemindSettingTask;
    private GetCalendarListTask mGetCalendarListTask;
    private UseCalendarTask mUseCalendarTask;
    private GetSubscribeTask mGetSubscribeTask;
    private EditSubscribeTask mEditSubscribeTask;
    /**
     * Id of the calendar toggled last. A pending UseCalendarTask is cancelled only when the same
     * calendar is toggled again, so toggles on different calendars are not cancelled by each
     * other.
     */
    private String mUseCalendarId;
    /**
     * Source of the subscription toggled last. It plays the same role for EditSubscribeTask that
     * mUseCalendarId plays for UseCalendarTask.
     */
    private String mEditSubscribeSource;
    /**
     * Shows or hides the push-hint row from the stored push preference. It is built in onCreate
     * and posted from onResume.
     */
    private Runnable actionHint;

    private RelativeLayout rlAppPushHint;
    private RelativeLayout rlPush;
    private RelativeLayout rlMail;
    private RelativeLayout rlCalendar;
    private RelativeLayout rlSubscribe;
    private LinearLayout llMailAddress;
    private SwitchButton sbPush;
    private SwitchButton sbMail;
    private EditText etMailAddress;
    private TextView tvConfirm;
    private TextView tvCalendarHead;
    private ImageView ivCalendarMark;
    private RecyclerView rvCalendar;
    private TextView tvSubscribeHead;
    private ImageView ivSubscribeMark;
    private RecyclerView rvSubscribe;
    private TextView tvAdd;
    private TextView tvPcHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_setting);
        setTitle(getString(R.string.schedule_manage_setting));
        initViewId();
        rlAppPushHint.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        rlMail.setOnClickListener(this);
        rlCalendar.setOnClickListener(this);
        rlSubscribe.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAdd.setOnClickListener(this);

        sbPush.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Any push change saves the whole setting: both switches and the mail field.
                updateSetting();
            }
        });
        sbMail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The address row follows the mail switch before the save is sent.
                llMailAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                updateSetting();
            }
        });
        etMailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The confirm button's text is a two-state flag that onClick reads. Focusing
                    // the field while it reads "change" moves it to "confirm", so the next tap
                    // validates and saves instead of entering edit mode again.
                    if (getString(R.string.change).contentEquals(tvConfirm.getText())) {
                        tvConfirm.setText(R.string.confirm);
                    }
                }
            }
        });
        // The adapter starts with listData, the same list object that updateListData clears and
        // refills.
        calendarAdapter = new CalendarListAdapter(listData, true);
        calendarAdapter.setOnItemClickListener(new CalendarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBase data) {
                Intent intent = new Intent(ScheduleSettingAct.this, CalendarDetailAct.class);
                //告知是查看还是新建，并传入日历内容数据
                intent.putExtra("KEY_TYPE", 0);
                // Type 0 comes with an existing calendar; the add button sends type 1 with no
                // calendar.
                intent.putExtra("KEY_CALENDAR", data);
                startActivity(intent);
            }

            @Override
            public void onItemInUseChecked(View view, CalendarBase data, boolean checked) {
                // The in-use checkbox of a row is sent to the server as it is toggled.
                useCalendar(data, checked);
            }
        });
        calendarAdapter.setChinese(isChinese);
        rvCalendar.setLayoutManager(new LinearLayoutManager(this));
        rvCalendar.setAdapter(calendarAdapter);

        subscribeAdapter = new SubscribeListAdapter(subscribeData);
        subscribeAdapter.setOnSubscribeListener(new SubscribeListAdapter.OnSubscribeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                // The position indexes subscribeData, which getSubscribeData replaces and hands to
                // the adapter, so adapter rows and list positions stay aligned.
                editSubscribe(subscribeData.get(position).getSource(), isChecked);
            }

            @Override
            public void onHintClicked(View view, int position) {
                // The calendar name sits in quotes between two string resources. The English name
                // is used when the language is not Chinese.
                String content = getString(R.string.display_in_calendar_1) +
                        "“" + (isChinese ? subscribeData.get(position).getCalendar() : subscribeData.get(position).getCalendarEn()) + "”" +
                        getString(R.string.display_in_calendar_2);
                SubscribeHintPopup popup = new SubscribeHintPopup(view.getContext(), content);
                // This TextView is never shown. It only supplies a paint at 14sp so the text width
                // can be measured before the popup exists.
                TextView tv = new TextView(ScheduleSettingAct.this);
                tv.setTextSize(14);//设置内部文字大小，字号必须设置，下面计算宽度的时候会用到
                float contentWidth = Layout.getDesiredWidth(content, tv.getPaint());
                float xPosition = view.getX();
                // The larger of the space left of the icon and the space right of it, in pixels
                // inside the list.
                float maxWidthOffset = Math.max(xPosition, rvSubscribe.getMeasuredWidth() - xPosition);//找到提示框可能的最大宽度（默认在图标的中心位置）
                float hintOffset = 0f;//默认为0，表示居中
                // Example at density 1 (dp2px(8) = 8), list width 150, icon x 100, text width 95.
                // The max is max(100, 50) = 100, and 95 < 100, so the first branch is skipped. The
                // right side space is 50 < 95, so hintOffset = 100 - 8 - 95 = -3.
                if (contentWidth >= maxWidthOffset) {//文字宽度不小于这个最大宽度时，保持居中

                } else if (rvSubscribe.getMeasuredWidth() - xPosition < contentWidth) {//否则，当此小图标距离右侧边界还不够放下整个提示框时，将弹出框右侧对齐日历小图标的右侧
                    hintOffset = xPosition - SizeUtils.dp2px(8) - contentWidth;
                } else {//否则，将弹出框的左侧对齐图标左侧
                    hintOffset = rvSubscribe.getMeasuredWidth() - SizeUtils.dp2px(8) - xPosition - contentWidth;//容器宽度-右侧padding-图标xposition-文字宽度
                }
                // Positive offsets become 0, so the popup is never moved right of its centred
                // position.
                if (hintOffset > 0) {//偏移不大于0
                    hintOffset = 0f;
                }
                // The popup opens above the icon with no shadow and no animation, shifted
                // horizontally by the computed offset.
                new XPopup.Builder(view.getContext())
                        .hasShadowBg(false)
                        .atView(view)
                        .offsetX((int) hintOffset)
                        .popupPosition(PopupPosition.Top)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(popup)
                        .show();
            }
        });
        subscribeAdapter.setChinese(isChinese);
        rvSubscribe.setLayoutManager(new LinearLayoutManager(this));
        rvSubscribe.setAdapter(subscribeAdapter);

        //将提示文字中的复制按钮设定为可点击按钮
        SpannableString text = new SpannableString(tvPcHint.getText());
        // The span covers the last copy-label-length characters of the hint. This assumes the hint
        // text resource ends with the copy label.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // If no clipboard service is returned, nothing is copied, but the toast below
                // still appears.
                ClipboardManager cm = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
                // Copies a fixed plain-text string under the label "url".
                ClipData mClipData = ClipData.newPlainText("url", "calendar.example");
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
                showToast("已复制");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the clickable part in a fixed colour with an underline, overriding the
                // default link style.
                ds.setColor(Color.parseColor("#016AED"));
                ds.setUnderlineText(true);
            }
        }, text.length() - getString(R.string.copy).length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPcHint.setText(text);
        tvPcHint.setMovementMethod(LinkMovementMethod.getInstance());//使文字中的可点击部分生效

        //计算用户是否关闭了内部推送，如果关闭了自然要显示一下提示文字
        actionHint = new Runnable() {
            @Override
            public void run() {
                // A missing preference counts as on, so the hint stays hidden until push is stored
                // as off.
                boolean isOn = PreferenceManager.getDefaultSharedPreferences(ScheduleSettingAct.this).getBoolean(Preferences.PUSH.getKey(), true);
                rlAppPushHint.setVisibility(isOn ? View.GONE : View.VISIBLE);
            }
        };

        // Setting and subscriptions load once per creation. Calendars load in onResume so that
        // edits made in the detail screen show on return.
        getSetting();//获取设置，会影响到sb状态及邮箱地址
        getSubscribeData();//获取订阅列表
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list refreshes on every resume, so calendars added or changed in CalendarDetailAct
        // appear here.
        getCalendarData();//获取日历列表
        // Each resume posts one more run after 500 ms. A repeated run only sets the same
        // visibility again.
        rlAppPushHint.postDelayed(actionHint, 500);//之所以写在onresume中，是为了处理用户从此页面点击提示跳转到设置，再返回之后页面提示的正确显示
    }

    private void initViewId() {
        rlAppPushHint = (RelativeLayout) findViewById(R.id.rl_app_push_hint);
        rlPush = (RelativeLayout) findViewById(R.id.rl_remind_push);
        rlMail = (RelativeLayout) findViewById(R.id.rl_remind_mail);
        rlCalendar = (RelativeLayout) findViewById(R.id.rl_calendar);
        rlSubscribe = (RelativeLayout) findViewById(R.id.rl_subscribe);
        llMailAddress = (LinearLayout) findViewById(R.id.ll_mail_address);
        sbPush = (SwitchButton) findViewById(R.id.sb_remind_push);
        sbMail = (SwitchButton) findViewById(R.id.sb_remind_mail);
        etMailAddress = (EditText) findViewById(R.id.et_remind_mail_address);
        tvConfirm = (TextView) findViewById(R.id.tv_remind_mail_confirm);
        tvCalendarHead = (TextView) findViewById(R.id.tv_calendar_head);
        ivCalendarMark = (ImageView) findViewById(R.id.iv_calendar_mark);
        rvCalendar = (RecyclerView) findViewById(R.id.rv_calendar);
        tvSubscribeHead = (TextView) findViewById(R.id.tv_subscribe_head);
        ivSubscribeMark = (ImageView) findViewById(R.id.iv_subscribe_mark);
        rvSubscribe = (RecyclerView) findViewById(R.id.rv_subscribe);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvPcHint = (TextView) findViewById(R.id.tv_pc_hint);
    }

    @Override
    public void onClick(View v) {
        // Tapping a row toggles its SwitchButton, which triggers that switch's listener and
        // therefore updateSetting.
        switch (v.getId()) {
            case R.id.rl_app_push_hint: {//跳转到应用的内部推送设置
                Intent intent = new Intent(this, SettingsAct.class);
                // This extra asks SettingsAct to open its notification section.
                intent.putExtra("setting_type", "setting_type_notify");
                startActivity(intent);
                break;
            }
            case R.id.rl_remind_push: {//内部推送的总开关
                sbPush.toggle();
                break;
            }
            case R.id.rl_remind_mail: {//邮件推送的总开关
                sbMail.toggle();
                break;
            }
            case R.id.rl_calendar: {//控制显示/隐藏日历列表
                // The calendar section passes tvAdd, so the add button hides and shows with the
                // list. The subscription section passes null.
                expandShrinkList(rlCalendar, tvCalendarHead, ivCalendarMark, rvCalendar, tvAdd);
                break;
            }
            case R.id.rl_subscribe: {//控制显示/隐藏订阅列表
                expandShrinkList(rlSubscribe, tvSubscribeHead, ivSubscribeMark, rvSubscribe, null);
                break;
            }
            case R.id.tv_add: {//跳转到日历内容界面
                Intent intent = new Intent(this, CalendarDetailAct.class);
                //告知为新建
                intent.putExtra("KEY_TYPE", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_remind_mail_confirm: {//设置邮箱地址，并获取焦点
                // Confirm state: the trimmed address must pass Util.isEmail. It then becomes
                // "change", the field loses focus, the keyboard hides and the setting is saved. An
                // invalid address keeps "confirm" and shows a toast.
                if (getString(R.string.confirm).contentEquals(tvConfirm.getText())) {//如果为确定状态
                    if (Util.isEmail(etMailAddress.getText().toString().trim())) {
                        tvConfirm.setText(getString(R.string.change));
                        etMailAddress.clearFocus();
                        hideSoftInput(tvConfirm.getWindowToken());
                        updateSetting();
                    } else {
                        showToast(getString(R.string.input_email_hint));
                    }
                } else {
                    // Change state: the text is switched first, so the focus listener triggered by
                    // requestFocus finds "confirm" and does nothing. All text is selected so
                    // typing replaces the old address.
                    tvConfirm.setText(getString(R.string.confirm));
                    etMailAddress.selectAll();
                    etMailAddress.requestFocus();
                    //弹起输入法
                    showSoftInput();
                }
                break;
            }
            default:
                break;
        }
    }

    private void getSetting() {
        // Drops a pending fetch before starting another.
        if (mGetRemindSettingTask != null) {
            mGetRemindSettingTask.cancel();
        }
        mGetRemindSettingTask = new GetRemindSettingTask();
        mGetRemindSettingTask.execute(new TaskCallback<ScheduleResponseWithData<RemindSetting>>() {
            @Override
            public void deliverError(VolleyError volleyError) {
                // Falls back to fixed text when the error has no message.
                showToast(TextUtils.isEmpty(volleyError.getMessage()) ? "获取设置失败，请稍后再试" : volleyError.getMessage());
            }

            @Override
            public void deliverResponse(ScheduleResponseWithData<RemindSetting> response) {
                RemindSetting data = response.getData();
                //在无用户操作的情况下更新SWITCHBUTTON状态，暂时关闭切换效果
                sbPush.setEnableEffect(false);
                sbMail.setEnableEffect(false);
                sbPush.setChecked(data.isNoticeApp());
                sbMail.setChecked(data.isNoticeEmail());
                sbPush.setEnableEffect(true);
                sbMail.setEnableEffect(true);
                // A non-empty email from the server fills the field in both branches. Only
                // visibility differs, and the email input type is set only when mail reminders are
                // on.
                if (data.isNoticeEmail()) {
                    llMailAddress.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getEmail())) {
                        etMailAddress.setText(data.getEmail());
                    }
                    etMailAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else {
                    if (!TextUtils.isEmpty(data.getEmail())) {
                        etMailAddress.setText(data.getEmail());
                    }
                    llMailAddress.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateSetting() {
        // Builds the full setting from the current UI, including whatever the mail field holds at
        // that moment. Callers are both switch listeners and the confirm tap.
        RemindSetting setting = new RemindSetting();
        setting.setNoticeApp(sbPush.isChecked());
        setting.setNoticeEmail(sbMail.isChecked());
        setting.setEmail(etMailAddress.getText().toString().trim());
        if (mEditRemindTask != null) {
            // A newer save replaces a still-pending one.
            mEditRemindTask.cancel();
        }
        mEditRemindTask = new EditRemindTask(setting);
        mEditRemindTask.execute(new TaskCallback<String>() {
            @Override
            public void deliverError(VolleyError volleyError) {
                showToast(TextUtils.isEmpty(volleyError.getMessage()) ? "保存设置失败，请稍后再试" : volleyError.getMessage());
            }

            @Override
            public void deliverResponse(String response) {

            }
        });
    }

    private void getCalendarData() {
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
        }
        mGetCalendarListTask = new GetCalendarListTask();
        mGetCalendarListTask.execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
            @Override
            public void deliverError(VolleyError volleyError) {
                showToast(TextUtils.isEmpty(volleyError.getMessage()) ? "获取日历列表失败，请稍后再试" : volleyError.getMessage());
            }

            @Override
            public void deliverResponse(ScheduleResponseWithData<CalendarList> response) {
                // The raw list is kept and then filtered. The header count uses the filtered
                // listData, not the raw total.
                calendarList = response.getData();
                calendarAdapter.setData(updateListData());
                tvCalendarHead.setText(getString(R.string.calendar_manage) + " (" + listData.size() + ")");
            }
        });
    }

    private void useCalendar(CalendarBase calendar, boolean use) {
        // Cancels only when the same calendar is toggled again while its request is pending.
        if (mUseCalendarTask != null && String.valueOf(calendar.getId()).equals(mUseCalendarId)) {
            mUseCalendarTask.cancel();
        }
        mUseCalendarId = String.valueOf(calendar.getId());
        mUseCalendarTask = new UseCalendarTask(calendar.getId(), use);
        mUseCalendarTask.execute(new TaskCallback<ScheduleResponseWithData<String>>() {
            @Override
            public void deliverError(VolleyError volleyError) {
                // Unlike the other error paths, there is no fallback text here.
                showToast(volleyError.getMessage());
            }

            @Override
            public void deliverResponse(ScheduleResponseWithData<String> response) {

            }
        });
    }

    private void getSubscribeData() {
        if (mGetSubscribeTask != null) {
            mGetSubscribeTask.cancel();
        }
        mGetSubscribeTask = new GetSubscribeTask();
        mGetSubscribeTask.execute(new TaskCallback<ScheduleResponseWithList<SubscribeBean>>() {
            @Override
            public void deliverError(VolleyError volleyError) {
            }

            @Override
            public void deliverResponse(ScheduleResponseWithList<SubscribeBean> response) {
                // Replaces the list reference. The adapter gets the new list, and the subscribe
                // listener reads this field by position.
                subscribeData = response.getData();
                tvSubscribeHead.setText(getString(R.string.subscribe_manage) + " (" + subscribeData.size() + ")");
                subscribeAdapter.setData(subscribeData);
            }
        });
    }

    private void editSubscribe(String source, boolean checked) {
        // Same rule as useCalendar: cancel only a pending request for the same source.
        if (mEditSubscribeTask != null && TextUtils.equals(source, mEditSubscribeSource)) {
            mEditSubscribeTask.cancel();
        }
        mEditSubscribeSource = source;
        mEditSubscribeTask = new EditSubscribeTask(source, checked);
        mEditSubscribeTask.execute(new TaskCallback<ScheduleResponseWithData<String>>() {
            @Override
            public void deliverError(VolleyError volleyError) {
                showToast(TextUtils.isEmpty(volleyError.getMessage()) ? "修改订阅失败，请稍后再试" : volleyError.getMessage());
                // On failure the list reloads from the server, so the switch shown returns to the
                // stored state.
                getSubscribeData();
            }

            @Override
            public void deliverResponse(ScheduleResponseWithData<String> response) {

            }
        });
    }

    private List<CalendarBase> updateListData() {
        listData.clear();
        // Only getMy() calendars are kept, and only when the role is not exactly "Read". A null
        // role is kept, because "Read".equals(null) is false.
        for (CalendarBase calendar : calendarList.getMy()) {//只把自己的日历添加到可用日历列表里
            if (!"Read".equals(calendar.getRole())) {//自己拥有写入权限的日历
                listData.add(calendar);
            }
        }
        // Returns the same listData instance the adapter was built with.
        return listData;
    }

    private void expandShrinkList(final RelativeLayout relativeLayout, final TextView tvTitle, final ImageView ivMark, final RecyclerView rvContent, final TextView tvAdd) {
        // The expanded state is read from the list's visibility. Visibility flips only on the
        // final frame, so a tap during the 150 ms runs the same direction again.
        if (rvContent.getVisibility() == View.VISIBLE) {//现在为显示列表状态，需要缩回
            ValueAnimator va = ValueAnimator.ofInt(0, 100).setDuration(150);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    //46到60----逐渐增大
                    ViewGroup.LayoutParams rlLayoutParams = relativeLayout.getLayoutParams();
                    // Collapsing grows the header: value 50 gives 46 + 7 = 53dp, and value 100
                    // gives 60dp.
                    rlLayoutParams.height = SizeUtils.dp2px(46 + 0.14f * value);
                    relativeLayout.setLayoutParams(rlLayoutParams);
                    //14到16，----逐渐增大
                    tvTitle.setTextSize(14 + 0.02f * value);
                    tvTitle.setTextColor(Color.parseColor("#FF262626"));
                    //180到0
                    ivMark.setRotation(180 - 1.8f * value);

                    // The list and add button hide only when the animator reaches its end value of
                    // 100.
                    if (value == 100) {
                        rvContent.setVisibility(View.GONE);//隐藏RECYCLERVIEW
                        if (tvAdd != null) {
                            tvAdd.setVisibility(View.GONE);
                        }
                    }
                }
            });
            va.start();
        } else {
            ValueAnimator va = ValueAnimator.ofInt(0, 100).setDuration(150);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    //60到46----逐渐减小
                    ViewGroup.LayoutParams rlLayoutParams = relativeLayout.getLayoutParams();
                    // Expanding shrinks the header back: value 50 gives 60 - 7 = 53dp.
                    rlLayoutParams.height = SizeUtils.dp2px(60 - 0.14f * value);
                    relativeLayout.setLayoutParams(rlLayoutParams);
                    //16到14，----逐渐减小
                    tvTitle.setTextSize(16 - 0.02f * value);
                    tvTitle.setTextColor(Color.parseColor("#909399"));
                    //0到180
                    ivMark.setRotation(1.8f * value);

                    if (value == 100) {
                        rvContent.setVisibility(View.VISIBLE);//显示RECYCLERVIEW
                        if (tvAdd != null) {
                            tvAdd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            va.start();
        }
    }


    private void hideSoftInput(IBinder token) {
        // A null token means the view is not attached to a window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            // With HIDE_NOT_ALWAYS, a keyboard that the user opened explicitly stays open.
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flags 0 request the keyboard for the focused mail field without forcing it.
        imm.showSoftInput(etMailAddress, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a hint check still queued from onResume, then cancels the pending fetch
        // requests.
        rlAppPushHint.removeCallbacks(actionHint);
        if (mGetRemindSettingTask != null) {
            mGetRemindSettingTask.cancel();
        }
        if (mGetCalendarListTask != null) {
            mGetCalendarListTask.cancel();
        }
        if (mGetSubscribeTask != null) {
            mGetSubscribeTask.cancel();
        }
    }
}
