/*
 * Reads either the task to edit or the day to start from out of the intent, then keeps the
 * reminder time and its on/off flag in two fields that the picker and the bell change and
 * showRemind redraws. On confirm, saveTask copies title, flag and time into the bean and sends it
 * with ChangeTaskTask. A successful save closes the screen with RESULT_OK; a failure leaves the
 * form as it was, with the confirm button usable again.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.app.Activity
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.TaskBean
import edu.selnotro.infoplus.taskcenter.databinding.ActivityCreateEditTaskBinding
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.ChangeTaskTask
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.dialog.CardDatePickerDialog

/**
 * Creates a personal task (extra "TIME": the day and time it is for) or edits one (extra "TASK":
 * the TaskBean of the list). Both are saved through the task edit call; a task without id is a
 * new one.
 */
class CreateEditTaskAct : BaseActivity() {
    private lateinit var binding: ActivityCreateEditTaskBinding
    /**
     * Null when creating. When editing, saveTask changes this same bean and sends it.
     */
    private var task: TaskBean? = null
    /**
     * Reminder time in epoch milliseconds. It is kept while reminderOn is false, because saveTask
     * always sends it.
     */
    private var remindMillis: Long = 0
    private var reminderOn = false
    private var mChangeTaskTask: ChangeTaskTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateEditTaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.toolbar.setNavigationOnClickListener { finish() }
        // as? gives null for a missing extra or one of another type, and the screen then creates a
        // new task.
        task = intent.getSerializableExtra("TASK") as? TaskBean
        title = getString(if (task == null) R.string.new_task else R.string.edit_task)
        // An edited task whose reminderTime is null or empty falls back to the TIME extra, and
        // that falls back to the current time, the same as for a new task.
        remindMillis = if (task?.reminderTime.isNullOrEmpty())
            intent.getLongExtra("TIME", System.currentTimeMillis())
        else
            TimeUtils.string2Millis(task!!.reminderTime)
        reminderOn = task?.reminderOn ?: false
        binding.etAdd.setText(task?.title)
        // Moves the cursor after the prefilled title. For a new task the text is empty, so the
        // position is 0.
        binding.etAdd.setSelection(binding.etAdd.text.length)
        showRemind()
        binding.clRemind.setOnClickListener { chooseRemindTime() }
        binding.tvAlarmTime.setOnClickListener { chooseRemindTime() }
        binding.ivGo.setOnClickListener { chooseRemindTime() }
        // The bell switches the reminder on and off without changing its time.
        binding.ivTaskAlarm.setOnClickListener {
            reminderOn = !reminderOn
            showRemind()
        }
        binding.btnConfirm.setOnClickListener { saveTask() }
    }

    private fun chooseRemindTime() {
        CardDatePickerDialog.builder(this)
                .setTitle(getString(R.string.choose_remind_time))
                .setMinuteInterval(1)
                .setBackGroundModel(2)
                .showFocusDateInfo(false)
                .showBackNow(false)
                .setDefaultTime(remindMillis)
                .setThemeColor(ContextCompat.getColor(this, R.color.darkblue))
                .setOnChoose { time ->
                    remindMillis = time
                    // Picking a time also switches the reminder on.
                    reminderOn = true
                    showRemind()
                }
                .build()
                .show()
    }

    private fun showRemind() {
        binding.ivTaskAlarm.isSelected = reminderOn
        // With the reminder off, the text ignores remindMillis, which stays set for the next time
        // the reminder is switched on.
        binding.tvAlarmTime.text = if (reminderOn)
            TimeUtils.millis2String(remindMillis, "yyyy-MM-dd HH:mm")
        else
            getString(R.string.no_remind)
    }

    private fun saveTask() {
        val title = binding.etAdd.text.toString().trim()
        if (title.isEmpty()) {
            showToast(R.string.task_title_empty)
            return
        }
        // A new task starts as TODO; the time is sent even without a reminder, it places the task
        // on its day.
        val newTask = (task ?: TaskBean().also { it.status = "TODO" }).also {
            it.title = title
            it.reminderOn = reminderOn
            // The one-argument millis2String is used here, unlike the explicit pattern in
            // showRemind, so TimeUtils' own default format is what gets sent.
            it.reminderTime = TimeUtils.millis2String(remindMillis)
        }
        // Disabled until the request ends, so a second tap cannot send the task twice; only
        // deliverError turns it back on.
        binding.btnConfirm.isEnabled = false
        showLoadingDialog()
        // Any request kept from an earlier tap is cancelled before the field is replaced.
        mChangeTaskTask?.cancel()
        mChangeTaskTask = ChangeTaskTask(Global.getEditTaskUrl(), newTask)
        mChangeTaskTask!!.execute(object : TaskCallback<String> {
            override fun deliverResponse(response: String?) {
                dismissLoadingDialog()
                // RESULT_OK lets the screen that started this one see that the task was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun deliverError(error: VolleyError?) {
                dismissLoadingDialog()
                binding.btnConfirm.isEnabled = true
                showToast(error?.message ?: getString(R.string.save_fail))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running request is cancelled together with the screen. super runs first, so
        // BaseActivity has already dismissed the loading dialog by then.
        mChangeTaskTask?.cancel()
    }
}
