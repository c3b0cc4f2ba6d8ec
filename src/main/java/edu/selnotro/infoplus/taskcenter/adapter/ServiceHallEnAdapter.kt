/*
 * Binds a list of HomeItem entries to RecyclerView tiles that show a name, an icon and a delete
 * badge. onBindViewHolder picks the icon from one of four sources: a fixed drawable for one marker
 * title, a cached SVG or URL from SvgXmlUtil, a fetch through the view model, or a default
 * drawable. The fetch runs on a main-thread coroutine scope and falls back to the default
 * drawable. Each holder keeps its own fetch Job, so rebinding or recycling cancels a stale load.
 * The manage and animate flags are shared adapter state, and changing either rebinds every row.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.network.entity.ApiSuccessResponse

import coil.imageLoader
import coil.request.ImageRequest

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceHallEnAdapter(private val mData: List<HomeItem>, private val hasBg: Boolean,val viewModel: HomeViewModel) : RecyclerView.Adapter<ServiceHallEnAdapter.ServiceHallEnViewHolder>() {
    class ServiceHallEnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        val ivApp: ImageView = itemView.findViewById(R.id.ivAppIcon)
        val tvName: TextView = itemView.findViewById(R.id.tvAppName)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        /**
         * The coroutine loading this row's icon. It is cancelled on rebind and on recycle, so a
         * late response cannot paint into a row that now shows another item.
         */
        var iconJob: Job? = null

        /**
         * Rocks the tile between -3 and 3 degrees and reverses forever until cancelled.
         * onBindViewHolder replaces the 100 ms duration.
         */
        val anim: ObjectAnimator = ObjectAnimator.ofFloat(
            cl, "rotation", -3f, 3f
        ).apply {
            duration = 100L
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    /**
     * SupervisorJob keeps one failed icon fetch from cancelling the other rows' fetches. Main lets
     * the results touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var isManage = false

    private var isAnimate = false

    /**
     * The last argument is true only when manage mode is on and item.canManage is true.
     */
    private var clickCallback: ((index: Int, item: HomeItem, isManage: Boolean) -> Unit)? = null

    private var longClickCallback: ((vh: ServiceHallEnViewHolder, index: Int, item: HomeItem, isManage: Boolean) -> Boolean)? = null

    fun setManage(m: Boolean) {
        isManage = m
        notifyDataSetChanged()
    }

    /**
     * Rebinds all rows so every holder's animator starts or stops together.
     */
    fun setAnimate(animate: Boolean) {
        isAnimate = animate
        notifyDataSetChanged()
    }

    fun setItemClickCallback(callback: (index: Int, item: HomeItem, isManage: Boolean) -> Unit) {
        clickCallback = callback
    }

    fun setItemLongClickCallback(callback: (vh: ServiceHallEnViewHolder, index: Int, item: HomeItem, isManage: Boolean) -> Boolean) {
        longClickCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceHallEnViewHolder {
        return ServiceHallEnViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_service_hall_en, parent, false)
        ).apply {
            // hasBg is fixed for the adapter's lifetime, so the background is set once, at
            // creation.
            if (hasBg) {
                itemView.setBackgroundResource(R.drawable.shape_bg_item_category)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onViewRecycled(holder: ServiceHallEnViewHolder) {
        super.onViewRecycled(holder)
        holder.iconJob?.cancel()
        holder.iconJob = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels in-flight fetches but leaves the scope usable, so new fetches can launch if the
        // adapter is attached again.
        scope.coroutineContext.cancelChildren()
    }

    override fun onBindViewHolder(holder: ServiceHallEnViewHolder, position: Int) {
        val item = mData[position]
        // Holders are reused, so any fetch left from the previous item must be stopped first.
        holder.iconJob?.cancel()
        holder.iconJob = null
        holder.tvName.maxLines =2
        holder.tvName.text = if (!item.titleEn.isNullOrBlank()) item.titleEn  else item.title
        // A non-blank category switches to the collect default. That default serves every fallback
        // below.
        var defaultIcon = R.drawable.ic_category_default
        if (!item.category.isNullOrBlank()) {
            defaultIcon = R.drawable.ic_collect_default
        }
        // The item with this fixed title always shows the more drawable and skips the icon lookup.
        if (item.title == "更多") {
            holder.ivApp.apply {
                context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(R.drawable.ic_collect_more).target(holder.ivApp).build())
            }
        } else {
            // An iconId of zero or less means there is no icon to look up.
            if (item.iconId > 0) {
                val icon = SvgXmlUtil.getSvg(item.iconId)
                if (icon.isNullOrBlank()) {
                    // Icon not cached yet: fetch it, then fall back to the default icon on failure
                    holder.ivApp.apply {
                        // The default shows at once so the tile is never blank or stale while the
                        // fetch runs.
                        context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(defaultIcon).target(holder.ivApp).build())
                    }
                    holder.iconJob = scope.launch {
                        // Only the network call runs on IO. The block resumes on Main to set the
                        // image.
                        withContext(Dispatchers.IO) {
                            viewModel.getIcon(item.iconId)
                        }.also {
                            if (it is ApiSuccessResponse) {
                                val data = it.response?.data
                                if (!data.isNullOrBlank()) {
                                    // A blank result from updateMap falls back to the default.
                                    val svg = SvgXmlUtil.updateMap(data, item.iconId)
                                    if (svg.isNullOrBlank()) {
                                        holder.ivApp.apply {
                                            context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(defaultIcon).target(holder.ivApp).build())
                                        }
                                        return@launch
                                    }
                                    holder.ivApp.apply {
                                        // A string starting with "http" is loaded as a URL.
                                        // Anything else is passed to Coil as SVG markup bytes.
                                        context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(svg.takeIf {
                                            url -> url.startsWith("http")
                                        } ?: svg.trimIndent().toByteArray()).target(holder.ivApp).build())
                                    }
                                    return@launch
                                }
                            }
                            // Reached for a non-success response or blank data.
                            holder.ivApp.apply {
                                context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(defaultIcon).target(holder.ivApp).build())
                            }
                        }
                    }
                } else {
                    if (icon.startsWith("http")) {
                        holder.ivApp.apply {
                            context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(icon).target(holder.ivApp).build())
                        }
                    } else {
                        holder.ivApp.apply {
                            // Keying the memory cache by iconId lets rebinds of the same icon
                            // reuse Coil's cached image.
                            context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(icon.trimIndent().toByteArray())
                                .memoryCacheKey("${item.iconId}")
                                .target(holder.ivApp).build())
                        }
                    }
                }
            } else {
                holder.ivApp.apply {
                    context.imageLoader.enqueue(ImageRequest.Builder(holder.ivApp.context).data(defaultIcon).target(holder.ivApp).build())
                }
            }
        }
        holder.ivDelete.apply {
            if (isManage) {
                // For example, a canManage of false keeps the badge hidden even in manage mode.
                isVisible = item.canManage
            } else {
                isVisible = false
            }
        }
        holder.itemView.setOnClickListener {
            clickCallback?.invoke(position, item, isManage && item.canManage)
        }
        holder.itemView.setOnLongClickListener {
            // With no callback set, false reports the long click as not consumed.
            longClickCallback?.invoke(holder, position, item, isManage && item.canManage) ?: false
        }
        if (isAnimate) {
            // A random 150–250 ms per row keeps the tiles from rocking in sync.
            holder.anim.duration = (150..250).random().toLong()
            holder.anim.start()
        } else {
            holder.anim.cancel()
            // Cancelling leaves the tile at its current angle, so it is set back upright.
            holder.cl.rotation = 0f
        }
    }
}
