/*
 * Shows a list of TaskBean items as rows that can be swiped. Each row is wrapped by SmartSwipe,
 * with a right drawer that holds the delete and cancel-hint actions. onBindViewHolder fills the
 * title, editability, reminder time and done styling. It also wires listeners that report back
 * through optional callbacks, which the set* methods store and which are read only when an event
 * fires. showLeftView picks one of two modes: with it on, the checkbox and the drawer are
 * disabled; with it off, both are live. An edited title is committed when the field loses focus,
 * and every keystroke reports whether the text differs from the stored title.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.utils.hideKeyBoard
import cn.com.belbenor.utils.ktx.doOnClick
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.SlidingConsumer
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.TaskBean
import edu.selnotro.infoplus.taskcenter.util.TimeUtils

/**
 * mData is swapped out by notifyDataChanged, and the three flags are read on every bind, so
 * changing them takes effect only for rows bound afterwards.
 */
class ScheduleTaskAdapter constructor(
    var mData: List<TaskBean>,
    var editable: Boolean = false,
    var remindable: Boolean = false,
    var showLeftView: Boolean = true,
) : RecyclerView.Adapter<ScheduleTaskAdapter.TaskViewHolder>() {

    private var alarmCallback: ((TaskBean, Int) -> Unit)? = null
    private var clickCallback: ((TaskBean, Int) -> Unit)? = null
    private var editCallback: ((TaskBean, Int) -> Unit)? = null
    private var checkCallback: ((TaskBean, Int, Boolean) -> Unit)? = null
    private var drawerCallback: ((TaskBean, Int, Boolean) -> Unit)? = null
    private var changedCallback: ((Boolean) -> Unit)? = null

    /**
     * itemView is the SmartSwipe wrapper, so the row views are looked up through it. The drawer
     * views are looked up on drawerView, and consumer is kept so each bind can enable, disable or
     * close the drawer.
     */
    class TaskViewHolder constructor(
        itemView: View,
        drawerView: View,
        val consumer: SwipeConsumer
    ) :
        RecyclerView.ViewHolder(itemView) {
        val cl = itemView.findViewById<ConstraintLayout>(R.id.cl)
        val leftView = itemView.findViewById<View>(R.id.view)
        val cbTask = itemView.findViewById<CheckBox>(R.id.cbTask)
        val etTask = itemView.findViewById<EditText>(R.id.etTask)
        val tvEndTime = itemView.findViewById<TextView>(R.id.tvEndTime)
        val ivAlarm = itemView.findViewById<ImageView>(R.id.ivTaskAlarm)
        val tvDelete = drawerView.findViewById<TextView>(R.id.tvDelete)
        val tvCancelHint = drawerView.findViewById<TextView>(R.id.tvCancelHint)
    }

    /**
     * Each holder inflates its own row and drawer and attaches them through a SlidingConsumer with
     * a relative move factor of 0.5f.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_task, parent, false)
        val drawerView = LayoutInflater.from(parent.context).inflate(R.layout.drawer_schedule_task, parent, false)
        val wrapper = SmartSwipe.wrap(view)
        val s = wrapper.addConsumer(SlidingConsumer().setRelativeMoveFactor(0.5f)).setRightDrawerView(drawerView)
        return TaskViewHolder(wrapper, drawerView, s)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = mData[position]

        // Holders are recycled, so the watcher left in the tag by an earlier bind is removed
        // before setText. Otherwise setText would fire it and compare the text against the
        // previous task's title.
        if (holder.etTask.tag is TextWatcher) {
            // 避免交叉变异
            holder.etTask.removeTextChangedListener(holder.etTask.tag as TextWatcher)
        }

        holder.etTask.apply {
            setText(task.title)
            isEnabled = editable
            isClickable = editable
            // Clearing the movement method and key listener stops text input while the row is
            // read-only. Nothing here restores them when editable is true.
            if (!editable) {
                movementMethod = null
                keyListener = null
            }
        }

        // The reminder time is parsed as "yyyy-MM-dd HH:mm" and shown as "H:mm" in parentheses, so
        // a reminder at 09:05 reads "(9:05)".
        if (!task.reminderOn) {
            holder.tvEndTime.visibility = View.GONE
            holder.tvCancelHint.visibility = View.GONE
            holder.ivAlarm.visibility = View.GONE
        } else {
            holder.tvEndTime.text =
                "(${TimeUtils.millis2String(TimeUtils.string2Millis(task.reminderTime, "yyyy-MM-dd HH:mm"), "H:mm")})"
            holder.tvEndTime.visibility = View.VISIBLE
            holder.tvCancelHint.visibility = View.VISIBLE
            holder.ivAlarm.visibility = View.VISIBLE
            holder.ivAlarm.setImageResource(R.drawable.ic_alarm_enabled)
        }

        holder.leftView.visibility = if (showLeftView) View.VISIBLE else View.GONE
        // A DONE task hides the reminder views even when reminderOn is set, because this block
        // runs after the reminder block. The else branch sets the paint flags back to anti-alias
        // only, so a recycled row does not keep the strike-through.
        if (task.status == "DONE") {
            holder.etTask.apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                setTextColor(Color.parseColor("#666666"))
            }
            holder.leftView.setBackgroundColor(Color.parseColor("#5A9218"))
            holder.tvEndTime.visibility = View.GONE
            holder.tvCancelHint.visibility = View.GONE
            holder.ivAlarm.visibility = View.GONE
        } else {
            holder.etTask.apply {
                paint.flags = Paint.ANTI_ALIAS_FLAG
                setTextColor(Color.parseColor("#D8000000"))
            }
            holder.leftView.setBackgroundColor(Color.parseColor("#FA541C"))

        }

        if (remindable) {
            holder.ivAlarm.setOnClickListener {
                alarmCallback?.invoke(task, position)
            }
        }

        holder.cl.doOnClick(300, true) {
            clickCallback?.invoke(task, position)
        }

        // Pressing Done with non-blank text only clears focus and hides the keyboard, and the
        // focus listener below does the commit. Blank text shows a toast and returns false, so the
        // action is not consumed.
        holder.etTask.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = holder.etTask.text
                if (text.trim().isNotBlank()) {
                    v.clearFocus()
                    hideKeyBoard(holder.etTask)
                    true
                } else {
                    Toast.makeText(v.context, "请输入内容", Toast.LENGTH_SHORT).show()
                    false
                }
            } else {
                false
            }
        }

        // Only a non-blank, trimmed text that differs from the title is committed. The title is
        // changed in place on the shared TaskBean, and only when editCallback is set.
        holder.etTask.setOnFocusChangeListener { v, hasFocus ->
            val text = holder.etTask.text.trim().toString()
            if (!hasFocus && text.isNotBlank() && text != task.title) {
                // 如果失去焦点则提交修改
                editCallback?.let {
                    task.title = text
                    it.invoke(task, position)
                }
            }
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The raw text is compared with the title, so adding just a trailing space still
                // reports a change.
                changedCallback?.invoke(s?.toString() != task.title)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        holder.etTask.addTextChangedListener(textWatcher)
        holder.etTask.tag = textWatcher

        holder.cbTask.isChecked = task.status == "DONE"

        if (!showLeftView) {
            holder.cbTask.isEnabled = true
            // The callback fires only when the new checked state differs from the task's DONE
            // status.
            holder.cbTask.setOnClickListener {
                val checked = holder.cbTask.isChecked
                if (checked != (task.status == "DONE")) {
                    checkCallback?.invoke(task, position, checked)
                }
            }
        } else {
            holder.cbTask.isEnabled = false
        }

        if (!showLeftView) {
            holder.consumer.enableRight()
            // Delete reports true and cancel-hint reports false, and both then close the drawer.
            holder.tvDelete.setOnClickListener {
                drawerCallback?.invoke(task, position, true)
                holder.consumer.close()
            }
            holder.tvCancelHint.setOnClickListener {
                drawerCallback?.invoke(task, position, false)
                holder.consumer.close()
            }
        } else {
            holder.consumer.disableRight()
        }
    }

    override fun getItemCount() = mData.size

    /**
     * Replaces the whole list and rebinds every row, with no per-item change tracking.
     */
    fun notifyDataChanged(data: List<TaskBean>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Each setter overwrites the previous callback. Listeners read the field when they fire, so
     * rows bound earlier also use the latest callback.
     */
    fun setClickCallback(callback: (TaskBean, Int) -> Unit) {
        clickCallback = callback
    }

    fun setEditCallback(callback: (TaskBean, Int) -> Unit) {
        editCallback = callback
    }

    fun setAlarmCallback(callback: (TaskBean, Int) -> Unit) {
        alarmCallback = callback
    }

    fun setCheckCallback(callback: (TaskBean, Int, Boolean) -> Unit) {
        checkCallback = callback
    }

    fun setDrawerCallback(callback: (TaskBean, Int, Boolean) -> Unit) {
        drawerCallback = callback
    }

    fun setChangedCallback(callback: (Boolean) -> Unit) {
        changedCallback = callback
    }

}
