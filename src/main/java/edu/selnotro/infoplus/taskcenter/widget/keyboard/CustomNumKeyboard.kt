/*
 * Bottom-sheet numeric keypad that edits a bound EditText directly instead of through the system
 * keyboard. bindEditor must run before any key is pressed: it suppresses the soft input and copies
 * the editor's length limit. onCreate wires the digit, dot, backspace, close and action keys.
 * Digits and the dot go through insertKey, which edits at the cursor, and backspace goes through
 * deleteKey. Callers can take over text updates through afterTextChanged and receive the final
 * text through onAction.
 */
package edu.selnotro.infoplus.taskcenter.widget.keyboard

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import edu.selnotro.infoplus.taskcenter.R

/**
 * 数字键盘
 */
class CustomNumKeyboard(context: Context) : BottomPopupView(context) {

    /**
     * When set, insertKey hands over the proposed text and the cursor position from before the
     * insert, and applies nothing itself. The callback must then write the EditText and place the
     * cursor.
     */
    var afterTextChanged: ((editText: EditText, result: String, cursor: Int) -> Unit)? =
        null

    var onAction: (text: String) -> Unit = {}

    var mEditText: EditText? = null

    /**
     * Stays unlimited until bindEditor finds a LengthFilter.
     */
    var maxLength = Int.MAX_VALUE

    /**
     * Read only in onCreate, so it must be changed before the popup is created.
     */
    var actionText = "完成"


    override fun onCreate() {
        super.onCreate()



        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        /* listener */
        findViewById<TextView>(R.id.tv1).setOnClickListener { insertKey("1") }
        findViewById<TextView>(R.id.tv2).setOnClickListener { insertKey("2") }
        findViewById<TextView>(R.id.tv3).setOnClickListener { insertKey("3") }
        findViewById<TextView>(R.id.tv4).setOnClickListener { insertKey("4") }
        findViewById<TextView>(R.id.tv5).setOnClickListener { insertKey("5") }
        findViewById<TextView>(R.id.tv6).setOnClickListener { insertKey("6") }
        findViewById<TextView>(R.id.tv7).setOnClickListener { insertKey("7") }
        findViewById<TextView>(R.id.tv8).setOnClickListener { insertKey("8") }
        findViewById<TextView>(R.id.tv9).setOnClickListener { insertKey("9") }
        findViewById<TextView>(R.id.tv0).setOnClickListener { insertKey("0") }
        findViewById<TextView>(R.id.tvDot).setOnClickListener { insertKey(".") }
        findViewById<ImageView>(R.id.ivBackSpace).setOnClickListener { deleteKey() }
        findViewById<TextView>(R.id.tvAction).text = actionText
        findViewById<TextView>(R.id.tvAction).setOnClickListener {
            onAction(mEditText?.text.toString())
        }
    }

    fun bindEditor(
        editText: EditText
    ) {
        // Keeps the system keyboard from opening when the field gains focus, which leaves this
        // popup as the field's keyboard.
        editText.showSoftInputOnFocus = false

        // 取第一个长度限制作为最大长度
        for (filter in editText.filters) {
            if (filter is InputFilter.LengthFilter) {
                maxLength = filter.max
                break
            }
        }

        this.mEditText = editText
    }

    fun setEnableAction(enable: Boolean) {
        findViewById<TextView>(R.id.tvAction)?.isEnabled = enable
    }

    fun setEnableDot(enable: Boolean) {
        findViewById<TextView>(R.id.tvDot)?.isEnabled = enable
    }

    // 插入字符
    private fun insertKey(key: String) {
        mEditText?.text?.let {
            // A dot is refused once the text already contains one, while digits always pass. For
            // example, "3.1" plus "." is ignored, and "3.1" plus "4" at the end becomes "3.14".
            if (!it.contains(".") || key != ".") {
                val result = StringBuilder(mEditText?.text.toString())
                val cursor = mEditText!!.selectionStart
                // At the length limit the key is dropped silently.
                if (result.length < maxLength) {
                    result.insert(cursor, key)

                    // 自定义 Text 处理
                    if (afterTextChanged != null) {
                        afterTextChanged!!(mEditText!!, result.toString(), cursor)
                    } else {
                        mEditText!!.setText(Editable.Factory.getInstance().newEditable(result.toString()))
                        // Moves the cursor past the inserted character. With "12.5", cursor 2 and
                        // key "3", the text becomes "123.5" with cursor 3.
                        mEditText!!.setSelection(cursor + 1)
                    }
                }
            }
        }
    }

    // 删除字符
    private fun deleteKey() {
        if (mEditText != null) {
            val result = StringBuilder(mEditText?.text.toString())
            val cursor = mEditText!!.selectionStart

            // 如果还存在字符，且光标不在第一位，则可删除
            if (result.isNotEmpty() && cursor != 0) {
                // Removes the character before the cursor. "123" with cursor 2 becomes "13" with
                // cursor 1.
                val deleteIndex = cursor - 1
                result.deleteCharAt(deleteIndex)
                mEditText!!.setText(Editable.Factory.getInstance().newEditable(result.toString()))
                mEditText!!.setSelection(deleteIndex)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_keyboard_view
    }
}
