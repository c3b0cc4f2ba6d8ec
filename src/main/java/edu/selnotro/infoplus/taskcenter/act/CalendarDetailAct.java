/*
 * Lets the user edit an existing calendar (type 0) or create a new one (type 1), with the mode and
 * calendar taken from intent extras in onCreate. onCreate must call initViewId before initView,
 * because initView fills views and reads imageViewList that initViewId sets up. The ten swatch
 * views map by position to colorList, and picking one updates the check mark, the preview icon and
 * selectedColor. Done sends a create-or-update request, which may be followed by a use-calendar
 * request when the show switch changed. Delete asks for confirmation first. Each task field keeps
 * the latest request, and starting a new one cancels the previous one.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.CreateOrUpdateCalendarTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.DeleteCalendarTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.UseCalendarTask;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 日历详情&新建
 */
public class CalendarDetailAct extends BaseActivity implements View.OnClickListener {

    /**
     * Index i is the color of swatch iv(i+1), so setBackground and every swatch case read it by
     * index 0 to 9. Create mode starts on index 0.
     */
    private static final List<String> colorList = Arrays.asList("#BB5257", "#8A8A8A", "#A47032", "#36A899", "#605EA8", "#061178", "#C41D7F",
            "#262626", "#F5222D", "#5B8C00");

    /**
     * Int extra holding the mode. If it is missing, onCreate falls back to 1, which is create
     * mode.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Serializable CalendarBase extra. Edit mode needs it, because initView, createOrUpdate,
     * deleteCalendar and useCalendar all read calendarBase without a null check on those paths.
     */
    public static final String KEY_CALENDAR = "KEY_CALENDAR";

    private ConstraintLayout clName;
    private ConstraintLayout clColor;

    private TextView tvToolbarTitle;
    private TextView tvHead;
    private TextView tvIcon;
    private TextView tvDelete;
    private TextView tvDone;

    private EditText etName;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;
    private ImageView iv9;
    private ImageView iv10;

    private List<ImageView> imageViewList;

    private RelativeLayout rlShow;
    private SwitchButton sbShow;

    /**
     * Hex string sent as the color in the request. In edit mode it starts as the calendar's stored
     * color, which may match no entry in colorList; it then stays unchanged until a swatch is
     * clicked.
     */
    private String selectedColor;
    private CalendarBase calendarBase;

    /**
     * Any value other than 0 takes the create branch in initView. In createOrUpdate, a value other
     * than 0 or 1 goes to useCalendar.
     */
    private int type;//0 编辑1新建

    // 使用日历
    private UseCalendarTask mUseCalendarTask;

    // 创建或更新
    private CreateOrUpdateCalendarTask mUpdateTask;

