/*
 * Shows a finished free run's result in a dialog. newInstance packs time, distance, pace and
 * duration into the fragment arguments, and onCreateView copies them into the fields. onStart
 * formats the fields into text views. If a listener was set before onStart, onStart also wires the
 * three buttons and reports the dialog's measured size once layout is done. Calls chain as
 * newInstance(...).setOnClickResultListener(...).show(...).
 */
package com.lordeno.running.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.lordeno.running.R
import com.lordeno.running.SportUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class FreeRunResultDialog : AppCompatDialogFragment() {

    companion object {
        const val KEY_TIME: String = "key_time"
        const val KEY_MILES: String = "key_miles"
        const val KEY_PACE: String = "key_pace"
        const val KEY_DURATION: String = "key_duration"
        fun newInstance(
            time: Long,
            miles: Int,
            pace: Long,
            duration: Int
        ) :
                FreeRunResultDialog {
            // The values go in arguments rather than only the fields, so they survive the fragment
            // being recreated by the system.
            return FreeRunResultDialog().apply {
                val args = Bundle().apply {
                    putLong(KEY_TIME, time)
                    putInt(KEY_MILES, miles)
                    putLong(KEY_PACE, pace)
                    putInt(KEY_DURATION, duration)
                }
                arguments = args
            }
        }
    }

    interface OnClickResultListener {
        fun onCancel(dialog: FreeRunResultDialog)
        fun onConfirm(dialog: FreeRunResultDialog)
        fun onClickShare(dialog: FreeRunResultDialog)
        fun onGetDialogSize(
            width: Int, height: Int,
            dialog: FreeRunResultDialog
        )
    }

    var time: Long = 0
    var miles: Int = 0
    var pace: Long = 0
    var duration: Int = 0
    var mListener: OnClickResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it sits in onCreate rather than
        // onStart.
        setStyle(STYLE_NORMAL, R.style.ResultDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_free_run_result, container)
        val args = arguments
        // With no arguments, each field keeps its default of 0.
        if (args != null) {
            time = args.getLong(KEY_TIME)
            miles = args.getInt(KEY_MILES)
            pace = args.getLong(KEY_PACE)
            duration = args.getInt(KEY_DURATION)
        }
        return root
    }

    override fun onStart() {
        super.onStart()

        SportUtils.setTvFont(
            requireContext(),
            requireView().findViewById(R.id.tvPace),
            requireView().findViewById(R.id.tvDuration),
            requireView().findViewById(R.id.tvMileValid)
        )

        // Date(time) treats time as epoch milliseconds, formatted in the device's default time
        // zone.
        requireView().findViewById<TextView>(R.id.tvTime).apply {
            // Formats the run's stored time.
            text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(time))
        }
        requireView().findViewById<TextView>(R.id.tvMileValid).apply {
            // The stored distance is divided by 1000 and shown with two decimals, so 5230 becomes
            // "5.23".
            text = DecimalFormat("0.00").format(miles / 1000f)
        }
        requireView().findViewById<TextView>(R.id.tvPace).apply {
            // Pace is split by 60 into whole and remainder parts without zero padding, so 325
            // gives 5'25'' and 305 gives 5'5''.
            text = "${(pace / 60).toInt()}'${(pace % 60).toInt()}''"
        }
        requireView().findViewById<TextView>(R.id.tvDuration).apply {
            // Each part is padded to two digits only when below 10. For example, 3725 gives
            // 01:02:05, and hours above 99 print in full.
            text = "${(duration / 3600).let {
                if (it > 9) it else "0${it}"
            }}:${(duration % 3600 / 60).let {
                if (it > 9) it else "0${it}"
            }}:${(duration % 3600 % 60).let {
                if (it > 9) it else "0${it}"
            }}"
        }

        // Without a listener at this point no click handlers are attached. Because onStart can run
        // again, handlers are re-set each time.
        mListener?.let { listener ->
            requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
                listener.onCancel(this)
            }
            requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
                listener.onConfirm(this)
            }
            requireView().findViewById<ImageButton>(R.id.ibShare).setOnClickListener {
                listener.onClickShare(this)
            }
            // post defers the read until after the layout pass, so measuredWidth and
            // measuredHeight hold real sizes instead of 0.
            requireView().findViewById<ConstraintLayout>(R.id.clDialog).post {
                listener.onGetDialogSize(
                    width = requireView().findViewById<ConstraintLayout>(R.id.clDialog).measuredWidth,
                    height = requireView().findViewById<ConstraintLayout>(R.id.clDialog).measuredHeight,
                    dialog = this
                )
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // commitAllowingStateLoss does not throw when called after the host has saved its state.
        // In that case the added dialog may be lost if state is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnClickResultListener(listener: OnClickResultListener): FreeRunResultDialog {
        mListener = listener
        return this
    }
}
