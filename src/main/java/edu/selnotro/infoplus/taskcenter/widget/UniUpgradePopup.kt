package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.core.CenterPopupView

import edu.selnotro.infoplus.taskcenter.R

/**
 * Plays the upgrade animation once, then closes itself.
 */
class UniUpgradePopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_center_uni_upgrade

    override fun onCreate() {
        super.onCreate()
        // 加载弹窗内容
        val imageView = findViewById<ImageView>(R.id.iv)
        // The memory cache is skipped, so each showing decodes the GIF again instead of taking it
        // from memory.
        Glide.with(context)
            .asGif()
            .apply(RequestOptions().skipMemoryCache(true))  // 不使用内存缓存
            .load(R.drawable.gif_uni_upgrade)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide. No animation end fires, so
                    // the popup never dismisses itself.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    resource.apply {
                        // A single loop makes onAnimationEnd fire after one play. The popup then
                        // closes 500 ms later.
                        setLoopCount(1)
                        registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                delayDismiss(500)
                            }
                        })
                    }
                    // Returning false lets Glide put the drawable into imageView and start it.
                    return false
                }
            }).into(imageView)
    }


}
