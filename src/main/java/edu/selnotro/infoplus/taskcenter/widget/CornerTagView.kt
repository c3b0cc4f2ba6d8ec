/*
 * Draws a corner ribbon by rotating the canvas 45 degrees about its centre. A band tagHeight
 * pixels tall, ending at the centre line, is filled with tagColor, and mText is drawn centred
 * inside that band. Colours, band height and text size come from styled attributes in init, with
 * the companion values as defaults. setTagText replaces the label and requests a redraw.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import edu.selnotro.infoplus.taskcenter.R

import kotlin.math.sqrt

/**
 * Description: <角标><br>
 */
class CornerTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        //角标颜色，默认红色
        const val DEFAULT_TAG_COLOR: Int = Color.RED

        //角标边长，默认48
        const val DEFAULT_TAG_HEIGHT: Int = 48

        //文字颜色，默认白色
        const val DEFAULT_TEXT_COLOR: Int = Color.WHITE

        //默认字体大小
        const val DEFAULT_TEXT_SIZE: Float = 28f
    }

    //角标颜色
    private var tagColor: Int = DEFAULT_TAG_COLOR

    //角标边长
    private var tagHeight = DEFAULT_TAG_HEIGHT

    //字体大小
    private var mTextSize = DEFAULT_TEXT_SIZE

    //字体颜色
    private var mTextColor = DEFAULT_TEXT_COLOR

    private val path = Path()

    //绘制文字画笔
    private var mTextPaint = Paint()

    //绘制内容文字
    private var mText: String = ""

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CornerTagView)

            tagColor = ta.getColor(R.styleable.CornerTagView_ctv_tag_color, DEFAULT_TAG_COLOR)
            // tagHeight is in pixels, so the default 48 and the 28 text size are raw pixels, not
            // dp or sp.
            tagHeight = ta.getDimensionPixelSize(R.styleable.CornerTagView_ctv_tag_height, DEFAULT_TAG_HEIGHT)
            mTextSize = ta.getDimension(R.styleable.CornerTagView_ctv_text_size, DEFAULT_TEXT_SIZE)
            mTextColor = ta.getColor(R.styleable.CornerTagView_ctv_text_color, DEFAULT_TEXT_COLOR)

            ta.recycle()
        }

        mTextPaint.apply {
            isAntiAlias = true
            color = mTextColor
            textSize = mTextSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        //旋转45°
        canvas.rotate(45f, canvas.width / 2f, canvas.height / 2f)

        // Saving and restoring limits the clip to the colour fill, so the text drawn afterwards is
        // not clipped.
        canvas.save()
        // The rectangle reaches from -width to 2×width so the band still covers the corners after
        // rotation. On a 100×100 view with tagHeight 48 it spans y 2 to 50.
        canvas.clipRect(Rect(-canvas.width, canvas.height / 2 - tagHeight, canvas.width * 2, canvas.height / 2))
        canvas.drawColor(tagColor)
        canvas.restore()

        // Moving the origin to the top of the band lets the text's y value be measured inside the
        // band. Subtracting (top + bottom) / 2 from tagHeight / 2 centres the glyphs vertically.
        canvas.translate(0f, canvas.height / 2f - tagHeight)
        canvas.drawText(mText, canvas.width / 2f, tagHeight / 2f - (mTextPaint.fontMetrics.top + mTextPaint.fontMetrics.bottom) / 2, mTextPaint)
    }

    fun setTagText(text: String) {
        mText = text

        postInvalidate()
    }

    private fun drawTag(canvas: Canvas) {
        path.reset()
        // The path starts at the origin and outlines a strip of width tagHeight along the top-left
        // to bottom-right diagonal. clipPath limits later drawing to that strip.
        with(path) {
            lineTo(width.toFloat(), height.toFloat()) //这里就确定了我是右下角显示
            lineTo(width.toFloat(), height.toFloat() - tagHeight)
            lineTo(tagHeight.toFloat(), 0f)
            close()
            canvas.clipPath(this)
        }
    }

    private fun drawText(canvas: Canvas) {
        val text = mText

        canvas.drawText(
            text,
            (sqrt((width * width * 2).toFloat()) / 2),
            (sqrt((tagHeight * tagHeight / 2f))) / 2 - (mTextPaint.fontMetrics.top + mTextPaint.fontMetrics.bottom) / 2,
            mTextPaint
        )
    }
}
