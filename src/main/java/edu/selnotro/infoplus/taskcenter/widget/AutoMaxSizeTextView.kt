/*
 * Draws the view's text normally when it fits the measured width; otherwise it cuts the text to
 * charCount characters plus "..." and draws that with a separate Paint whose size shrinks until it
 * fits. charCount is read from a styled attribute in init. mPaint starts as a copy of the view's
 * paint, so shrinking it leaves the TextView's own text size unchanged.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

/**
 * Description: <自适应大小的TextView><br>
 */
class AutoMaxSizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var charCount: Int = 4
    private var mPaint: Paint = Paint()

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AutoMaxSizeTextView)
            charCount = a.getInteger(R.styleable.AutoMaxSizeTextView_charCount, 4)
            a.recycle()
        }
        mPaint = Paint(paint)
    }

    override fun onDraw(canvas: Canvas?) {
        // Subtracting 1 lets text up to one pixel wider than measuredWidth still take the normal
        // drawing path.
        if (paint.measureText(text.toString()) - 1 <= measuredWidth) {
            super.onDraw(canvas)
            return
        }

        // With charCount 4, "Assignment" becomes "Assi...", so the drawn string can be charCount +
        // 3 characters long.
        val string = if (text.length <= charCount) {
            text.toString()
        } else {
            "${text.toString().subSequence(0, charCount)}..."
        }

        // start from the view's own text size on every draw
        mPaint.textSize = paint.textSize
        var leftReduce = true
        // The size always drops by one sp step before the first measurement, and the loop ends at
        // the first size whose width fits.
        while (leftReduce) {
            mPaint.textSize -= SizeUtils.sp2px(1f)

            val measureText = mPaint.measureText(string)
            if (measureText <= measuredWidth) {
                leftReduce = false
            }
        }

        //绘制居中
        canvas?.drawText(
            string, 0f,
            measuredHeight / 2 + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.descent,
            mPaint
        )
    }
}
