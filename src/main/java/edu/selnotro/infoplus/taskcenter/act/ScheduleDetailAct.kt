/*
 * Keeps the whole form in one ScheduleUiState value, which each handler replaces with copy and
 * then pushes to the views through showState or a narrower show method. readForm pulls the typed
 * text back first, because showState rewrites the text fields from the state. detailType and
 * editing together decide the title, which fields are enabled and which buttons show. Server work
 * runs through callback tasks, and the claim calls run through ApiRepository in a coroutine; their
 * results end in onUiEvent, which shows toasts or dialogs, opens the web page or closes the
 * screen.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import cn.com.belbenor.utils.ktx.isChineseLanguage

import com.android.volley.VolleyError

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.net.ScheduleCall
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventInput
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventResponse
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.copy
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.AIEventTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.CorrectEventTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.CreateOrUpdateEventTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.DeleteEventTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetEventDetailTask
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.AiFieldType
import edu.selnotro.infoplus.taskcenter.vm.ScheduleUiEvent
import edu.selnotro.infoplus.taskcenter.vm.ScheduleUiState
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.CustomDatePickerHelper
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.OnDateSelectedListener

import kotlinx.coroutines.launch

/**
 * One calendar event. DETAIL_TYPE 0 shows an event (EVENT_ID, KEY_CALENDAR_ID) with edit, delete,
 * correct and claim; 1 opens that event for editing; 2 creates one on SELECTED_DATE; 3 creates one
 * from a sentence (KEY_AI_CONTENT, or typed here) that the calendar server reads. KEY_CALENDAR_LIST
 * holds the calendars shown in the schedule, SHARE_GROUP_ID the shared group they belong to.
 */
class ScheduleDetailAct : BaseActivity() {
    /**
     * Changes at run time: the edit button sets it to 1, and saveEvent passes the current value to
     * CreateOrUpdateEventTask.
     */
    private var detailType = 0
    /**
     * Whether the form is open for changes. It drives which fields are enabled, which buttons show
     * and what back does.
     */
    private var editing = false
    private var eventId: String? = null
    /**
     * Replaced as a whole by copy in each handler; the views show it only after a show method
     * runs.
     */
    private var state = ScheduleUiState()
    private val repository by lazy { ApiRepository() }
    /**
     * Read once, when the screen is created. It chooses the calendar names shown and the picker
     * language.
     */
    private val isChinese = isChineseLanguage()

    private lateinit var llAi: LinearLayout
    private lateinit var etAiContent: EditText
    private lateinit var pbAi: ProgressBar
    private lateinit var btnAi: Button
    private lateinit var etTitle: EditText
    private lateinit var tvCalendar: TextView
    private lateinit var cbAllDay: CheckBox
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var etLocation: EditText
    private lateinit var tvRemind: TextView
    private lateinit var tvRepeat: TextView
    private lateinit var etContent: EditText
    private lateinit var tvCreator: TextView
    private lateinit var tvSource: TextView
    private lateinit var btnClaim: Button
    private lateinit var btnCorrect: Button
    private lateinit var btnDelete: Button
    private lateinit var btnEdit: Button
    private lateinit var btnSave: Button

