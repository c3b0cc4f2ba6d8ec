package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import edu.selnotro.infoplus.taskcenter.R

/**
 * Cross-fades between two images: the normal drawable, and an alternate drawable from the
 * ctv_drawable attribute that init installs as the background with alpha 0. Setting srcAlpha or
 * altSrcAlpha scales the drawable or background alpha (1 gives 255, 0.5 gives 127) and invalidates
 * the view. Animating the two in opposite directions therefore blends one image into the other.
 */
class CrossFadeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var layerDrawable: LayerDrawable? = null

    var srcAlpha: Float = 0f
        set(value) {
            field = value
            drawable?.alpha = (value * 255).toInt()

            invalidate()
        }

    var altSrcAlpha: Float = 0f
        set(value) {
            field = value
            background?.alpha = (value * 255).toInt()

            invalidate()
        }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CrossFadeImageView)
        val altDrawable = ta.getDrawable(R.styleable.CrossFadeImageView_ctv_drawable)
        ta.recycle()

        altDrawable?.let {
            it.alpha = 0
            background = it
        }
    }
}
