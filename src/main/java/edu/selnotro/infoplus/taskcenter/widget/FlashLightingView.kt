/*
 * A FrameLayout that paints a diagonal white shine over its children and sweeps it across once
 * when startAnim is called. onSizeChanged builds the gradient, sets up the paint and the draw rect
 * for the current size, and places the gradient off to the upper right; the animator's update
 * listener then moves the gradient's local matrix and requests redraws. dispatchDraw paints the
 * rounded rect after the children, so the shine shows only once a size has been set.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.animation.ValueAnimator

import edu.selnotro.infoplus.taskcenter.R

class FlashLightingView : FrameLayout {
    var gradient: LinearGradient? = null
    var gradientMatrix: Matrix? = null
    var flashPaint: Paint? = null
    var rect: RectF? = null
    var valueAnimator: ValueAnimator? = null
    var roundedCornerSize: Float = 0f
    var animDuration: Float = 2f

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val array = context.obtainStyledAttributes(attrs, R.styleable.FlashLightingView, defStyle, 0)
        // Handle rounded corners
        roundedCornerSize = array.getDimension(1, roundedCornerSize)
        animDuration = array.getFloat(0, animDuration)
        array.recycle()

        flashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        gradientMatrix = Matrix()
        rect = RectF()

        // Animator
        valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        // A repeat count of 0 gives a single pass, so the restart mode has no effect unless the
        // count changes.
        valueAnimator?.repeatCount = 0
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        // The attribute is read as seconds and converted to milliseconds, so the default 2f gives
        // 2000 ms.
        valueAnimator?.duration = (animDuration * 1000).toLong()
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.addUpdateListener {
            try {
                val i = it.animatedValue as Float
                // The gradient moves from (width, 0) to (-width, 2*height); with a 100x50 view, i
                // = 0.5 gives a translation of (0, 50).
                gradientMatrix?.setTranslate(width - width * 2f * i, height * 2f * i)
                gradient?.setLocalMatrix(gradientMatrix)
                // postInvalidate is used so the redraw request also works when it comes from off
                // the UI thread.
                postInvalidate()
            } catch (_: Exception) {
                // ignore
            }
        }
    }

    fun startAnim() {
        valueAnimator?.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = w.toFloat()
        val height = h.toFloat()
        // The radius tracks the size and replaces the attribute value read in init; a 200 px wide
        // view gets 50 px corners.
        roundedCornerSize = width / 4

        gradient = LinearGradient(
            width, 0f, 0f, height, intArrayOf(
                0x00FFFFFF, 0x33FFFFFF, -0x66000001, 0x33FFFFFF, 0x00FFFFFF
            ), floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f, 1f), Shader.TileMode.CLAMP
        )
        flashPaint?.shader = gradient
        // LIGHTEN keeps the brighter of the shine and the children's pixels, so the shine
        // brightens the children without darkening them.
        flashPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
        val v = 1f * width
        // The gradient starts one width right and one height up, which differs from the listener's
        // first frame at (width, 0).
        gradientMatrix?.setTranslate(v, -height)
        gradient?.setLocalMatrix(gradientMatrix)
        rect?.set(0f, 0f, width, height)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        try {
            if (rect != null && flashPaint != null && canvas != null) {
                // This runs after super.dispatchDraw, so the rect is drawn on top of the children.
                canvas.drawRoundRect(rect!!, roundedCornerSize, roundedCornerSize, flashPaint!!)
            }
        } catch (_: Exception) {
            // ignore
        }
    }

}
