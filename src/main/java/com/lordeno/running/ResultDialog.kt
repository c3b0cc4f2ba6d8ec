/*
 * Shows the summary of a finished run in a dialog fragment. The caller builds the dialog with
 * newInstance, which packs the run figures into its arguments, and onCreateView copies them into
 * the public fields. onStart then formats the fields into the layout's views and chooses the icon,
 * button labels and hint text from type and state. Button taps and the measured dialog size go to
 * an OnClickResultListener, which must be set before onStart because the click handlers are wired
 * only there.
 */
package com.lordeno.running

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.dialog_result.*
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 运动结果框
 */
class ResultDialog : AppCompatDialogFragment() {

    /**
     * 传入参数
     */
    var type : Int = 0 /// [TYPE_COUNT,TYPE_NO_COUNT,TYPE_UPLOAD_FAIL]
    /**
     * Milliseconds since the epoch, because onStart passes it straight to Date.
     */
    var time : Long = 0  /// 时间戳
    var milesValid : Int = 0 /// 有效里程,unit=m
    var milesAll : Int = 0 /// 总里程
    var pace : Long = 0 /// 平均配速(s/km)
    var duration : Int = 0 /// 运动时长(s)
    var frequency : Int = 0 /// 运动频率
    var state : Int = 0 /// 运动状态

    /**
     * Read only in onStart. If it is still null at that point, no button responds and
     * onGetDialogSize is never called.
     */
    var mListener : OnClickResultListener ?= null

    /**
     * Every callback receives the dialog itself, so a handler can dismiss it or read its fields
     * and view without keeping its own reference.
     */
    interface OnClickResultListener{

        /**
         * 关闭弹窗
         */
        fun onCancel(dialog: ResultDialog)

        /**
         * 确认
         */
        fun onConfirm(dialog : ResultDialog)

        /**
         * 点击规则
         */
        fun onClickRule(dialog: ResultDialog)

        /**
         * 点击分享
         */
        fun onClickShare(dialog: ResultDialog)

        /**
         * 点击详细信息
         */
        fun onClickDetail(dialog: ResultDialog)

        /**
         * 获取弹框大小
         * @param dialog ResultDialog 传过来用于在方法中调用自己
         */
        fun onGetDialogSize(width : Int,height : Int,dialog : ResultDialog)
    }

    companion object{

        /**
         * 计入
         */
        const val TYPE_COUNT = 1

        /**
         * 不计入
         */
        const val TYPE_NO_COUNT = 2

        /**
         * 需上传
         */
        const val TYPE_UPLOAD_FAIL = 3

        /**
         * 类型
         */
        const val KEY_TYPE = "key_type"

        /**
         * 时间戳
         */
        const val KEY_TIME = "key_time"

        /**
         * 有效里程(m)
         */
        const val KEY_MILES_VALID = "key_miles_valid"

        /**
         * 全部里程(m)
         */
        const val KEY_MILES_ALL = "key_miles_all"

        /**
         * 配速(s/km)
         */
        const val KEY_PACE = "key_pace"

        /**
         * 时长(s)
         */
        const val KEY_DURATION = "key_duration"

        /**
         * 频率
         */
        const val KEY_FREQUENCY = "key_frequency"

        /**
         * 状态
         */
        const val KEY_STATE = "key_state"

        /**
         * Values go into the arguments bundle rather than the fields, so they survive when the
         * system recreates the fragment. onCreateView copies them back into the fields. No
         * frequency parameter exists, and KEY_FREQUENCY is never put.
         */
        fun newInstance(type : Int, time: Long,milesValid: Int,milesAll: Int,
                        pace: Long,duration: Int,state: Int ) : ResultDialog{
            val dialog = ResultDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE,type)
            bundle.putLong(KEY_TIME,time)
            bundle.putInt(KEY_MILES_VALID,milesValid)
            bundle.putInt(KEY_MILES_ALL,milesAll)
            bundle.putLong(KEY_PACE,pace)
            bundle.putInt(KEY_DURATION,duration)
            bundle.putInt(KEY_STATE,state)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is built, or the
        // ResultDialog theme is not applied.
        setStyle(STYLE_NORMAL,R.style.ResultDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_result,container)
        // When arguments is null, the fields keep whatever the caller assigned to them directly,
        // which is 0 by default.
        arguments?.let {
            type = it.getInt(KEY_TYPE)
            time = it.getLong(KEY_TIME)
            milesValid = it.getInt(KEY_MILES_VALID)
            milesAll = it.getInt(KEY_MILES_ALL)
            pace = it.getLong(KEY_PACE)
            duration = it.getInt(KEY_DURATION)
            // Bundle.getInt returns 0 for a missing key, and newInstance never stores this key, so
            // frequency reads as 0 on this path.
            frequency = it.getInt(KEY_FREQUENCY)
            state = it.getInt(KEY_STATE)
        }
        return view
    }

