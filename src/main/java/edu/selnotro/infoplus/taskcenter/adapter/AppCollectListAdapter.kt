/*
 * Shows a flat list of HomeItem rows in a RecyclerView as three row kinds chosen by each item's
 * level: level 2 becomes a first-kind header, level 1 a second-kind header, and every other level
 * an app row. Binding looks at neighbouring entries in mData to pick rounded or square
 * backgrounds, colours matches of the current keyword in blue spans, and loads each app icon from
 * SvgXmlUtil's cache or, when it is missing there, through HomeViewModel on a coroutine. Callers
 * set the keyword with notifyDataChanged, which also rebuilds the letter-to-index map read by
 * getLetterPosition, and switch edit mode with setEdit. Both calls rebind every row. Taps are
 * forwarded to the single callback given to setItemClickCallback.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.utils.ktx.isChineseLanguage

import coil.load

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.StringUtil
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel

import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Items are read by adapter position, so the order of mData decides both the row kinds and the
 * background shapes chosen in onBindViewHolder.
 */
class AppCollectListAdapter(
    private var mData: List<HomeItem>,
    private val viewModel: HomeViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setItemClickCallback is called, and the null-safe invoke makes earlier taps
     * do nothing. The third argument is true for the plus button and false for a tap on the whole
     * row.
     */
    private var clickCallback: ((position: Int, item: HomeItem, edit: Boolean) -> Unit)? = null
    /**
     * Only affects whether each app row shows its plus button.
     */
    private var edit = false
    /**
     * An empty or blank keyword turns off highlighting, tag display and the secondary title lines
     * of headers.
     */
    private var keyWord: String = ""
    /**
     * Maps an uppercase initial letter to the index of a level-2 header. When two headers share a
     * letter, the later index overwrites the earlier one.
     */
    private val letterMap = HashMap<String, Int>()
    /**
     * Read once when the adapter is built, so a later language change does not reach this
     * instance.
     */
    private val isChinese = isChineseLanguage()


    // 创建并返回 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, and any value that is not a header type inflates an
        // app row.
        val holder = when (viewType) {
            TYPE_HEADER_1 -> {
                // 使用第一种 Header 的 ViewHolder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header1_rv_collect, parent, false)
                Header1ViewHolder(view)
            }

            TYPE_HEADER_2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header2_rv_collect, parent, false)
                Header2ViewHolder(view)
            }

            else -> {
                // 常规项目的 ViewHolder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_app_linear, parent, false)
                ItemViewHolder(view)
            }
        }
        return holder
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        //根据position获取数据源的对象
        val entity = mData[position]

        // 根据 holder 类型绑定数据
        when (holder) {
            is Header1ViewHolder -> {
                //显示第一个标题
                holder.tvTitle.text = if (!isChinese) {
                    // Outside Chinese, the English title is used when it is not blank; otherwise
                    // the Chinese title is the fallback.
                    entity.titleEn.takeIf { !it.isNullOrBlank() } ?: entity.title
                } else {
                    entity.title
                }
                // First-kind headers draw without a background, while the rows under them carry
                // the card shapes.
                holder.itemView.background = null
                holder.tvEn.visibility = View.GONE
                // The secondary line appears only on a whole-title match. In Chinese the English
                // title must equal the trimmed keyword ignoring case, for example titleEn "Mail"
                // with keyword " mail ". Otherwise the Chinese title must match the same way.
                if (keyWord.isNotBlank()){
                    if (isChinese){
                        if (!entity.titleEn.isNullOrBlank()){
                            if (entity.titleEn.lowercase() == keyWord.trim().lowercase()){
                                val color = Color.parseColor("#016AED")
                                val textRes = matcherSearchText(color,entity.titleEn!!, keyWord)
                                if (textRes.first){
                                    holder.tvEn.visibility = View.VISIBLE
                                    holder.tvEn.text = textRes.second
                                }else{
                                    holder.tvEn.visibility = View.GONE
                                }
                            }else{
                                holder.tvEn.visibility = View.GONE
                            }
                        }else{
                            holder.tvEn.visibility = View.GONE
                        }
                    }else{
                        if (entity.title.lowercase() == keyWord.trim().lowercase()){
                            val color = Color.parseColor("#016AED")
                            val textRes = matcherSearchText(color,entity.title, keyWord)
                            if (textRes.first){
                                holder.tvEn.visibility = View.VISIBLE
                                holder.tvEn.text = textRes.second
                            }else{
                                holder.tvEn.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            is Header2ViewHolder -> {
                //显示第二个标题
                holder.tvTitle.text = if (!isChinese) {
                    entity.titleEn.takeIf { !it.isNullOrBlank() } ?: entity.title
                } else {
                    entity.title
                }

                // The first second-kind header directly under a first-kind header gets rounded top
                // corners and opens the card. Any later one continues the card with plain white.
                if (mData[position-1].level ==2){
                    holder.itemView.setBackgroundResource(R.drawable.shape_bg_white_top_8)
                }else{
                    holder.itemView.setBackgroundColor(Color.WHITE)
                }

                // Hidden first because holders are recycled. Any branch below that sets nothing
                // leaves it hidden.
                holder.tvEn.visibility = View.GONE
                if (keyWord.isNotBlank()){
                    if (isChinese){
                        if (!entity.titleEn.isNullOrBlank()){
                            if (entity.titleEn.lowercase() == keyWord.trim().lowercase()){
                                val color = Color.parseColor("#016AED")
                                val textRes = matcherSearchText(color,entity.titleEn!!, keyWord)
                                if (textRes.first){
                                    holder.tvEn.visibility = View.VISIBLE
                                    holder.tvEn.text = textRes.second
                                }
                            }else{
                                holder.tvEn.visibility = View.GONE
                            }
                        }else{
                            holder.tvEn.visibility = View.GONE
                        }
                    }else{
                        if (entity.title.lowercase() == keyWord.trim().lowercase()){
                            val color = Color.parseColor("#016AED")
                            val textRes = matcherSearchText(color,entity.title, keyWord)
                            if (textRes.first){
                                holder.tvEn.visibility = View.VISIBLE
                                holder.tvEn.text = textRes.second
                            }else{
                                holder.tvEn.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            is ItemViewHolder -> {
                // Worked example for levels [2,0,0,2]: index 1 follows a level-2 header and
                // precedes an item, so it gets top corners; index 2 precedes a level-2 header, so
                // it gets bottom corners. A row that is both first and last in its group gets all
                // corners. Level-1 headers count as neither, so an item after one uses the non-top
                // shapes.
                val drawableId = if (mData[position-1].level == 2){
                    if (position==mData.size-1 || mData[position+1].level==2) {
                        R.drawable.bg_ripple_white_8
                    }else{
                        R.drawable.bg_ripple_top_8
                    }
                }else{
                    if (position==mData.size-1 || mData[position + 1].level==2){
                        R.drawable.bg_ripple_bottom_8
                    }else{
                        R.drawable.bg_ripple
                    }
                }
                holder.itemView.setBackgroundResource(drawableId)

                val name = if (!isChinese) {
                    entity.titleEn.takeIf { !it.isNullOrBlank() } ?: entity.title
                } else {
                    entity.title
                }
                // matcherSearchText always returns the spanned text, so the name is set even when
                // no part of the keyword matched.
                holder.tvName.text =   if (keyWord.isNotBlank()){
                    val color = Color.parseColor("#016AED")
                    matcherSearchText(color,name, keyWord).second
                }else{
                    name
                }

                //根据语言显示
                if (isChinese){
                    if (!entity.titleEn.isNullOrBlank()){
                        val color = Color.parseColor("#016AED")
                        val textRes = matcherSearchText(color,entity.titleEn!!, keyWord)
                        if (textRes.first){
                            holder.tvEn.visibility = View.VISIBLE
                            holder.tvEn.text = textRes.second
                        }else{
                            holder.tvEn.visibility = View.GONE
                        }
                    }else{
                        holder.tvEn.visibility = View.GONE
                    }
                }else{
                    val color = Color.parseColor("#016AED")
                    val textRes = matcherSearchText(color,entity.title, keyWord)
                    if (textRes.first){
                        holder.tvEn.visibility = View.VISIBLE
                        holder.tvEn.text = textRes.second
                    }else{
                        holder.tvEn.visibility = View.GONE
                    }
                }

                // 添加按钮显隐状态 不可用状态
                holder.ivAdd.isEnabled = !entity.collect
                holder.ivAdd.visibility = if (edit) View.VISIBLE else View.GONE
                // icon：缓存中没有时从网络获取，http 开头按地址加载，否则按 svg 内容加载
                holder.iconJob?.cancel()
                holder.iconJob = null
                // The cancel above stops a request started for the item this holder showed before
                // from overwriting this icon. A non-positive iconId goes straight to the default
                // icon.
                if (entity.iconId > 0) {
                    val svg = SvgXmlUtil.getSvg(entity.iconId)
                    if (svg == null || svg.isBlank()) {
                        // Only a cache miss reaches the network. The request runs on IO, the
                        // result passes through SvgXmlUtil.updateMap, and the text it returns is
                        // drawn. The job is kept on the holder so the next bind can cancel it.
                        holder.iconJob = CoroutineScope(Dispatchers.Main)
                            .launch {
                                val iconResponse = withContext(Dispatchers.IO) {
                                    viewModel.getIcon(entity.iconId)
                                }
                                if (iconResponse is ApiSuccessResponse) {
                                    if (iconResponse.response != null
                                        && !iconResponse.response?.data.isNullOrBlank()
                                    ) {
                                        val svgText =
                                            SvgXmlUtil.updateMap(iconResponse.response!!.data, entity.iconId)
                                        if (svgText.isNullOrBlank()) {
                                            holder.ivIcon.let {
                                                it.load(R.drawable.ic_collect_default)
                                            }
                                        } else {
                                            holder.ivIcon.let {
                                                // Text starting with "http" is loaded by Coil as a
                                                // URL. Any other text is treated as inline markup
                                                // and passed as bytes after trimIndent.
                                                it.load(
                                                    if (svgText.startsWith("http")) svgText
                                                    else svgText.trimIndent().toByteArray()
                                                )
                                            }
                                        }
                                        // Skips the default-icon fallback below, which is reached
                                        // by a non-success response or by empty data.
                                        return@launch
                                    }
                                }
                                holder.ivIcon.let {
                                    it.load(R.drawable.ic_collect_default)
                                }
                            }

                    } else {
                        // On a cache hit the icon is loaded directly, with no coroutine or network
                        // request.
                        holder.ivIcon.let {
                            it.load(
                                if (svg.startsWith("http")) svg
                                else svg.trimIndent().encodeToByteArray()
                            )
                        }
                    }
                } else {
                    holder.ivIcon.let {
                        it.load(R.drawable.ic_collect_default)
                    }
                }


                // Tags are shown only while a keyword is set and the item has a tags string.
                if (keyWord.isNotBlank()){
                    if (!entity.tags.isNullOrBlank()){
                        val color = Color.parseColor("#016AED")
                        val tagsText = getTagText(color,entity.tags!!,keyWord)
                        // The prefix "标签：" is three characters. With no matching tag, getTagText
                        // deletes its last character, leaving two. So a length above 4 means a
                        // matching tag of at least two characters, for example tags "mail,oa" with
                        // keyword "OA" gives "标签：oa", length 5.
                        if (tagsText.length > 4){
                            holder.tvTag.text = tagsText
                            holder.tvTag.visibility = View.VISIBLE
                        }else{
                            holder.tvTag.visibility = View.GONE
                        }
                    }else{
                        holder.tvTag.visibility = View.GONE
                    }
                }else{
                    holder.tvTag.visibility = View.GONE
                }
                //加号事件
                holder.ivAdd.setOnClickListener {
                    // position and entity are the values captured when this row was last bound.
                    clickCallback?.invoke(position, entity, true)
                }
                holder.itemView.setOnClickListener {
                    clickCallback?.invoke(position, entity, false)
                }
            }
        }
    }

    // 返回数据项数量
    override fun getItemCount(): Int = mData.size

    // 根据位置返回视图类型
    override fun getItemViewType(position: Int): Int {
        val item = mData[position]
        // The numbering is crossed: level 2 maps to TYPE_HEADER_1 and level 1 to TYPE_HEADER_2.
        return when (item.level) {
            0 -> TYPE_ITEM
            2 -> TYPE_HEADER_1
            1 -> TYPE_HEADER_2
            else -> TYPE_ITEM // 默认返回常规类型
        }
    }

    // 第一种 Header 的 ViewHolder
    class Header1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both header kinds have an extra tvEn line, which onBindViewHolder fills only during a
         * search.
         */
        val tvTitle: TextView = itemView.findViewById(R.id.tvAppsHeader1)
        val tvEn: TextView = itemView.findViewById(R.id.tvEn)
    }

    // 第二种 Header 的 ViewHolder
    class Header2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvAppsHeader2)
        val tvEn: TextView = itemView.findViewById(R.id.tvEn)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_appIcon_linear)
        val tvName: TextView = itemView.findViewById(R.id.tv_appName_linear)
        val ivAdd: ImageView = itemView.findViewById(R.id.ivAdd)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        /**
         * Holds the coroutine loading this row's icon, so the next bind of the same holder can
         * cancel it.
         */
        var iconJob: Job? = null
        val tvEn: TextView = itemView.findViewById(R.id.tvEn)
    }

    // 设置编辑模式状态
    fun setEdit(e: Boolean) {
        // Rebinds every row so each plus button picks up the new visibility.
        edit = e
        notifyDataSetChanged()
    }

    // 更新搜索关键字并刷新
    fun notifyDataChanged(key: String) {
        // The keyword is stored before the refresh so that rebinding sees it. The letter map is
        // then rebuilt from the current mData.
        this.keyWord = key
        notifyDataSetChanged()
        updateLetterMap()
    }

    /**
     * 更新字母索引映射表
     */
    private fun updateLetterMap() {
        // Cleared first so letters from earlier contents do not linger.
        letterMap.clear()
        mData.forEachIndexed { index, contact ->
            if (contact.level == 2) {
                // Uses the first character of the Chinese title whatever the language. Headers for
                // which getFirstLetter returns null get no entry.
                val first = StringUtil.getFirstLetter(contact.title[0])
                if (first != null){
                    val key = first.toString().uppercase()
                    letterMap[key] = index
                }
            }
        }
    }

    /**
     * Pressed, focused and activated states use the translucent colour and the default state uses
     * white. The same drawable serves as both content and mask.
     */
    private fun getRippleBg(context: Context,drawableId:Int):RippleDrawable{
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf() // 默认状态
        )
        val rippleColor = Color.parseColor("#ffffff") // 设置默认状态颜色
        val normalColor = Color.parseColor("#1A004098") // 设置按下、聚焦等状态的颜色
        // 创建颜色列表
        val colorList = intArrayOf(
            normalColor, normalColor,
            normalColor,  rippleColor)

        val colorStateList = ColorStateList(states, colorList)


        val drawable = ContextCompat.getDrawable(context, drawableId) //底图Drawable

        val rippleDrawable = RippleDrawable(colorStateList, drawable,drawable)
        return rippleDrawable
    }

    /**
     * Returns null when no level-2 header has that initial.
     */
    fun getLetterPosition(s:String):Int?{
        return letterMap[s]
    }

    /**
     * 搜索匹配高亮
     */
    private fun matcherSearchText(color: Int, text: String, keyword: String): Pair<Boolean, SpannableString> {
        val builder = SpannableString(text)
        var isFind = false

        // 分割 keyWord，忽略空白字符，按照分隔符分割
        val partsToSearch = keyword.lowercase().split(Regex("[\\s]+|(?<=\\p{Script=Han})|[，、,]"))
            .map { it.trim().lowercase() }.filter { it.isNotEmpty() }

        // 针对每一部分进行查找
        for (part in partsToSearch) {
            // Quoting makes each part match literally. Every occurrence of every part in the
            // lowercased text gets its own span.
            val pattern = Pattern.compile(Pattern.quote(part)) // 安全处理特殊字符
            val matcher = pattern.matcher(text.lowercase(Locale.getDefault())) // 不区分大小写
            while (matcher.find()) {
                isFind = true
                val start = matcher.start()
                val end = matcher.end()
                val colorSpan = ForegroundColorSpan(color)
                builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // first is true if any part occurred. A blank keyword yields no parts, so the result is
        // false with unstyled text.
        return Pair(isFind, builder)
    }

    /**
     * Splits tags on ASCII commas and keeps only tags equal to the trimmed keyword ignoring case.
     * Each kept tag is highlighted and followed by a comma, and the final delete removes the last
     * character of the builder.
     */
    private fun getTagText(color: Int,tags:String,keyWord:String):CharSequence{
        val builder = SpannableStringBuilder("标签：")
        // 设置文本内容
        val arrays = tags.split(",")
        arrays.forEach {
            if (it.lowercase() == keyWord.trim().lowercase()){
                val textRes = matcherSearchText(color,it, keyWord)
                builder.append(textRes.second).append(",")
            }
        }
        builder.delete(builder.length-1,builder.length)
        return builder
    }

    // 设置点击回调
    fun setItemClickCallback(callback: ((position: Int,item: HomeItem,edit: Boolean) -> Unit)) {
        // Replaces any callback set earlier.
        clickCallback = callback
    }

    // 定义 Adapter 使用到的常量
    companion object {
        // 常规列表项的视图类型
        const val TYPE_ITEM = 0

        // 第一种 Header 的视图类型
        const val TYPE_HEADER_1 = 1

        // 第二种 Header 的视图类型
        const val TYPE_HEADER_2 = 2
    }

}
