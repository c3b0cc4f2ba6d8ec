/*
 * Keeps an in-memory map from integer icon ids to standalone svg markup, filled from a persisted
 * cache or by splitting the bundled base.svg asset into its symbol elements. getSvg and updateMap
 * run initBaseSvg lazily whenever the map is empty, and parseXml merges symbols from further xml
 * into the same map. The map is persisted only when updateCache is called, and clearCache empties
 * both the map and the stored cache. generateOneXml is separate: it serializes gradient and path
 * beans into a 28 by 28 svg document as bytes.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Xml

import androidx.core.content.pm.PackageInfoCompat

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.utils.ktx.application

import edu.selnotro.infoplus.taskcenter.bean.SvgG
import edu.selnotro.infoplus.taskcenter.bean.SvgLinearGradient

import java.io.ByteArrayOutputStream

object SvgXmlUtil {
    /**
     * Shared by every method here; an empty map is what makes getSvg and updateMap reload it.
     */
    private val svgMap = hashMapOf<Int, String>()

    fun initBaseSvg() {
        try {
            val lastVersionCode = AppDataStore.getData("APP_VERSION_CODE", 0L)
            val svgCache = AppDataStore.getData("SVG_CACHE", "")
            // Reuse the cached symbols only if they were built by the same app version
            if (TextUtils.isEmpty(svgCache)
                .not() && lastVersionCode == PackageInfoCompat.getLongVersionCode(
                    application
                        .packageManager
                        .getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
                )
            ) {
                // The TypeToken subclass supplies the generic HashMap<Int, String> type that Gson
                // needs to restore the keys as Int.
                val data = Global.gson.fromJson<HashMap<Int, String>>(svgCache, BaseSvgCacheType().type)
                svgMap.putAll(data)
                // With more than 99 cached entries the asset is skipped; a smaller cache is kept
                // but topped up by parsing base.svg, whose entries overwrite cached ones with the
                // same id.
                if (svgMap.size > 99) {
                    return
                }
            }
            // The whole asset is copied into memory in 1024-byte chunks before decoding, so it is
            // never decoded in partial pieces.
            val assetStream = BaseApp.instance.resources.assets.open("base.svg")
            val arrayOutputStream = ByteArrayOutputStream()
            var length: Int
            val buffer = ByteArray(1024)
            while (assetStream.read(buffer).also { length = it } != -1) {
                arrayOutputStream.write(buffer, 0, length)
            }
            assetStream.close()
            val svgXml: String = arrayOutputStream.toString("UTF-8")
            arrayOutputStream.close()
            // Each lazy match runs from "<symbol" to the nearest "</symbol>"; symbols without a
            // digits-only id are skipped. For example, a symbol with id="12" and width="32"
            // height="32" becomes <svg width="32" height="32">inner content</svg>, with xlink:
            // prefixes removed. If width is not directly followed by height, the size falls back
            // to 28.
            Regex("<symbol[\\s\\S]+?</symbol>").findAll(svgXml).forEach { symbol ->
                Regex("(?<=id=\")\\d+(?=\")").find(symbol.value)?.let { symbolIdValue ->
                    val symbolSize = Regex("(?<=width=\")\\d+(?=\" height=)").find(symbol.value)?.value ?: "28"
                    val svgTag = "<svg width=\"$symbolSize\" height=\"$symbolSize\">"
                    val endTag = "</svg>"
                    svgMap[symbolIdValue.value.toInt()] =
                        svgTag + symbol.value.replace(Regex("<symbol[\\s\\S]+?>"), "")
                            .replace("</symbol>", "")
                            .replace("xlink:", "") + endTag
                }
            }
            // Only the version code is stored here; the map itself reaches SVG_CACHE only through
            // updateCache.
            AppDataStore.putData(
                "APP_VERSION_CODE", PackageInfoCompat.getLongVersionCode(
                    application
                        .packageManager
                        .getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
                )
            )
        } catch (e: Exception) {
            // On failure the map keeps whatever entries were added before the exception.
            e.printStackTrace()
        }
    }

    /**
     * Every symbol in the given xml is added to the shared map, not only iconId; the result is
     * null when no symbol carries that id.
     */
    fun parseXml(xml: String, iconId: Int): String? {
        Regex("<symbol[\\s\\S]+?</symbol>").findAll(xml).forEach { symbol ->
            Regex("(?<=id=\")\\d+(?=\")").find(symbol.value)?.let { symbolIdValue ->
                val symbolSize = Regex("(?<=width=\")\\d+(?=\" height=)").find(symbol.value)?.value ?: "28"
                val svgTag = "<svg width=\"$symbolSize\" height=\"$symbolSize\">"
                val endTag = "</svg>"
                svgMap[symbolIdValue.value.toInt()] =
                    svgTag + symbol.value.replace(Regex("<symbol[\\s\\S]+?>"), "")
                        .replace("</symbol>", "")
                        .replace("xlink:", "") + endTag
            }
        }
        return svgMap[iconId]
    }

    fun updateMap(xml: String, iconId: Int): String? {
        if (svgMap.isEmpty()) {
            initBaseSvg()
        }
        // A value starting with "http" is stored unchanged under iconId, so getSvg may return a
        // URL rather than svg markup.
        return if (xml.startsWith("http")) {
            svgMap[iconId] = xml
            xml
        } else {
            parseXml(xml, iconId)
        }
    }

    /**
     * Returns null when the id is still absent after a reload attempt.
     */
    fun getSvg(id: Int): String? {
        if (svgMap.isEmpty()) {
            initBaseSvg()
        }
        return svgMap[id]
    }

    fun updateCache() {
        AppDataStore.putData("SVG_CACHE", Global.gson.toJson(svgMap))
    }

    fun clearCache() {
        svgMap.clear()
        AppDataStore.putData("SVG_CACHE", "")
    }

    /**
     * Gradients are written before paths, so their ids exist before any fill refers to them. fill
     * is always written, while stroke, stroke-width and fill-rule appear only when non-null.
     * Returns null if serialization throws.
     */
    fun generateOneXml(
        gradients: List<SvgLinearGradient>,
        svgG: SvgG
    ): ByteArray? {
        try {
            val xml = Xml.newSerializer()
            val output = ByteArrayOutputStream()
            xml.setOutput(output, "utf-8")
            xml.startDocument("utf-8", true)
            xml.startTag(null, "svg")
            xml.attribute(null, "width", "28")
            xml.attribute(null, "height", "28")
            gradients.forEach { gradient ->
                xml.startTag(null, "linearGradient")
                xml.attribute(null, "id", gradient.id)
                xml.attribute(null, "x1", gradient.x1)
                xml.attribute(null, "y1", gradient.y1)
                xml.attribute(null, "x2", gradient.x2)
                xml.attribute(null, "y2", gradient.y2)
                gradient.stops.forEach { stop ->
                    xml.startTag(null, "stop")
                    xml.attribute(null, "stop-color", stop.stop_color)
                    xml.attribute(null, "offset", stop.offset)
                    xml.endTag(null, "stop")
                }
                xml.endTag(null, "linearGradient")
            }
            svgG.paths.forEach { path ->
                xml.startTag(null, "path")
                xml.attribute(null, "d", path.d)
                path.stroke?.let {
                    xml.attribute(null, "stroke", it)
                }
                path.stroke_width?.let {
                    xml.attribute(null, "stroke-width", it)
                }
                xml.attribute(null, "fill", path.fill)
                path.fill_rule?.let {
                    xml.attribute(null, "fill-rule", it)
                }
                xml.endTag(null, "path")
            }
            xml.endTag(null, "svg")
            xml.endDocument()
            return output.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