    /**
     * Runs on every start, so the texts are rebuilt from the fields each time. Pace is split into
     * minutes and seconds: for example, 330 s/km shows as 5'30''.
     */
    override fun onStart() {
        super.onStart()
        SportUtils.setTvFont(requireContext(),tvPace,tvDuration,
            tvMileValid,tvMileTotal)
        /// ————————— 赋值 ———————
        /// 时间
        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        val timeStr = format.format(Date(time))
        tvTime.text = timeStr
        /// 有效里程
        val milesVStr = DecimalFormat("0.00").format(milesValid * 1.0f / 1000)
        tvMileValid.text = milesVStr
        /// 总里程
        val milesTStr = DecimalFormat("0.00").format(milesAll * 1.0f / 1000)
        tvMileTotal.text = milesTStr
        /// 配速
        tvPace.text = "${(pace / 60).toInt()}'${(pace % 60).toInt()}''"
        /// 时长
        val durationH = if(duration / 3600 > 9) "${duration / 3600}" else "0${duration / 3600}"
        val durationM = if(duration % 3600/60 > 9) "${duration % 3600/60}" else "0${duration % 3600/60}"
        val durationS = if(duration % 3600%60 > 9) "${duration % 3600%60}" else "0${duration % 3600%60}"
        tvDuration.text = "$durationH:$durationM:$durationS"
        // A type other than the three constants leaves the layout's own icon and button labels
        // unchanged.
        when(type){
            TYPE_COUNT ->{
                ivResult.setImageResource(R.drawable.ic_result_count)
            }
            TYPE_NO_COUNT ->{
                btnCancel.text = getString(R.string.re_run)
                ivResult.setImageResource(R.drawable.ic_result_no_count)
            }
            TYPE_UPLOAD_FAIL ->{
                ivResult.setImageResource(R.drawable.ic_result_unupload)
                btnCancel.text = getString(R.string.delete_data)
                btnCancel.setBackgroundResource(R.drawable.shape_bg_red_4)
                btnConfirm.text = getString(R.string.upload_now)
            }
        }
        // States 1 and 2 show the same pace message. Every listed state except 0 shows red text,
        // and all but 1 and 2 add a leading asterisk. Any other code hides the hint entirely.
        when(state){
            0 ->{
                tvHint.setText(getString(R.string.data_comply_rules))
                tvHint.setTextColor(Color.parseColor("#333333"))
            }
            1 ->{
                tvHint.setText(getString(R.string.average_pace_exceed))
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            2 ->{
                tvHint.setText(getString(R.string.average_pace_exceed))
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            3 ->{
                tvHint.setText("*${getString(R.string.insufficient_distance)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            6 ->{
                tvHint.setText("*${getString(R.string.running_duration_short)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            7 ->{
                tvHint.setText("*${getString(R.string.running_not_in_time)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            11 ->{
                tvHint.setText("*${getString(R.string.reach_day_limit)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            12 ->{
                tvHint.setText("*${getString(R.string.reach_term_limit)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            13 ->{
                tvHint.setText("*${getString(R.string.not_in_term)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            14 ->{
                tvHint.setText("*${getString(R.string.miss_checkpoint)}")
                tvHint.setTextColor(Color.parseColor("#d40202"))
            }
            else ->{ /// 未知状态不显示提示
                tvHint.visibility = View.GONE
            }
        }

        mListener?.let { listener ->
            btnCancel.setOnClickListener {
                listener.onCancel(this)
            }
            btnConfirm.setOnClickListener {
                listener.onConfirm(this)
            }
            tvRule.setOnClickListener {
                listener.onClickRule(this)
            }
            ibShare.setOnClickListener {
                listener.onClickShare(this)
            }
            tvDetail.setOnClickListener {
                listener.onClickDetail(this)
            }
            // post defers the call until after the layout pass, so measuredWidth and
            // measuredHeight hold real sizes instead of 0.
            clDialog.post{
                listener.onGetDialogSize(clDialog.measuredWidth,clDialog.measuredHeight,this)
            }

        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, at the risk that the add is not restored later.
        val transaction = manager.beginTransaction()
        transaction.add(this,tag)
        transaction.commitAllowingStateLoss()
    }
    /**
     * Backed by the synthetic view lookup, so it is usable only while the fragment's view exists.
     */
    fun getDialogView(): View = clDialog

    /**
     * Returns this so calls can be chained, as in
     * newInstance(...).setOnClickResultListener(l).show(...).
     */
    fun setOnClickResultListener(listener: OnClickResultListener) : ResultDialog{
        mListener = listener
        return this
    }


}
