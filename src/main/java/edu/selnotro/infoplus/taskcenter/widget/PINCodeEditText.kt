package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of a fixed-length numeric code (6 digits), drawn as one box per digit. When the last
 * digit is typed, OnInputTextListener gets the code and, unless autoHideSoftInput is false, the
 * keyboard closes. A password input type (numberPassword) shows dots instead of the digits.
 */
class PINCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnInputTextListener {
        fun onInputTextComplete(s: CharSequence)
    }

    var autoHideSoftInput = true

    private var codeLength = 6
    private var codeBackground: Drawable? = null
    private var onInputTextListener: OnInputTextListener? = null

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#E7E7E7")
        strokeWidth = dp(1f)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    init {
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType") == null) {
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        isCursorVisible = false
        isLongClickable = false
        background = null
        textPaint.textSize = dp(22f)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == codeLength && isFocused) {
                    if (autoHideSoftInput) {
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.hideSoftInputFromWindow(windowToken, 0)
                    }
                    onInputTextListener?.onInputTextComplete(s)
                }
            }
        })
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    fun setOnInputTextListener(listener: OnInputTextListener?) {
        onInputTextListener = listener
    }

    /**
     * Background of each digit box; null draws a plain grey frame.
     */
    fun setCodeBackground(drawable: Drawable?) {
        codeBackground = drawable
        invalidate()
    }

    private val gap: Float get() = dp(8f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (dp(40f) * codeLength + gap * (codeLength - 1)).toInt() + paddingLeft + paddingRight
        val width = resolveSize(wanted, widthMeasureSpec)
        val height = resolveSize(dp(48f).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        val contentWidth = width - paddingLeft - paddingRight
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val cell = (contentWidth - gap * (codeLength - 1)) / codeLength
        if (cell <= 0) return
        val text = text?.toString().orEmpty()
        val hidden = (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val fm = textPaint.fontMetrics
        for (i in 0 until codeLength) {
            val left = paddingLeft + i * (cell + gap)
            rect.set(left, top, left + cell, bottom)
            val bg = codeBackground
            if (bg != null) {
                bg.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
                bg.draw(canvas)
            } else {
                canvas.drawRoundRect(rect, dp(4f), dp(4f), boxPaint)
            }
            if (i < text.length) {
                if (hidden) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), dp(5f), textPaint)
                } else {
                    val baseline = rect.centerY() - (fm.ascent + fm.descent) / 2
                    canvas.drawText(text[i].toString(), rect.centerX(), baseline, textPaint)
                }
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Typing always goes to the end of the code.
        val length = text?.length ?: 0
        if (selStart != length || selEnd != length) {
            setSelection(length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
