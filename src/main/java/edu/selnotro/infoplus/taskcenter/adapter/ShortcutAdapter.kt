/*
 * Shows a list of home shortcuts in which each HomeItem with a level above zero becomes a header
 * row and every other HomeItem becomes a tappable shortcut row. Both kinds of row use the same
 * title rule: English titles are used only when isChinese is false and an English title exists.
 * Shortcut rows show an add or remove icon depending on the add flag. They load their SVG icon
 * through Coil, using markup that SvgXmlUtil returns for the item's iconId. A click hands the
 * HomeItem, carrying a bitmap of its current icon, to the listener, which must be set before rows
 * are bound.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.entity.Category
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil

import java.util.Locale
import java.util.regex.Pattern

class ShortcutAdapter(private val context: Context, categories : List<HomeItem>,
                      private val add: Boolean, private val draggable: Boolean, private val isChinese: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Adapter positions index straight into this list, so header and shortcut rows share one index
     * space.
     */
    private val categories : List<HomeItem>

    private var keyWord: String? = null
    /**
     * Read at bind time, so rows bound before setOnItemClickListener get no click handler until
     * they are bound again.
     */
    private var mListener: OnItemClickListener? = null

    private var allCategories: List<Category>? = null

    companion object {
        /**
         * Returned by getItemViewType and read by onCreateViewHolder to choose the layout.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    init {
        this.categories = categories
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建布局
        return if (viewType == TYPE_HEADER) {
            val headView = LayoutInflater.from(context).inflate(R.layout.item_header_rv_app, parent, false)
            HeaderViewHolder(headView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_shortcut_list, parent, false)
            ItemViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        if (holder is HeaderViewHolder) {
            // For example, with isChinese false and titleEn "Mail" the row shows "Mail", but a
            // blank titleEn falls back to title.
            holder.tvHeader.text = if (!isChinese) {
                if (category.titleEn.isNullOrBlank()) {
                    category.title
                } else {
                    category.titleEn
                }
            } else {
                category.title
            }
        } else {
            holder as ItemViewHolder
            holder.tvName.text = if (!isChinese) {
                if (category.titleEn.isNullOrBlank()) {
                    category.title
                } else {
                    category.titleEn
                }
            } else {
                category.title
            }
            holder.ivIcon.setImageResource(if (add) R.drawable.ic_shortcut_add else R.drawable.ic_shortcut_remove)
            // The drag handle appears only in remove mode with dragging enabled: add=false and
            // draggable=true gives VISIBLE, and any other combination gives GONE.
            holder.ivSwap.visibility = if (add || !draggable) View.GONE else View.VISIBLE
            // Cleared first so a recycled view does not keep the previous row's icon while the new
            // request runs or when no SVG is found.
            holder.ivSvg.setImageDrawable(null)
            // An iconId of zero or below skips the lookup entirely and leaves the icon empty.
            if (category.iconId > 0) {
                val svg = SvgXmlUtil.getSvg(category.iconId)
                if (!svg.isNullOrBlank()) {
                    val loader = Coil.imageLoader(holder.ivSvg.context)
                    loader.enqueue(
                        ImageRequest.Builder(holder.ivSvg.context)
                            .data(if (svg.startsWith("http")) svg else svg.trimIndent().encodeToByteArray()).target(holder.ivSvg)
                            .listener(object : ImageRequest.Listener {
                                override fun onCancel(request: ImageRequest) {
                                }
                                override fun onError(request: ImageRequest, result: ErrorResult) {
                                }
                                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                    // The decoded bitmap is cached on the HomeItem only in remove
                                    // mode; the helper below returns null for drawables without an
                                    // intrinsic size.
                                    if (!add) {
                                        category.bitmap = result.drawable.toBitmapOrNull()
                                    }
                                }
                                override fun onStart(request: ImageRequest) {
                                }
                            })
                            .build()
                    )
                }
            }
            if (mListener != null) {
                holder.itemView.setOnClickListener { v ->
                    mListener!!.onItemClick(v, holder.bindingAdapterPosition, category.apply {
                        bitmap = holder.ivSvg.drawable?.toBitmapOrNull()
                    })
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun getItemViewType(position: Int): Int {
        // A level of 0 or below yields an ordinary shortcut row.
        val hierarchy = categories[position].level
        return if (hierarchy > 0) TYPE_HEADER else TYPE_ITEM
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    /**
     * Stores the keyword and then rebinds every row.
     */
    fun notifyDataSetChanged(keyWord: String?) {
        this.keyWord = keyWord
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: HomeItem)
    }

    private fun matcherSearchText(color: Int, text: String, keyword: String): SpannableString {
        val string = SpannableString(text)
        // The keyword is compiled as a regex and matched against the lowercased text, while spans
        // go onto the original text, so the keyword is expected in lowercase.
        val pattern = Pattern.compile(keyword)
        val matcher = pattern.matcher(SpannableString(text.lowercase(Locale.getDefault())))
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            string.setSpan(ForegroundColorSpan(color), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    private fun getTagText(color: Int, tags: String, keyWord : String): CharSequence {
        // Tags arrive as one string separated by "$". With "Bus$Library" and keyword "li", the
        // result is the prefix followed by "Library", with "Li" coloured.
        val builder = SpannableStringBuilder("标签：")

        val list = tags.split("\$")
        for (tag in list) {
            if (tag.lowercase(Locale.getDefault()).contains(keyWord)) {
                builder.append(matcherSearchText(color, tag, keyWord))
                builder.append(",")
            }
        }
        // Drops the comma left after the last kept tag; if no tag matched, only the prefix
        // remains.
        if (builder.endsWith(",")) {
            builder.delete(builder.length - 1, builder.length)
        }
        return builder
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holder for header rows; it caches the title view.
         */
        var tvHeader: TextView = itemView.findViewById(R.id.tv_headerName)
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holder for shortcut rows; it caches the action icon, the loaded SVG, the name and the
         * drag handle.
         */
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var ivSvg: ImageView = itemView.findViewById(R.id.ivSvg)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var ivSwap: ImageView = itemView.findViewById(R.id.ivSwap)
    }
}

// core-ktx 1.6.0 has no toBitmapOrNull: null when the drawable has no size to draw at
private fun Drawable.toBitmapOrNull(): Bitmap? = if (intrinsicWidth > 0 && intrinsicHeight > 0) toBitmap() else null
