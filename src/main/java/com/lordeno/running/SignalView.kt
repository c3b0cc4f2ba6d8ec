/*
 * Draws a row of five dots as a level indicator, with setNum choosing how many are drawn in the
 * active color. XML attributes set dot radius and spacing. In onMeasure a wrap_content dimension
 * is sized to fit exactly five dots. onSizeChanged stores the height so that onDraw can center the
 * dots vertically. onDraw paints the first dotNum dots in one of two colors, depending on whether
 * dotNum is below 3, and the remaining dots in a fixed third color.
 */
package com.lordeno.running

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams

class SignalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var dotNum = 0
    private val mPaint: Paint = Paint()
    private var dotColor = 0
    /**
     * Defaults apply only when no attributes are given; getDimension returns pixels, so XML values
     * in dp are converted.
     */
    private var dotRadius = 2F
    private var space = 1F
    private var mWidth = 0
    private var mHeight = 0

    init {
        if (attrs != null) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.SignalView)
            dotColor = typed.getColor(R.styleable.SignalView_dotColor, Color.BLACK)
            dotRadius = typed.getDimension(R.styleable.SignalView_dotRadius, 2f)
            space = typed.getDimension(R.styleable.SignalView_space, 1f)
            typed.recycle()
        }
        mPaint.color = dotColor
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        //宽=单个点宽度乘点个数+点间隔（点个数-1）
        val weight: Int = (dotRadius * 10 + space * 4).toInt()
        val height = (dotRadius * 2).toInt()
        // When neither dimension is wrap_content, the size from super.onMeasure is kept.
        if (layoutParams.width == LayoutParams.WRAP_CONTENT
            && layoutParams.height == LayoutParams.WRAP_CONTENT
        ) {
            setMeasuredDimension(weight, height)
        } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(weight, heightSize)
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, height)
        }
    }

    /**
     * x starts at one radius so the first dot touches the left edge, and each step advances one
     * diameter plus the gap.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        var x = dotRadius
        // mHeight is 0 until onSizeChanged runs, which would center the dots on the top edge.
        val y: Float = mHeight / 2f
        // For example dotNum 2 draws two dots in the first color and dotNum 3 draws three in the
        // second; a dotNum above 5 draws that many dots and skips the second loop.
        mPaint.color = Color.parseColor(if (dotNum < 3) "#f64f55" else "#15aa6c")
        for (i in 0 until dotNum) {
            canvas?.drawCircle(x, y, dotRadius, mPaint)
            x += (dotRadius * 2 + space)
        }
        mPaint.color = Color.parseColor("#6b7693")
        for (i in dotNum until 5) {
            canvas?.drawCircle(x, y, dotRadius, mPaint)
            x += (dotRadius * 2 + space)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    /**
     * The value is not clamped; invalidate schedules onDraw so the new count shows.
     */
    fun setNum(num: Int) {
        dotNum = num
        invalidate()
    }

}