    // Reminder choices in minutes before the start; -1 is no reminder.
    private val remindMinutes = intArrayOf(-1, 0, 5, 15, 30, 60, 1440)
    /**
     * Same order as remindMinutes: entry i names remindMinutes[i], so the two arrays must change
     * together.
     */
    private val remindNames = intArrayOf(R.string.no_remind, R.string.remind_at_start, R.string.min_5_ago,
            R.string.min_15_ago, R.string.min_30_ago, R.string.hour_1_ago, R.string.day_1_ago)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_detail)
        initViewId()
        detailType = intent.getIntExtra("DETAIL_TYPE", 0)
        eventId = intent.getStringExtra("EVENT_ID")
        // A missing or mistyped extra gives an empty list. A new event then starts without a
        // calendar, and saveEvent refuses it until one is chosen.
        @Suppress("UNCHECKED_CAST")
        val calendars = intent.getSerializableExtra("KEY_CALENDAR_LIST") as? List<CalendarBase> ?: emptyList()
        state = state.copy(calendarList = calendars)
        // Types 2 and 3 build an empty event here on the device; types 0 and 1 load an existing
        // one from the server.
        if (detailType >= 2) {
            // A new event starts on the chosen day at the current time and lasts an hour, in the
            // first calendar the user may write to, reminding 15 minutes ahead.
            val start = intent.getLongExtra("SELECTED_DATE", System.currentTimeMillis())
            // Null when no calendar is writable; the calendar line then shows an empty name.
            val calendar = writableCalendars().firstOrNull()
            state = state.copy(
                    detail = EventDetail().also {
                        it.calendarId = calendar?.id
                        it.isReminderOn = true
                        it.reminderMinutes = 15
                    },
                    selectedCalendar = calendar,
                    startTimeMillis = start,
                    endTimeMillis = start + 3600 * 1000
            )
            setEditing(true)
            if (detailType == 3) {
                llAi.visibility = View.VISIBLE
                val content = intent.getStringExtra("KEY_AI_CONTENT")
                if (!TextUtils.isEmpty(content)) {
                    etAiContent.setText(content)
                    // Text passed in is analysed at once. Without it, the user types the sentence
                    // and taps btnAi.
                    analyzeAI(content!!)
                }
            }
        } else {
            setEditing(false)
            // Types 0 and 1 start read-only. setDetail opens type 1 for editing only once the
            // loaded event allows it.
            getEventDetail(intent.getStringExtra("KEY_CALENDAR_ID"))
        }
        btnAi.setOnClickListener {
            val content = etAiContent.text.toString().trim()
            if (content.isNotEmpty()) analyzeAI(content)
        }
        tvCalendar.setOnClickListener { chooseCalendar() }
        // Switching all-day only changes the format of the times shown. The stored millis stay as
        // they are, and saveEvent widens them to whole days.
        cbAllDay.setOnCheckedChangeListener { _, isChecked ->
            state = state.copy(detail = state.detail.copy(allDay = isChecked))
            showTimes()
        }
        tvStartTime.setOnClickListener { chooseTime(true) }
        tvEndTime.setOnClickListener { chooseTime(false) }
        tvRemind.setOnClickListener { chooseRemind() }
        // An empty src would give an empty URI, but showState hides the source line whenever src
        // is empty.
        tvSource.setOnClickListener { onUiEvent(ScheduleUiEvent.NavigateToWeb(state.detail.src ?: "")) }
        btnEdit.setOnClickListener {
            // Setting 1 before setEditing gives the edit title, and the same value reaches
            // CreateOrUpdateEventTask when the event is saved.
            detailType = 1
            setEditing(true)
        }
        btnSave.setOnClickListener { saveEvent() }
        btnDelete.setOnClickListener { onUiEvent(ScheduleUiEvent.ShowDeleteConfirm) }
        btnCorrect.setOnClickListener { correctEvent() }
        btnClaim.setOnClickListener { claimEvent() }
        // Draws the starting state. For types 0 and 1 the fields stay empty until getEventDetail
        // answers.
        showState()
    }

    /**
     * Must run right after setContentView, because the rest of onCreate uses every lateinit view
     * set here.
     */
    private fun initViewId() {
        llAi = findViewById(R.id.ll_ai)
        etAiContent = findViewById(R.id.et_ai_content)
        pbAi = findViewById(R.id.pb_ai)
        btnAi = findViewById(R.id.btn_ai)
        etTitle = findViewById(R.id.et_title)
        tvCalendar = findViewById(R.id.tv_calendar)
        cbAllDay = findViewById(R.id.cb_all_day)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)
        etLocation = findViewById(R.id.et_location)
        tvRemind = findViewById(R.id.tv_remind)
        tvRepeat = findViewById(R.id.tv_repeat)
        etContent = findViewById(R.id.et_content)
        tvCreator = findViewById(R.id.tv_creator)
        tvSource = findViewById(R.id.tv_source)
        btnClaim = findViewById(R.id.btn_claim)
        btnCorrect = findViewById(R.id.btn_correct)
        btnDelete = findViewById(R.id.btn_delete)
        btnEdit = findViewById(R.id.btn_edit)
        btnSave = findViewById(R.id.btn_save)
    }

    /**
     * Calendars whose role is Read or FreeBusyRead are left out. Any other role, null included,
     * counts as writable.
     */
    private fun writableCalendars(): List<CalendarBase> =
            state.calendarList.orEmpty().filter { it.role != "Read" && it.role != "FreeBusyRead" }

    /**
     * English uses nameEn and falls back to name when nameEn is empty; Chinese always uses name; a
     * null calendar gives an empty string.
     */
    private fun calendarName(calendar: CalendarBase?): String =
            if (calendar == null) "" else if (isChinese || TextUtils.isEmpty(calendar.nameEn)) calendar.name ?: "" else calendar.nameEn

    private fun setEditing(edit: Boolean) {
        editing = edit
        // A new event keeps the new title even while editing, because detailType stays 2 or 3.
        title = getString(when {
            detailType >= 2 -> R.string.schedule_new
            edit -> R.string.schedule_edit
            else -> R.string.schedule_detail
        })
        for (v in listOf(etTitle, etLocation, etContent)) {
            v.isEnabled = edit
        }
        // The repeat, creator and source lines are in neither list, so editing does not change
        // them.
        for (v in listOf(cbAllDay, tvCalendar, tvStartTime, tvEndTime, tvRemind)) {
            v.isEnabled = edit
        }
        showButtons()
    }

    private fun showButtons() {
        val detail = state.detail
        // An event without an id has not been saved yet, so none of the read-only actions apply to
        // it.
        val loaded = !TextUtils.isEmpty(detail.id)
        btnSave.visibility = if (editing) View.VISIBLE else View.GONE
        btnEdit.visibility = if (!editing && loaded && detail.isCanEdit) View.VISIBLE else View.GONE
        // An event the user cannot edit is only hidden from their schedule, so delete stays
        // available to readers as well.
        btnDelete.visibility = if (!editing && loaded) View.VISIBLE else View.GONE
        btnDelete.setText(if (detail.isCanEdit) R.string.delete else R.string.schedule_hide)
        // Readers of a shared calendar may report an event as wrong, or claim it into one of
        // their own calendars.
        btnCorrect.visibility = if (!editing && loaded && !detail.isCanEdit) View.VISIBLE else View.GONE
        // Claiming needs a writable calendar to put the event in. Without one the button is
        // hidden, so the list in claimEvent opens with at least one entry.
        btnClaim.visibility = if (!editing && loaded && !detail.isCanEdit && writableCalendars().isNotEmpty()) View.VISIBLE else View.GONE
        // A non-empty claim marks an event that is already claimed, and the same button then
        // releases it.
        btnClaim.setText(if (TextUtils.isEmpty(detail.claim)) R.string.schedule_claim else R.string.schedule_cancel_claim)
    }

    /** Puts the whole form state into the views. */
    private fun showState() {
        val detail = state.detail
        etTitle.setText(detail.title)
        etLocation.setText(detail.location)
        etContent.setText(detail.body)
        cbAllDay.isChecked = detail.isAllDay
        // The selected calendar can be null after setDetail, when the event's calendar is not in
        // the passed list; the name is then empty.
        tvCalendar.text = getString(R.string.schedule_calendar, calendarName(state.selectedCalendar))
        showTimes()
        showRemind()
        // The server's recurrence description wins. The state's repeatText is used only when that
        // description is empty.
        tvRepeat.text = getString(R.string.schedule_repeat,
                if (TextUtils.isEmpty(detail.oaRecurrenceDesc)) state.repeatText else detail.oaRecurrenceDesc)
        // The repeat line shows when there is either a recurrence object or a description.
        tvRepeat.visibility = if (detail.recurrence != null || !TextUtils.isEmpty(detail.oaRecurrenceDesc)) View.VISIBLE else View.GONE
        tvCreator.text = getString(R.string.schedule_creator, detail.creatorName ?: "")
        tvCreator.visibility = if (TextUtils.isEmpty(detail.creatorName)) View.GONE else View.VISIBLE
        tvSource.visibility = if (TextUtils.isEmpty(detail.src)) View.GONE else View.VISIBLE
        tvSource.setText(R.string.schedule_source)
        // Fields the AI filled are marked until the user saves.
        val mark = Color.parseColor("#FFF4D6")
        // Each field stays marked while its type is in aiHighlights. chooseTime removes START_TIME
        // or END_TIME when that time is picked by hand.
        etTitle.setBackgroundColor(if (AiFieldType.TITLE in state.aiHighlights) mark else Color.TRANSPARENT)
        etLocation.setBackgroundColor(if (AiFieldType.LOCATION in state.aiHighlights) mark else Color.TRANSPARENT)
        tvStartTime.setBackgroundColor(if (AiFieldType.START_TIME in state.aiHighlights) mark else Color.TRANSPARENT)
        tvEndTime.setBackgroundColor(if (AiFieldType.END_TIME in state.aiHighlights) mark else Color.TRANSPARENT)
        showButtons()
    }

    private fun showTimes() {
        // All-day events show only the date.
        val pattern = if (state.detail.isAllDay) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm"
        tvStartTime.text = getString(R.string.schedule_start, TimeUtils.millis2String(state.startTimeMillis, pattern))
        tvEndTime.text = getString(R.string.schedule_end, TimeUtils.millis2String(state.endTimeMillis, pattern))
    }

    private fun showRemind() {
        val detail = state.detail
        // Off maps to index 0. On looks up the minutes: 30 gives index 4 and the 30-minute text,
        // while a value not in the list, such as 45, gives -1.
        val index = if (!detail.isReminderOn) 0 else remindMinutes.indexOf(detail.reminderMinutes)
        // On -1 the previous remindText is kept, so the line repeats what it showed before.
        val text = if (index >= 0) getString(remindNames[index]) else state.remindText
        // Stored, so the fallback above has the last shown text the next time.
        state = state.copy(remindText = text)
        tvRemind.text = getString(R.string.schedule_remind, text)
    }

    /** The form's text fields back into the state, before saving or leaving. */
    private fun readForm() {
        // The text is trimmed, so a title of only spaces becomes empty and saveEvent refuses it.
        state = state.copy(detail = state.detail.copy(
                title = etTitle.text.toString().trim(),
                location = etLocation.text.toString().trim(),
                body = etContent.text.toString().trim()
        ))
    }

    /**
     * Turns each ScheduleUiEvent into a toast, a dialog, a new screen, a finish with RESULT_OK or
     * a change to the save button.
     */
    private fun onUiEvent(event: ScheduleUiEvent) {
        when (event) {
            is ScheduleUiEvent.ShowToast -> showToast(event.msg)
            is ScheduleUiEvent.FinishPage -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is ScheduleUiEvent.ShowDeleteConfirm -> AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_delete_this_schedule)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ -> deleteEvent() }
                    .show()
            is ScheduleUiEvent.ShowDiscardConfirm -> AlertDialog.Builder(this)
                    .setMessage(R.string.schedule_discard_ask)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ -> finish() }
                    .show()
            is ScheduleUiEvent.NavigateToWeb -> startActivity(Intent(this, WebViewAct::class.java)
                    .putExtra("URI", event.url))
            is ScheduleUiEvent.SetDoneButtonEnable -> btnSave.isEnabled = event.enabled
        }
    }

    override fun onBackPressed() {
        // While editing, back first asks before the changes are dropped. Confirming finishes
        // without a result, so nothing is saved.
        if (editing) {
            onUiEvent(ScheduleUiEvent.ShowDiscardConfirm)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * calendarId may be null when the extra is missing; it is passed on unchanged.
     */
    private fun getEventDetail(calendarId: String?) {
        showLoadingDialog()
        GetEventDetailTask(eventId, calendarId).execute(object : TaskCallback<ScheduleResponseWithData<EventDetail>> {
            override fun deliverResponse(response: ScheduleResponseWithData<EventDetail>?) {
                dismissLoadingDialog()
                // A response without data leaves the form as it was and shows no message.
                val detail = response?.data ?: return
                setDetail(detail)
            }

            override fun deliverError(error: VolleyError?) {
                dismissLoadingDialog()
                onUiEvent(ScheduleUiEvent.ShowToast(error?.message ?: getString(R.string.event_fail_hint)))
            }
        })
    }

    private fun setDetail(detail: EventDetail) {
        // The calendar lookup gives null when the event's calendar is not among the passed ones.
        // The times are parsed to the minute, the same format saveEvent sends.
        state = state.copy(
                detail = detail,
                selectedCalendar = state.calendarList.orEmpty().firstOrNull { it.id == detail.calendarId },
                startTimeMillis = TimeUtils.string2Millis(detail.startTime, "yyyy-MM-dd HH:mm"),
                endTimeMillis = TimeUtils.string2Millis(detail.endTime, "yyyy-MM-dd HH:mm")
        )
        showState()
        // Type 1 opens for editing only if the server allows it; otherwise it stays a read-only
        // detail.
        if (detailType == 1 && detail.isCanEdit) {
            setEditing(true)
        }
    }

    private fun analyzeAI(content: String) {
        // While the text is analysed, the analyse and save buttons are off. aiDone turns both back
        // on in either callback.
        state = state.copy(isAILoading = true)
        pbAi.visibility = View.VISIBLE
        btnAi.isEnabled = false
        onUiEvent(ScheduleUiEvent.SetDoneButtonEnable(false))
        // Only the day of the current start is sent with the sentence; for a new event, that is
        // the chosen day.
        val date = TimeUtils.millis2String(state.startTimeMillis, "yyyy-MM-dd")
        AIEventTask(AIEventInput(content, date)).execute(object : TaskCallback<AIEventResponse> {
            override fun deliverResponse(response: AIEventResponse?) {
                aiDone()
                val choice = response?.choices?.firstOrNull()
                // Without a first choice nothing usable came back, so the server's msg is shown,
                // or a default text when it has none.
                if (choice == null) {
                    onUiEvent(ScheduleUiEvent.ShowToast(response?.msg ?: getString(R.string.schedule_ai_fail)))
                    return
                }
                val highlights = mutableSetOf<AiFieldType>()
                if (!TextUtils.isEmpty(choice.title)) highlights.add(AiFieldType.TITLE)
                if (!TextUtils.isEmpty(choice.location)) highlights.add(AiFieldType.LOCATION)
                // A missing start keeps the current one, and a missing end becomes the start plus
                // one hour: a start of 14:00 with no end gives 15:00.
                val start = if (TextUtils.isEmpty(choice.startTime)) state.startTimeMillis
                else TimeUtils.string2Millis(choice.startTime, "yyyy-MM-dd HH:mm").also { highlights.add(AiFieldType.START_TIME) }
                val end = if (TextUtils.isEmpty(choice.endTime)) start + 3600 * 1000
                else TimeUtils.string2Millis(choice.endTime, "yyyy-MM-dd HH:mm").also { highlights.add(AiFieldType.END_TIME) }
                // The typed fields are read back first. Title and location that the answer leaves
                // empty keep what the user typed, and the body is kept as well.
                readForm()
                // allDay is always taken from the answer, unlike title and location. The
                // highlights are replaced, so only the fields of this answer are marked.
                state = state.copy(
                        detail = state.detail.copy(
                                title = if (TextUtils.isEmpty(choice.title)) state.detail.title else choice.title,
                                location = if (TextUtils.isEmpty(choice.location)) state.detail.location else choice.location,
                                allDay = choice.isAllDay
                        ),
                        startTimeMillis = start,
                        endTimeMillis = end,
                        aiHighlights = highlights
                )
                showState()
            }

            override fun deliverError(error: VolleyError?) {
                aiDone()
                onUiEvent(ScheduleUiEvent.ShowToast(error?.message ?: getString(R.string.schedule_ai_fail)))
            }
        })
    }

    /**
     * Runs first in both callbacks, so the buttons come back even when the answer cannot be used.
     */
    private fun aiDone() {
        state = state.copy(isAILoading = false)
        pbAi.visibility = View.GONE
        btnAi.isEnabled = true
        onUiEvent(ScheduleUiEvent.SetDoneButtonEnable(true))
    }

    private fun chooseCalendar() {
        // Only writable calendars are offered; with none, a message is shown instead of an empty
        // list.
        val calendars = writableCalendars()
        if (calendars.isEmpty()) {
            showToast(R.string.schedule_no_calendar)
            return
        }
        // Both selectedCalendar and detail.calendarId change, because saveEvent checks and sends
        // the latter.
        AlertDialog.Builder(this)
                .setItems(calendars.map { calendarName(it) }.toTypedArray()) { _, which ->
                    state = state.copy(selectedCalendar = calendars[which],
                            detail = state.detail.copy(calendarId = calendars[which].id))
                    tvCalendar.text = getString(R.string.schedule_calendar, calendarName(calendars[which]))
                }
                .show()
    }

    private fun chooseTime(start: Boolean) {
        val language = if (isChinese) CustomDatePickerHelper.LANG_ZH else CustomDatePickerHelper.LANG_EN
        val titleId = if (start) R.string.schedule_start_time else R.string.schedule_end_time
        val listener = OnDateSelectedListener { time ->
            // Moving the start keeps the length of the event.
            state = if (start)
                // For example, 10:00 to 11:30 with the start moved to 14:00 becomes 14:00 to
                // 15:30. Moving only the end can put it before the start, which saveEvent refuses.
                state.copy(startTimeMillis = time, endTimeMillis = time + (state.endTimeMillis - state.startTimeMillis),
                        aiHighlights = state.aiHighlights - AiFieldType.START_TIME)
            else
                state.copy(endTimeMillis = time, aiHighlights = state.aiHighlights - AiFieldType.END_TIME)
            // Typed text is read back before showState rewrites the text fields from the state.
            readForm()
            showState()
        }
        val default = if (start) state.startTimeMillis else state.endTimeMillis
        // An all-day event only needs its day; others get the day wheel with hour and minute.
        if (state.detail.isAllDay)
            CustomDatePickerHelper.showAllDayPicker(this, titleId, default, language, listener)
        else
            CustomDatePickerHelper.showCustomDatePicker(this, titleId, listOf(3, 4), default, language, 5, listener)
    }

    private fun chooseRemind() {
        AlertDialog.Builder(this)
                .setItems(remindNames.map { getString(it) }.toTypedArray()) { _, which ->
                    val minutes = remindMinutes[which]
                    // The no-reminder entry (-1) turns the reminder off and stores 0 minutes; any
                    // other entry stores its own minutes.
                    state = state.copy(detail = state.detail.copy(reminderOn = minutes >= 0,
                            reminderMinutes = if (minutes >= 0) minutes else 0))
                    showRemind()
                }
                .show()
    }

    private fun saveEvent() {
        // Reads the typed text first, so the checks below see the fields as they are shown.
        readForm()
        val detail = state.detail
        if (TextUtils.isEmpty(detail.title)) {
            onUiEvent(ScheduleUiEvent.ShowToast(getString(R.string.schedule_title_empty)))
            return
        }
        if (TextUtils.isEmpty(detail.calendarId)) {
            onUiEvent(ScheduleUiEvent.ShowToast(getString(R.string.schedule_no_calendar)))
            return
        }
        // Equal start and end pass; only an end before the start is refused.
        if (state.endTimeMillis < state.startTimeMillis) {
            onUiEvent(ScheduleUiEvent.ShowToast(getString(R.string.schedule_time_error)))
            return
        }
        // An all-day event runs from the start of its first day to the end of its last.
        val startTime = if (detail.isAllDay) TimeUtils.millis2String(state.startTimeMillis, "yyyy-MM-dd") + " 00:00"
        else TimeUtils.millis2String(state.startTimeMillis, "yyyy-MM-dd HH:mm")
        // For example, an all-day event picked as day A 09:30 to day B 17:00 is sent as A 00:00 to
        // B 23:59.
        val endTime = if (detail.isAllDay) TimeUtils.millis2String(state.endTimeMillis, "yyyy-MM-dd") + " 23:59"
        else TimeUtils.millis2String(state.endTimeMillis, "yyyy-MM-dd HH:mm")
        val data = detail.copy(startTime = startTime, endTime = endTime)
        // Save stays off during the request. Only an error turns it back on, because success
        // closes the screen.
        onUiEvent(ScheduleUiEvent.SetDoneButtonEnable(false))
        showLoadingDialog()
        CreateOrUpdateEventTask(detailType, data).execute(object : TaskCallback<String> {
            override fun deliverResponse(response: String?) {
                dismissLoadingDialog()
                onUiEvent(ScheduleUiEvent.FinishPage)
            }

            override fun deliverError(error: VolleyError?) {
                dismissLoadingDialog()
                onUiEvent(ScheduleUiEvent.SetDoneButtonEnable(true))
                onUiEvent(ScheduleUiEvent.ShowToast(error?.message ?: getString(R.string.save_fail)))
            }
        })
    }

    private fun deleteEvent() {
        // Type 0 deletes the event; any other type only hides it from this user.
        showLoadingDialog()
        // The same isCanEdit that labelled the button decides the type, so editors delete the
        // event and other users only hide it.
        DeleteEventTask(state.detail.id, if (state.detail.isCanEdit) 0 else 1)
                .execute(object : TaskCallback<ScheduleResponseWithData<String>> {
                    override fun deliverResponse(response: ScheduleResponseWithData<String>?) {
                        dismissLoadingDialog()
                        onUiEvent(ScheduleUiEvent.FinishPage)
                    }

                    override fun deliverError(error: VolleyError?) {
                        dismissLoadingDialog()
                        onUiEvent(ScheduleUiEvent.ShowToast(error?.message ?: getString(R.string.net_error)))
                    }
                })
    }

    private fun correctEvent() {
        // No loading dialog is shown here; the toast is the only sign of the outcome.
        CorrectEventTask(state.detail.id).execute(object : TaskCallback<ScheduleResponseWithData<String>> {
            override fun deliverResponse(response: ScheduleResponseWithData<String>?) {
                onUiEvent(ScheduleUiEvent.ShowToast(getString(R.string.schedule_correct_done)))
            }

            override fun deliverError(error: VolleyError?) {
                onUiEvent(ScheduleUiEvent.ShowToast(error?.message ?: getString(R.string.net_error)))
            }
        })
    }

    private fun claimEvent() {
        // The button shows only for a loaded event, which has an id; without one there is nothing
        // to claim.
        val id = state.detail.id ?: return
        if (!TextUtils.isEmpty(state.detail.claim)) {
            // An event that is already claimed is released at once, without asking.
            runClaim { repository.mService.cancelClaimEvent(id) }
            return
        }
        val calendars = writableCalendars()
        AlertDialog.Builder(this)
                .setTitle(R.string.schedule_claim_choose)
                .setItems(calendars.map { calendarName(it) }.toTypedArray()) { _, which ->
                    runClaim { repository.mService.claimEvent(calendars[which].id, id) }
                }
                .show()
    }

    /**
     * The coroutine runs in lifecycleScope, so it ends with the screen.
     */
    private fun runClaim(call: suspend () -> ScheduleResponseWithData<String>) {
        showLoadingDialog()
        lifecycleScope.launch {
            val result = ScheduleCall(call)()
            // Dismissed before the result is checked. On success, getEventDetail then shows its
            // own dialog while it reloads.
            dismissLoadingDialog()
            result.onSuccess {
                // The event is read again, so the claim state shown is the server's.
                getEventDetail(state.detail.calendarId)
            }.onFailure {
                onUiEvent(ScheduleUiEvent.ShowToast(it.message ?: getString(R.string.net_error)))
            }
        }
    }
}
