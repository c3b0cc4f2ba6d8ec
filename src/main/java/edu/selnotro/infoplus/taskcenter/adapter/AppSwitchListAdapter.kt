/*
 * Shows a flat list of HomeItem in a RecyclerView: entries with level above zero become section
 * headers, and the rest become app entries drawn either as linear rows or as grid cells. Titles
 * follow the device language and fall back to title when titleEn is blank. Icons go through
 * loadIcon. An SVG string already held by SvgXmlUtil is handed straight to Coil. Otherwise it is
 * fetched through viewModel.getIcon on the IO dispatcher, stored with updateMap and then loaded,
 * with the default drawable on any failure. iconJobs keeps one pending fetch per ImageView, so a
 * recycled view drops stale loads, and all of them are cancelled on detach.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.utils.ktx.isChineseLanguage

import coil.imageLoader
import coil.request.ImageRequest

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel
import edu.selnotro.infoplus.taskcenter.widget.AutoLineTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多view类型适配器  0: 文件夹名 1:应用图标
 */
class AppSwitchListAdapter(private val list: List<HomeItem>, private val viewModel: HomeViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    /* 是否是条形的recyclerView */
    private var isLinear: Boolean = true

    /**
     * Read once when the adapter is constructed, so a language change while this adapter lives
     * does not switch the titles.
     */
    private val isChinese: Boolean = isChineseLanguage()

    private var mListener: OnItemClickListener? = null

    /* 每个图标视图当前的加载任务 */
    private val iconJobs = HashMap<ImageView, Job>()

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * isLinear is read only here, when a holder is created, so holders already inflated keep their
     * row or grid layout after setLinear changes the flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val headerView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_header_rv_app, parent, false)
            HeaderViewHolder(headerView)
        } else {
            if (isLinear) {
                val linearView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_app_linear, parent, false)
                LinearViewHolder(linearView)
            } else {
                val gridView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_app_grid, parent, false)
                GridViewHolder(gridView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when (holder) {
            is HeaderViewHolder -> {
                // For example, on a non-Chinese device with titleEn null or "  ", the header shows
                // title.
                holder.tvHeader.text = if (isChinese) {
                    item.title
                } else {
                    if (item.titleEn.isNullOrBlank()) item.title else item.titleEn
                }
                // Unlike the layout choice, this reads isLinear at every bind, giving white
                // headers in linear mode and light grey headers in grid mode.
                holder.itemView.setBackgroundColor(
                    Color.parseColor(
                        if (isLinear) "#ffffff" else "#EDEDED"
                    )
                )
            }
            is LinearViewHolder -> {
                holder.tvNameL.text = if (isChinese) {
                    item.title
                } else {
                    if (item.titleEn.isNullOrBlank()) item.title else item.titleEn
                }
                loadIcon(item.iconId, holder.ivIconL)
                if (mListener != null) {
                    // bindingAdapterPosition is read when the click happens, so the reported index
                    // stays current after items move. The listener is attached only if one was set
                    // before this bind.
                    holder.itemView.setOnClickListener { mListener!!.onItemClick(it, holder.bindingAdapterPosition) }
                }
            }
            is GridViewHolder -> {
                holder.tvName.text = if (isChinese) {
                    item.title
                } else {
                    if (item.titleEn.isNullOrBlank()) item.title else item.titleEn
                }
                loadIcon(item.iconId, holder.ivIcon)
                if (mListener != null) {
                    holder.itemView.setOnClickListener { mListener!!.onItemClick(it, holder.bindingAdapterPosition) }
                }
            }
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops every fetch still running so none writes into views of a detached list, then
        // empties the map.
        iconJobs.values.forEach { it.cancel() }
        iconJobs.clear()
    }

    override fun getItemViewType(position: Int): Int {
        // level 1 or more gives a header; 0 or a negative level gives an app entry.
        return if (list[position].level > 0) TYPE_HEADER else TYPE_ITEM
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvHeader: TextView = itemView.findViewById(R.id.tv_headerName)
    }

    private class LinearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvNameL: TextView = itemView.findViewById(R.id.tv_appName_linear)
        var ivIconL: ImageView = itemView.findViewById(R.id.iv_appIcon_linear)

    }

    private class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: AutoLineTextView = itemView.findViewById(R.id.tv_appName)
        var ivIcon: ImageView = itemView.findViewById(R.id.iv_appIcon)

    }

    private fun loadIcon(iconId: Int, ivIcon: ImageView) {
        // Cancelling the view's previous job first means a slow response for the item bound
        // earlier cannot overwrite the icon of the item bound now.
        iconJobs.remove(ivIcon)?.cancel()
        // An iconId of 0 or below has no icon to look up and gets the default drawable.
        if (iconId > 0) {
            val svg = SvgXmlUtil.getSvg(iconId)
            if (svg.isNullOrBlank()) {  // 如果缓存中没有svg字符串
                // Launched on Main so the Coil calls run on the UI thread, while withContext moves
                // only the request onto IO.
                iconJobs[ivIcon] = CoroutineScope(Dispatchers.Main).launch {
                    when (val response = withContext(Dispatchers.IO) { viewModel.getIcon(iconId) }) {
                        is ApiSuccessResponse -> {
                            if (!response.response?.data.isNullOrBlank()) {
                                // updateMap stores the fetched data for iconId and returns the
                                // string to draw; a blank result falls back to the default
                                // drawable.
                                val svgStr = SvgXmlUtil.updateMap(response.response!!.data, iconId)
                                if (svgStr.isNullOrBlank()) {
                                    ivIcon.context.imageLoader.enqueue(
                                        ImageRequest.Builder(ivIcon.context)
                                            .data(R.drawable.ic_collect_default)
                                            .target(ivIcon)
                                            .build()
                                    )
                                } else {
                                    // A value starting with "http" is passed as a URL string for
                                    // Coil to load; any other value is treated as SVG markup, with
                                    // common indentation trimmed and the text turned into bytes.
                                    val bytes: Any = if (svgStr.startsWith("http")) {
                                        svgStr
                                    } else {
                                        svgStr.trimIndent().toByteArray()
                                    }
                                    ivIcon.context.imageLoader.enqueue(
                                        ImageRequest.Builder(ivIcon.context)
                                            .data(bytes)
                                            .target(ivIcon)
                                            .build()
                                    )
                                }
                            } else {
                                ivIcon.context.imageLoader.enqueue(
                                    ImageRequest.Builder(ivIcon.context)
                                        .data(R.drawable.ic_collect_default)
                                        .target(ivIcon)
                                        .build()
                                )
                            }
                        }
                        else -> {
                            // Any response that is not an ApiSuccessResponse shows the default
                            // drawable.
                            ivIcon.context.imageLoader.enqueue(
                                ImageRequest.Builder(ivIcon.context)
                                    .data(R.drawable.ic_collect_default)
                                    .target(ivIcon)
                                    .build()
                            )
                        }
                    }
                }
            } else {  // 如果缓存中有
                // Cached value, same rule as for a fresh fetch: a string starting with "http" is
                // loaded as a URL, anything else as markup bytes.
                val bytes: Any = if (svg.startsWith("http")) {
                    svg
                } else {
                    svg.trimIndent().encodeToByteArray()
                }
                ivIcon.context.imageLoader.enqueue(
                    ImageRequest.Builder(ivIcon.context)
                        .data(bytes)
                        .target(ivIcon)
                        .build()
                )
            }
        } else {
            ivIcon.context.imageLoader.enqueue(
                ImageRequest.Builder(ivIcon.context).data(R.drawable.ic_collect_default).target(ivIcon)
                    .build()
            )
        }
    }

    /**
     * Passing null stops new binds from attaching click handlers; rows bound earlier keep their
     * handler until they are bound again.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    /**
     * Takes effect for holders created afterwards and for header colours at their next bind.
     */
    fun setLinear(isLinearLayout: Boolean) {
        isLinear = isLinearLayout
    }
}
