/*
 * Shows the tasks between the START and END times passed in the intent, reloading them from the
 * server on every resume and sorting unfinished ones first. The adapter's callbacks route every
 * edit, completion toggle, reminder change and delete through changeTask. changeTask updates the
 * shared taskList and the RecyclerView at once, then sends the change to the server. A server
 * error only shows a toast; the local change stays in place.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.ScheduleTaskAdapter
import edu.selnotro.infoplus.taskcenter.bean.TaskBean
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.ChangeTaskTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetTaskListTask
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.dialog.CardDatePickerDialog

import java.util.Calendar

import kotlin.math.abs
import kotlin.math.min

class ManageScheduleTaskAct : BaseActivity() {
    /**
     * Kept so a newer load or onStop can cancel a list request that is still in flight.
     */
    private var mGetTasksTask: GetTaskListTask? = null
    private lateinit var mTaskAdapter: ScheduleTaskAdapter
    /**
     * One list backs the adapter, the decoration's last-item check and changeTask, so every
     * mutation must be followed by a matching adapter notification.
     */
    private val taskList = ArrayList<TaskBean>()
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_schedule_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // Both bounds default to the current time when the extra is missing; startMillis also
        // names the day in the title and seeds the time for a new task.
        startMillis = intent.getLongExtra("START", System.currentTimeMillis())
        endMillis = intent.getLongExtra("END", System.currentTimeMillis())
        title = "${TimeUtils.millis2String(startMillis, "yyyy-M-d")} ${getString(R.string.tasks)}"
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // The chosen day combined with the current time of day
            val now = Calendar.getInstance()
            // Keeps the date of startMillis but takes hour, minute and second from now, so a day
            // at midnight plus a current time of 14:30:12 gives that day at 14:30:12; milliseconds
            // still come from startMillis.
            val newTime = Calendar.getInstance().also { it.timeInMillis = startMillis }
                    .also { it.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY)) }
                    .also { it.set(Calendar.MINUTE, now.get(Calendar.MINUTE)) }
                    .also { it.set(Calendar.SECOND, now.get(Calendar.SECOND)) }
                    .timeInMillis
            startActivity(
                    Intent(this@ManageScheduleTaskAct, CreateEditTaskAct::class.java)
                            .putExtra("TIME", newTime)
            )
        }
        val decoration = object : RecyclerView.ItemDecoration() {
            var mSpace = SizeUtils.dp2px(6f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                with(outRect) {
                    top = mSpace
                    left = mSpace
                    right = mSpace
                    // Compares the adapter position with the last index of taskList, giving the
                    // final item 18dp of bottom space instead of 6dp.
                    bottom = if (parent.getChildAdapterPosition(view) == taskList.size - 1) mSpace * 3 else mSpace
                }
            }
        }
        val rvTask = findViewById<RecyclerView>(R.id.rvTask)
        rvTask.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvTask.addItemDecoration(decoration)
        mTaskAdapter = ScheduleTaskAdapter(taskList, editable = false)
        // Plain edits replace the item in place without re-sorting.
        mTaskAdapter.setEditCallback { newTask, position -> changeTask(1, newTask, position) }
        mTaskAdapter.setAlarmCallback { task, position ->
            CardDatePickerDialog.builder(this)
                    .setTitle(getString(R.string.choose_remind_time))
                    .setMinuteInterval(1)
                    .setBackGroundModel(2)
                    .showFocusDateInfo(false)
                    .showBackNow(false)
                    .setDisplayType(listOf(3, 4))
                    .setMinTime(System.currentTimeMillis())
                    .setDefaultTime(TimeUtils.string2Millis(task.reminderTime, "yyyy-MM-dd HH:mm"))
                    .setThemeColor(ContextCompat.getColor(this@ManageScheduleTaskAct, R.color.darkblue))
                    .setOnChoose { time ->
                        task.reminderOn = true
                        task.reminderTime = TimeUtils.millis2String(time)
                        changeTask(1, task, position)
                    }
                    .build()
                    .show()
        }
        mTaskAdapter.setCheckCallback { newTask, position, isChecked ->
            val hint = if (isChecked) getString(R.string.mark_complete) else getString(R.string.mark_incomplete)
            // Re-sorts after the flip because order depends on status; the hint is shown only once
            // the server accepts the change.
            changeTask(1, newTask.also {
                it.status = if (isChecked) "DONE" else "TODO"
            }, position, true, hint)
        }
        mTaskAdapter.setDrawerCallback { task, position, isOn ->
            if (isOn)
                // Drawer on deletes the task (status 2); off keeps it and turns its reminder off.
                changeTask(2, task, position, true)
            else
                changeTask(1, task.also { it.reminderOn = false }, position, true)
        }
        mTaskAdapter.setClickCallback { task, _ ->
            if (task.status == "TODO")
                startActivity(Intent(this@ManageScheduleTaskAct, CreateEditTaskAct::class.java)
                        .putExtra("TASK", task))
        }
        rvTask.adapter = mTaskAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes tasks created or edited in CreateEditTaskAct appear on return.
        getTasks()
    }

    private fun getTasks() {
        taskList.clear()
        mTaskAdapter.notifyDataSetChanged()
        // Cancelling the old request keeps a late response from adding a second copy of the list.
        mGetTasksTask?.cancel()
        mGetTasksTask = GetTaskListTask(TimeUtils.millis2String(startMillis), TimeUtils.millis2String(endMillis))
        mGetTasksTask!!.execute(object : TaskCallback<ScheduleResponseWithList<TaskBean>> {
            override fun deliverResponse(response: ScheduleResponseWithList<TaskBean>?) {
                // On a null response the list stays empty, since it was cleared above.
                if (response == null)
                    return
                if (response.data != null) {
                    taskList.addAll(response.data!!)
                    updateTaskOrder()
                }
                mTaskAdapter.notifyDataSetChanged()
            }

            override fun deliverError(error: VolleyError?) {
                showToast(error?.message)
            }
        })
    }

    // Unfinished tasks first, then by reminder time
    private fun updateTaskOrder() {
        // Whenever the statuses differ, DONE sorts after the other task; with equal status,
        // earlier reminder times come first.
        taskList.sortWith(Comparator { task1, task2 ->
            if (task1.status != task2.status) {
                if (task1.status == "DONE") 1 else -1
            } else {
                TimeUtils.string2Millis(task1.reminderTime, "yyyy-MM-dd HH:mm:ss")
                        .compareTo(TimeUtils.string2Millis(task2.reminderTime, "yyyy-MM-dd HH:mm:ss"))
            }
        })
    }

    // status 1 edits the task, 2 deletes it
    private fun changeTask(status: Int, newTask: TaskBean, position: Int, changeOrder: Boolean = false, hint: String = "") {
        if (status == 1) {
            // The local list and the UI change before the request is sent.
            taskList[position] = newTask
            mTaskAdapter.notifyItemChanged(position)
            if (changeOrder) {
                updateTaskOrder()
                // indexOf finds the task's slot after sorting; for example, checking the task at 0
                // of 4 may move it to 3, so moved(0, 3) is followed by rebinding positions 0 to 3
                // (count 4).
                val newPos = taskList.indexOf(newTask)
                mTaskAdapter.notifyItemMoved(position, newPos)
                mTaskAdapter.notifyItemRangeChanged(min(position, newPos), abs(position - newPos) + 1)
            }
        } else {
            taskList.removeAt(position)
            mTaskAdapter.notifyItemRemoved(position)
            // Later items shift up one, so they are rebound; removing position 1 of 5 leaves 4
            // items and rebinds positions 1 to 3.
            mTaskAdapter.notifyItemRangeChanged(position, taskList.size - position)
        }
        // The URL alone chooses delete or edit; the same task object is sent in both cases.
        ChangeTaskTask(if (status == 2) Global.getDeleteTaskUrl() else Global.getEditTaskUrl(), newTask).execute(object : TaskCallback<String> {
            override fun deliverResponse(response: String?) {
                // Calls without a hint (edit, alarm, drawer) show no success toast.
                if (hint.isNotBlank())
                    showToast(hint)
            }

            override fun deliverError(error: VolleyError?) {
                showToast(error?.message)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Only the list load is cancelled; ChangeTaskTask requests are not kept and keep running.
        mGetTasksTask?.cancel()
    }
}
