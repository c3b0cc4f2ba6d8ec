/*
 * Shows a grid of HomeItem entries, each as an icon above a title, with a manage mode that reveals
 * delete badges and can rock the cells. All titles share one pixel text size. It starts as the
 * default size of the first inflated cell. After the first layout pass, calculateMaxSize may
 * shrink it so the longest title fits, and then rebinds every cell. Icons come from the SvgXmlUtil
 * cache, or are fetched through the view model. A fetched icon is applied only if the view's tag
 * still holds the position that asked for it. setManage and setAnimate flip a flag and rebind all
 * cells.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.utils.ktx.isChineseLanguage

import coil.load

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When hasBg is true, each cell gets a background drawable, a square 28dp icon and a 13sp title.
 */
class ServiceHallAdapter(
    private val mData: List<HomeItem>,
    private val hasBg: Boolean,
    val viewModel: HomeViewModel
) : RecyclerView.Adapter<ServiceHallAdapter.ServiceHallViewHolder>() {

    /**
     * In both callbacks, canManage is the item's canManage only while manage mode is on, and false
     * otherwise.
     */
    private var clickCallback: ((position: Int, item: HomeItem, canManage: Boolean) -> Unit)? = null
    private var longClickCallback: ((holder: ServiceHallViewHolder, position: Int, item: HomeItem, canManage: Boolean) -> Boolean)? =
        null

    class ServiceHallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cl = itemView.findViewById<ConstraintLayout>(R.id.cl)
        val ivApp = itemView.findViewById<ImageView>(R.id.ivAppIcon)
        val tvName = itemView.findViewById<TextView>(R.id.tvAppName)
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)

        /**
         * Rocks the cell's container between -3 and +3 degrees, reversing forever until it is
         * cancelled. The bind step replaces this duration.
         */
        val anim = ObjectAnimator.ofFloat(cl, "rotation", -3f, 3f).apply {
            duration = 100L
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    private var isManage: Boolean = false
    private var isAnimate: Boolean = false
    private val isChinese = isChineseLanguage()
    /**
     * Applied to every title on bind.
     */
    private var tvMaxLines = 1
    var calculated = false
    /**
     * Shared title size in pixels. It stays 0 until the first cell is inflated.
     */
    private var tvSizeMax = 0f
    /**
     * The most recent title view, which calculateMaxSize uses to measure width and paint.
     */
    var tvTitle: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceHallViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        val myView = mInflater.inflate(R.layout.item_service_hall, parent, false)
        tvTitle = myView.findViewById(R.id.tvAppName)
        tvTitle?.maxLines = tvMaxLines

        // Only the first inflation records the size, and it does so before the hasBg branch
        // changes the text size, so later cells never overwrite it.
        if (tvSizeMax == 0f) {
            tvSizeMax = tvTitle!!.textSize
        }

        if (hasBg) {
            myView.setBackgroundResource(R.drawable.shape_bg_item_category)

            val cl = myView.findViewById<ConstraintLayout>(R.id.cl)
            if (hasBg) {
                // Cloning the layout's constraints and applying them back with a 1:1 ratio makes
                // the icon square.
                val constraintSet = ConstraintSet()
                constraintSet.clone(cl)
                constraintSet.setDimensionRatio(R.id.ivAppIcon, "1:1")
                constraintSet.applyTo(cl)
            }
            val iconView = myView.findViewById<ImageView>(R.id.ivAppIcon)
            val lp = iconView.layoutParams
            lp.width = SizeUtils.dp2px(28f)
            lp.height = SizeUtils.dp2px(28f)
            iconView.layoutParams = lp
            val textView = myView.findViewById<TextView>(R.id.tvAppName)
            textView.textSize = 13f
        }

        return ServiceHallViewHolder(myView)
    }

    override fun onBindViewHolder(holder: ServiceHallViewHolder, position: Int) {
        val bean = mData[position]

        // Tag the icon with its position so async icon loads skip recycled views
        holder.ivApp.setTag(R.id.service_hall_icon_tag, position)

        // Each bind adds a listener until a size has been calculated. The listener removes itself
        // after one callback. The inner check stops listeners from cells bound before the first
        // layout from recalculating.
        if (!calculated) {
            holder.tvName.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    holder.tvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    tvTitle = holder.tvName
                    if (!calculated) {
                        calculateMaxSize(3)
                    }
                }
            })
        }

        holder.tvName.apply {
            // The unit is pixels because tvSizeMax comes from TextView.textSize or Paint.textSize,
            // which are both in pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSizeMax)
            maxLines = tvMaxLines
            // The English title is used only outside a Chinese locale and only when it is not
            // blank. Otherwise title is shown.
            text = if (!isChinese && !bean.titleEn.isNullOrBlank()) {
                bean.titleEn
            } else {
                bean.title
            }
        }

        holder.itemView.setOnClickListener {
            clickCallback?.invoke(position, bean, if (isManage) bean.canManage else false)
        }

        holder.itemView.setOnLongClickListener {
            return@setOnLongClickListener longClickCallback?.invoke(
                holder,
                position,
                bean,
                if (isManage) bean.canManage else false
            ) ?: false
        }

        // Items with a non-blank category fall back to the collect icon, and all other items to
        // the category icon.
        val defaultIcon: Int = when {
            bean.category?.isNotBlank() == true -> {
                R.drawable.ic_collect_default
            }
            else -> {
                R.drawable.ic_category_default
            }
        }

        // A title equal to this fixed string gets the "more" drawable and skips icon lookup.
        if (bean.title == "更多") {
            holder.ivApp.load(R.drawable.ic_collect_more)
        } else {
            // An iconId of zero or below goes straight to the default icon.
            if (bean.iconId > 0) {
                val xml = SvgXmlUtil.getSvg(bean.iconId)
                if (!xml.isNullOrBlank()) {
                    // A cached value is either a URL, which Coil loads directly, or SVG markup,
                    // which is loaded as bytes. The memory cache key is the iconId so repeated
                    // icons share one entry.
                    if (xml.startsWith("http")) {
                        holder.ivApp.load(xml)
                    } else {
                        holder.ivApp.load(xml.trimIndent().encodeToByteArray()) {
                            memoryCacheKey(bean.iconId.toString())
                        }
                    }
                } else {
                    // On a cache miss, the icon is fetched on the IO dispatcher and the views are
                    // updated back on Main. updateMap stores the text and returns a value that
                    // takes the same URL-or-markup choice.
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = withContext(Dispatchers.IO) {
                            viewModel.getIcon(bean.iconId)
                        }
                        if (result is ApiSuccessResponse<*> && result.response is DataBean<*>) {
                            val iconStr = (result.response as? DataBean<String>)?.data
                            if (!iconStr.isNullOrBlank()) {
                                val svg = SvgXmlUtil.updateMap(iconStr, bean.iconId)
                                // The holder may have been rebound while the request ran. For
                                // example, a fetch for position 4 that returns after the holder
                                // now shows 12 finds tag 12, and leaves the view alone.
                                if (holder.ivApp.getTag(R.id.service_hall_icon_tag) == position) {
                                    if (svg.isNullOrBlank()) {
                                        holder.ivApp.load(defaultIcon)
                                    } else if (svg.startsWith("http")) {
                                        holder.ivApp.load(svg)
                                    } else {
                                        holder.ivApp.load(svg.trimIndent().encodeToByteArray())
                                    }
                                }
                            } else {
                                if (holder.ivApp.getTag(R.id.service_hall_icon_tag) == position) {
                                    holder.ivApp.load(defaultIcon)
                                }
                            }
                        } else {
                            if (holder.ivApp.getTag(R.id.service_hall_icon_tag) == position) {
                                holder.ivApp.load(defaultIcon)
                            }
                        }
                    }
                }
            } else {
                holder.ivApp.load(defaultIcon)
            }
        }

        holder.ivDelete.visibility =
            if (isManage && bean.canManage) View.VISIBLE else View.GONE

        // A random 150–250 ms duration keeps cells from rocking in step. Cancelling and resetting
        // the rotation matters because a recycled holder may still be animating.
        if (isAnimate) {
            holder.anim.duration = (150..250).random().toLong()
            holder.anim.start()
        } else {
            holder.anim.cancel()
            holder.cl.rotation = 0f
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemClickCallback(callback: (position: Int, item: HomeItem, canManage: Boolean) -> Unit) {
        this.clickCallback = callback
    }

    fun setItemLongClickCallback(callback: (holder: ServiceHallViewHolder, position: Int, item: HomeItem, canManage: Boolean) -> Boolean) {
        this.longClickCallback = callback
    }

    /**
     * Rebinding all cells updates the delete badges and the canManage value given to callbacks.
     */
    fun setManage(manage: Boolean) {
        this.isManage = manage
        notifyDataSetChanged()
    }

    fun setAnimate(animate: Boolean) {
        this.isAnimate = animate
        notifyDataSetChanged()
    }

    /**
     * Finds the longest title by character count, where the first one wins ties, and cuts it to
     * maxLength characters plus "…". For example, with 3, "Library" becomes "Lib…". If that text
     * is at least as wide as tvTitle, a copy of its paint shrinks in 0.5sp steps until the text
     * measures narrower, and that size becomes tvSizeMax. Only title is considered, not titleEn.
     * When tvTitle is null, nothing happens and calculated stays false.
     */
    fun calculateMaxSize(maxLength: Int) {
        var maxTitle = ""
        for (bean in mData) {
            if (bean.title.length > maxTitle.length) {
                maxTitle = bean.title
            }
        }
        tvTitle?.let { tv ->
            val title: String = if (maxTitle.length > maxLength) {
                // Characters are counted as UTF-16 units, so substring(0, maxLength) keeps exactly
                // maxLength of them.
                maxTitle.substring(0, maxLength) + "…"
            } else {
                maxTitle
            }

            if (tv.paint.measureText(title) >= tv.measuredWidth) {
                val paint = Paint(tv.paint)
                var scaled = true
                while (scaled) {
                    paint.textSize = paint.textSize - SizeUtils.sp2px(0.5f)
                    if (paint.measureText(title) < tv.measuredWidth) {
                        scaled = false
                    }
                }
                tvSizeMax = paint.textSize
            }

            calculated = true
            notifyDataSetChanged()
        }
    }

    /**
     * Passing true clears calculated so that later binds register the layout listener again. It
     * does not rebind anything by itself.
     */
    fun setNeedCalculate(need: Boolean) {
        calculated = !need
    }

    fun setTvMaxLines(maxLines: Int) {
        // Only tvTitle changes at once. Other cells take the new limit on their next bind.
        this.tvMaxLines = maxLines
        tvTitle?.maxLines = maxLines
    }
}
