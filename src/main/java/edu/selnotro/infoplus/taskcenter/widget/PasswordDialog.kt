package edu.selnotro.infoplus.taskcenter.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import cn.com.belbenor.utils.ktx.showKeyboard

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.Global

/**
 * PIN entry dialog. When onlyConfirm is true, the cancel button is hidden and only confirm or the
 * close icon remain.
 */
class PasswordDialog constructor(val onlyConfirm:Boolean = true): AppCompatDialogFragment() {
    lateinit var tvTitle: TextView
    lateinit var etPIN: PINCodeEditText
    lateinit var tvHint: TextView
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    lateinit var ivClose: ImageView
    var onConfirm: (String) -> Unit = {}

    companion object {
        fun newInstance(
            onlyConfirm: Boolean = true,
            title: String = "",
            hint: String = "",
            positive: String = "",
            negative: String = ""
        ): PasswordDialog {
            val args = Bundle()

            val frag = PasswordDialog(onlyConfirm)
            // Empty defaults are stored as they are. onStart treats blank values as "keep the text
            // from the layout".
            args.putString(KEY_TITLE, title)
            args.putString(KEY_HINT, hint)
            args.putString(KEY_POSITIVE_BTN, positive)
            args.putString(KEY_NEGATIVE_BTN, negative)
            args.putBoolean(KEY_ONLY_CONFIRM, onlyConfirm)
            frag.arguments = args

            return frag
        }

        const val KEY_TITLE = "key_title"
        const val KEY_HINT = "key_hint"
        const val KEY_POSITIVE_BTN = "key_positive_btn"
        const val KEY_NEGATIVE_BTN = "key_negative_btn"
        const val KEY_ONLY_CONFIRM = "key_only_confirm"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the platform dialog frame, so only R.style.Dialog and the inflated
        // layout shape the window.
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_password, container)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvHint = view.findViewById(R.id.tvHint)
        etPIN = view.findViewById(R.id.etPINCode)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        ivClose = view.findViewById(R.id.ivClose)

        // A transparent window background lets the layout's own background and corners show
        // instead of the default dialog box.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touches cannot close it. Together with the key listener in
        // onStart, it closes only through cancel, confirm or the close icon.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        // ADJUST_NOTHING stops the window from resizing or shifting when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        return view
    }

    override fun onStart() {
        super.onStart()

        //设置dialog的宽高
        if (dialog != null && activity != null) {
            val metrics2 = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics2)
            // The width is 85% of the screen, so 1080 px gives 918 px, and the height follows the
            // content. This is set in onStart because the dialog window exists by then.
            this.dialog!!.window!!.setLayout((metrics2.widthPixels * 0.85).toInt(), WRAP_CONTENT)
        }

        if (arguments != null) {
            val title = requireArguments().getString(KEY_TITLE)
            val hint = requireArguments().getString(KEY_HINT)
            val positiveBtn = requireArguments().getString(KEY_POSITIVE_BTN)
            val negativeBtn = requireArguments().getString(KEY_NEGATIVE_BTN)

            // A null or blank value leaves the layout's default text in place.
            if (!title.isNullOrBlank()) tvTitle.text = title
            if (!hint.isNullOrBlank()) tvHint.text = hint
            if (!positiveBtn.isNullOrBlank()) tvConfirm.text = positiveBtn
            if (!negativeBtn.isNullOrBlank()) tvCancel.text = negativeBtn

            tvCancel.visibility = if (requireArguments().getBoolean(KEY_ONLY_CONFIRM, onlyConfirm)) View.GONE else View.VISIBLE
        }

        tvHint.setOnClickListener {
            Global.jumpUrl(context, "https://helpdesk.example/ui/helpCenter/detail?id=258794210d6d2b1ce80ee5f1c03cfeaf", "")
        }

        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // onConfirm gets the raw PIN text, which may be empty or incomplete, before the dialog is
        // dismissed.
        tvConfirm.setOnClickListener {
            onConfirm(etPIN.text.toString())
            dismissAllowingStateLoss()
        }

        // Returning true for KEYCODE_BACK swallows both the down and up events, so Back never
        // dismisses. Other keys pass through.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK  //屏蔽返回键
        }

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Focus and keyboard are requested on every onStart, including when the dialog returns to
        // the foreground.
        etPIN.requestFocus()
        etPIN.showKeyboard()
    }
}