    // 删除
    private DeleteCalendarTask mDeleteTask;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_calendar_detail);
        setTitle(getString(R.string.calendar_manage));
        try {
            // When no extra is given, the default of 1 opens the screen in create mode and leaves
            // calendarBase null.
            type = getIntent().getIntExtra(KEY_TYPE, 1);
            calendarBase = ((CalendarBase) getIntent().getSerializableExtra(KEY_CALENDAR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViewId();
        initView();
    }

    private void initViewId() {
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);

        clName = findViewById(R.id.cl_calendar_name);
        clColor = findViewById(R.id.cl_calendar_color);

        tvHead = findViewById(R.id.tv_head);
        tvIcon = findViewById(R.id.tv_calendar_icon);
        tvDelete = findViewById(R.id.tv_calendar_delete);
        tvDone = findViewById(R.id.tv_toolbar_done);

        etName = findViewById(R.id.et_calendar_name);

        iv1 = findViewById(R.id.iv_calendar_color1);
        iv2 = findViewById(R.id.iv_calendar_color2);
        iv3 = findViewById(R.id.iv_calendar_color3);
        iv4 = findViewById(R.id.iv_calendar_color4);
        iv5 = findViewById(R.id.iv_calendar_color5);
        iv6 = findViewById(R.id.iv_calendar_color6);
        iv7 = findViewById(R.id.iv_calendar_color7);
        iv8 = findViewById(R.id.iv_calendar_color8);
        iv9 = findViewById(R.id.iv_calendar_color9);
        iv10 = findViewById(R.id.iv_calendar_color10);

        rlShow = findViewById(R.id.rl_calendar_show);
        sbShow = findViewById(R.id.sb_calendar_show);

        tvDelete.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        rlShow.setOnClickListener(this);
        // 颜色选在
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        iv9.setOnClickListener(this);
        iv10.setOnClickListener(this);

        // Lists the swatches in the same order as colorList, so initView can mark the stored color
        // by index.
        imageViewList = new ArrayList<>(Arrays.asList(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10));

    }

    private void initView() {
        tvToolbarTitle.setText(getString(R.string.calendar_manage));
        tvHead.setText(type == 0 ? getString(R.string.edit_calendar) : getString(R.string.add_calendar));

        // Each call mutates a fresh drawable, so the ten swatches do not share one color state.
        setBackground(iv1, 0);
        setBackground(iv2, 1);
        setBackground(iv3, 2);
        setBackground(iv4, 3);
        setBackground(iv5, 4);
        setBackground(iv6, 5);
        setBackground(iv7, 6);
        setBackground(iv8, 7);
        setBackground(iv9, 8);
        setBackground(iv10, 9);

        if (type == 0) {
            // 编辑
            etName.setText(calendarBase.getName());
            etName.selectAll();
            tvIcon.setVisibility(View.VISIBLE);
            // Shows at most the first two characters: "Work" becomes "Wo", while "AB" stays "AB".
            // This matches the rule in afterTextChanged.
            tvIcon.setText(calendarBase.getName().length() < 3 ? calendarBase.getName() : calendarBase.getName().substring(0, 2));
            GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle_gray).mutate();
            // An empty stored color falls back to gray. A non-empty value must be a format
            // Color.parseColor accepts, or it throws.
            myGrad.setColor(Color.parseColor(TextUtils.isEmpty(calendarBase.getColor()) ? "#FF6F6F6F" : calendarBase.getColor()));
            tvIcon.setBackground(myGrad);
            // Set before any change listener is attached, so showing the current state sends no
            // request.
            sbShow.setChecked(calendarBase.isInUse());
            tvDone.setEnabled(true);
            selectedColor = calendarBase.getColor();
            // Exact string match, so "#bb5257" in lower case would mark no swatch.
            for (int i = 0; i < colorList.size(); i++) {
                if (colorList.get(i).equals(selectedColor)) {
                    if (imageViewList != null && imageViewList.size() > i) {
                        imageViewList.get(i).setImageResource(R.drawable.ic_vector_check);
                    }
                }
            }
            // 只读模式 隐藏很多控件
            if (!"Manage".equals(calendarBase.getRole())) {
                tvHead.setVisibility(View.GONE);
                clName.setVisibility(View.GONE);
                clColor.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                tvDone.setVisibility(View.GONE);
                sbShow.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        useCalendar(isChecked);
                    }
                });
            }
        } else {
            //新建
            tvIcon.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            // New calendars default to the first color. The icon stays hidden until a non-blank
            // name is typed.
            iv1.setImageResource(R.drawable.ic_vector_check);
            setBackground(tvIcon, 0);
            selectedColor = colorList.get(0);
        }

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed, non-empty name enables Done: "  " disables it and hides the
                // icon, while " Team " shows "Te".
                if (s.toString().trim().length() > 0) {
                    tvDone.setEnabled(true);
                    tvIcon.setVisibility(View.VISIBLE);
                    String name = s.toString().trim();
                    tvIcon.setText(name.length() >= 3 ? name.substring(0, 2) : name);
                } else {
                    tvDone.setEnabled(false);
                    tvIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar_delete:
                // Deletion runs only after confirmation. Cancel does nothing, and the delete
                // button is hidden in create mode.
                CommonDialog.newInstance(getString(R.string.confirm_delete), getString(R.string.delete_calendar_ask))
                        .setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                            @Override
                            public void onConfirm() {
                                deleteCalendar();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getSupportFragmentManager(), "hint");
                break;
            case R.id.tv_toolbar_done:
                createOrUpdate();
                break;
            case R.id.rl_calendar_show:
                // Tapping anywhere on the row flips the switch, as if the switch itself were
                // tapped.
                sbShow.toggle();
                break;
            // Every swatch case repeats the same four steps with index = swatch number minus one:
            // clear all checks, check this one, recolor the icon and store the hex.
            case R.id.iv_calendar_color1:
                clearCheck();
                iv1.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 0);
                selectedColor = colorList.get(0);
                break;
            case R.id.iv_calendar_color2:
                clearCheck();
                iv2.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 1);
                selectedColor = colorList.get(1);
                break;
            case R.id.iv_calendar_color3:
                clearCheck();
                iv3.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 2);
                selectedColor = colorList.get(2);
                break;
            case R.id.iv_calendar_color4:
                clearCheck();
                iv4.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 3);
                selectedColor = colorList.get(3);
                break;
            case R.id.iv_calendar_color5:
                clearCheck();
                iv5.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 4);
                selectedColor = colorList.get(4);
                break;
            case R.id.iv_calendar_color6:
                clearCheck();
                iv6.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 5);
                selectedColor = colorList.get(5);
                break;
            case R.id.iv_calendar_color7:
                clearCheck();
                iv7.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 6);
                selectedColor = colorList.get(6);
                break;
            case R.id.iv_calendar_color8:
                clearCheck();
                iv8.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 7);
                selectedColor = colorList.get(7);
                break;
            case R.id.iv_calendar_color9:
                clearCheck();
                iv9.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 8);
                selectedColor = colorList.get(8);
                break;
            case R.id.iv_calendar_color10:
                clearCheck();
                iv10.setImageResource(R.drawable.ic_vector_check);
                setBackground(tvIcon, 9);
                selectedColor = colorList.get(9);
                break;
            default:
                break;
        }
    }

    // 创建或更新
    private void createOrUpdate() {
        if (mUpdateTask != null) {
            mUpdateTask.cancel();
        }
        // The id is sent only when editing, so a create request carries a null id. The name is
        // trimmed and the switch state is sent along with the chosen color.
        CreateOrUpdateCalendarTask.CalendarRequest req = new CreateOrUpdateCalendarTask.CalendarRequest(type == 0 ? calendarBase.getId() : null, etName.getText().toString().trim(), selectedColor, sbShow.isChecked());
        mUpdateTask = new CreateOrUpdateCalendarTask(type, req);
        mUpdateTask.execute(new TaskCallback<String>() {
            @Override
            public void deliverResponse(String response) {
                // Create (type 1) finishes at once. Edit calls useCalendar only when the switch
                // differs from calendarBase.isInUse(). For example, a calendar in use with the
                // switch turned off leads to useCalendar(false), and its success callback then
                // finishes, since Done is only shown for Manage.
                if (type != 1 && (type != 0 || sbShow.isChecked() != calendarBase.isInUse())) {
                    useCalendar(sbShow.isChecked());
                } else {
                    finish();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(error.getMessage());
                // The in-use change is still sent after a failed save when editing; calendarBase
                // is null in create mode, so that case is skipped. The screen stays open in both
                // cases.
                if (calendarBase != null && sbShow.isChecked() != calendarBase.isInUse()) {
                    useCalendar(sbShow.isChecked());
                }
            }
        });
    }

    // 删除日历
    private void deleteCalendar() {
        if (mDeleteTask != null) {
            mDeleteTask.cancel();
        }
        // Reached only through the delete button, which is visible only for a Manage calendar in
        // edit mode.
        mDeleteTask = new DeleteCalendarTask(calendarBase.getId());
        mDeleteTask.execute(new TaskCallback<ScheduleResponseWithData<String>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<String> response) {
                finish();
            }

            @Override
            public void deliverError(VolleyError error) {
                // Shows a fixed retry message instead of the error text.
                showToast("删除失败，请稍后重试");
            }
        });
    }

    // 使用日历
    private void useCalendar(boolean inUse) {
        if (mUseCalendarTask != null) {
            mUseCalendarTask.cancel();
        }
        // Cancelling the previous task first means quick repeated toggles leave only the latest
        // request running.
        mUseCalendarTask = new UseCalendarTask(calendarBase.getId(), inUse);
        mUseCalendarTask.execute(new TaskCallback<ScheduleResponseWithData<String>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<String> response) {
                // A Manage user got here from Done, so the screen closes. A read-only user stays,
                // so they can keep toggling.
                if ("Manage".equals(calendarBase.getRole())) {
                    finish();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    // 初始化颜色圆点
    private void clearCheck() {
        // Removes only the check marks. The colored backgrounds set in initView stay.
        iv1.setImageDrawable(null);
        iv2.setImageDrawable(null);
        iv3.setImageDrawable(null);
        iv4.setImageDrawable(null);
        iv5.setImageDrawable(null);
        iv6.setImageDrawable(null);
        iv7.setImageDrawable(null);
        iv8.setImageDrawable(null);
        iv9.setImageDrawable(null);
        iv10.setImageDrawable(null);
    }

    // 设置背景色
    private void setBackground(View view, int id) {
        // The id must be 0 to 9 or colorList.get throws. Mutating keeps the shared circle resource
        // unchanged.
        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle_gray).mutate();
        myGrad.setColor(Color.parseColor(colorList.get(id)));
        view.setBackground(myGrad);
    }

    private void hideSoftInput(IBinder token) {
        // A null token does nothing. HIDE_NOT_ALWAYS leaves a keyboard that was forced open
        // showing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Targets etName. SHOW_IMPLICIT is only a request, so the system may decline it.
        imm.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);
    }
}
