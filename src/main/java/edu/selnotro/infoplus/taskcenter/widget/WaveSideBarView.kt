/*
 * Draws a fixed A to Z plus # index in a column at the right edge. While a finger is down, it also
 * draws a bubble with the chosen letter in the space left of that column. choose holds the
 * selected index and touchY the last finger position. onTouchEvent sets both through select and
 * clears choose on release, and onDraw reads both. Drawing and touch mapping both divide the
 * padded height evenly by itemHeight, so a touched row is the row drawn there.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Letter index at the side of a list: A to Z and #. Touching or sliding over a letter reports it
 * (once per change) to the listener, highlights it and shows it enlarged in a bubble that
 * follows the finger to the left of the column.
 */
class WaveSideBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: ((String) -> Unit)? = null
    /**
     * -1 means no letter is held, so onDraw skips both the highlight and the bubble.
     */
    private var choose = -1
    private var touchY = 0f

    /**
     * The column is 24 dp at the right edge and the bubble space beside it is 64 dp, which gives a
     * default width of 88 dp.
     */
    private val columnWidth = dp(24f)
    private val bubbleArea = dp(64f)
    private val bubbleRadius = dp(24f)

    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(11f)
        color = Color.parseColor("#666666")
    }
    private val choosePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(11f)
        isFakeBoldText = true
        color = Color.parseColor("#016AED")
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#016AED")
    }
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(24f)
        color = Color.WHITE
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    fun setOnTouchLetterChangeListener(listener: (letter: String) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize((columnWidth + bubbleArea).toInt(), widthMeasureSpec)
        // The requested height gives each of the 27 entries 16 dp, plus padding.
        val height = resolveSize((dp(16f) * letters.size).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * Recomputed on each use from the current height, so it follows any layout change. For
     * example, 432 px of content over 27 entries gives 16 px per row.
     */
    private val itemHeight: Float
        get() = (height - paddingTop - paddingBottom).toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width - paddingRight - columnWidth / 2
        val fm = letterPaint.fontMetrics
        letters.forEachIndexed { index, letter ->
            val centerY = paddingTop + itemHeight * (index + 0.5f)
            // Shifting by half of ascent plus descent centres the glyph on centerY instead of
            // placing its baseline there.
            val baseline = centerY - (fm.ascent + fm.descent) / 2
            canvas.drawText(letter, x, baseline, if (index == choose) choosePaint else letterPaint)
        }
        if (choose in letters.indices) {
            // The bubble sits 8 dp left of the column. touchY is clamped so the whole circle stays
            // inside the view at the top and bottom.
            val cx = width - paddingRight - columnWidth - bubbleRadius - dp(8f)
            val cy = touchY.coerceIn(bubbleRadius, height - bubbleRadius)
            canvas.drawCircle(cx, cy, bubbleRadius, bubblePaint)
            val bfm = bubbleTextPaint.fontMetrics
            canvas.drawText(letters[choose], cx, cy - (bfm.ascent + bfm.descent) / 2, bubbleTextPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the letter column takes a touch; the bubble area lets it through.
                if (event.x < width - paddingRight - columnWidth) return false
                // Once the column takes the touch, parents such as a scrolling list cannot take
                // over the slide as a scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
                select(event.y)
            }
            MotionEvent.ACTION_MOVE -> select(event.y)
            // Release or cancel clears the selection and hides the bubble; the listener is not
            // told about it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
            }
        }
        // Every event after an accepted down is consumed.
        return true
    }

    private fun select(y: Float) {
        touchY = y
        // The division truncates toward zero, and positions above the first row or below the last
        // are clamped to the ends. For example, with 16 px rows and no top padding, y 40 gives
        // 2.5, which becomes 2, "C".
        val index = ((y - paddingTop) / itemHeight).toInt().coerceIn(0, letters.size - 1)
        // The listener fires only when the index changes, but the view redraws on every move so
        // the bubble follows the finger.
        if (index != choose) {
            choose = index
            listener?.invoke(letters[index])
        }
        invalidate()
    }
}
