/*
 * Keeps the launcher's dynamic shortcuts in sync with the app's home items through
 * ShortcutManagerCompat. It seeds a default set, reads shortcuts back as HomeItem objects,
 * reorders or removes them, and rebuilds the whole set in the current language. It also loads icon
 * bitmaps from SVG data or URLs. Two pieces of state are shared: the system's dynamic shortcut
 * list and the KEY_SHORTCUT preference. Rebuilds write "cn" or "en" to that preference, and
 * checkNeedUpdate compares it with the device language to decide whether updateShortcutsCnEn must
 * run.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.utils.ktx.getLocalizedString
import cn.com.belbenor.utils.ktx.isChineseLanguage

import coil.request.ImageRequest
import coil.request.SuccessResult

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.ShortcutsActivity
import edu.selnotro.infoplus.taskcenter.bean.HomeItem

import java.io.IOException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShortcutsManager {

    /**
     * Preference key for the language tag of the last rebuild; init treats a blank value or
     * "default" as never built.
     */
    const val KEY_SHORTCUT = "key_shortcut"

    fun init(context: Context) {
        // Defaults are only added while no rebuild has stored "cn" or "en", so later launches
        // leave user-chosen shortcuts alone.
        SpUtils.getString(context.applicationContext, KEY_SHORTCUT).run {
            if (this.isNullOrBlank() || this == "default") {
                ShortcutManagerCompat.addDynamicShortcuts(context.applicationContext, generateDefaultShortcuts(context))
            }
        }
        Log.d("ShortcutsManager", "init")
    }

    /**
     * Returns the user's shortcuts in rank order, leaving out the "more" placeholder; uri comes
     * from the "URI" extra, which only web-page shortcuts built by appItem2Shortcut carry, so
     * scan, card and unicode items get a null uri.
     */
    fun getShortcutList(context: Context): List<HomeItem> {
        val result = mutableListOf<HomeItem>()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)
        shortcuts.sortedBy { shortcut -> shortcut.rank }.forEach { shortcut ->
            if (shortcut.id != "more") {
                result.add(HomeItem().apply {
                    infoplus_client_id = shortcut.id
                    title = shortcut.shortLabel.toString()
                    uri = shortcut.intent.getStringExtra("URI")
                })
            }
        }
        return result
    }

    /**
     * The list holds the remaining ids in their new display order, so ranks are rewritten right
     * after the removal.
     */
    fun removeShortcut(context: Context, id: String, list: List<String>) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(id))
        updateShortcutsRank(context, list)
    }

    fun updateShortcutsRank(context: Context, list: List<String>) {
        val oldShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)
        val newShortcuts = mutableListOf<ShortcutInfoCompat>()
        // Each id's rank becomes its index in the list, e.g. ["b", "a"] gives b rank 0 and a rank
        // 1; ids with no matching shortcut are skipped, and shortcuts missing from the list are
        // left out of the update.
        list.forEachIndexed { index, id ->
            for (shortcut in oldShortcuts) {
                if (shortcut.id == id) {
                    setShortcutRank(shortcut, index)
                    newShortcuts.add(shortcut)
                    break
                }
            }
        }
        ShortcutManagerCompat.updateShortcuts(context, newShortcuts)
        // The count is taken before the update and includes any existing "more" entry; e.g. three
        // left after a removal pushes "more" at rank 3, replacing one with the same id.
        if (oldShortcuts.size < 4) {
            val more = ShortcutInfoCompat.Builder(context, "more")
                .setShortLabel(getLocalizedString(R.string.add_more_shortcut))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_more))
                .setIntent(
                    Intent(Intent.ACTION_VIEW)
                        .setClass(context.applicationContext, ShortcutsActivity::class.java)
                )
                .setRank(3)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, more)
        }
    }

    // The compat builder result is immutable, so the rank field is written via reflection
    fun setShortcutRank(shortcut: ShortcutInfoCompat, rank: Int) {
        // Any reflection failure, such as the field being absent, is swallowed and the shortcut
        // keeps the rank it was built with.
        try {
            val field = shortcut.javaClass.getDeclaredField("mRank")
            field.isAccessible = true
            field.set(shortcut, rank)
        } catch (e: Exception) {
        }
    }

    fun updateShortcutList(context: Context, list: List<HomeItem>, isChinese: Boolean = true) {
        // Runs in GlobalScope, so the call returns before the shortcuts are written and the work
        // is not tied to any screen's lifecycle.
        GlobalScope.launch {
            val ctx = context.applicationContext
            var rank = 0
            val shortcutList = list.map { item ->
                val bitmap = if (listOf("scan", "unicode").contains(item.infoplus_client_id)) {
                    null
                } else {
                    item.bitmap
                }
                // Ranks follow list order: the first item gets 0, the second 1, and so on.
                appItem2Shortcut(context, item, rank++, bitmap, isChinese)
            }.toMutableList()
            // With fewer than four items a "more" entry takes the next rank, e.g. two items at 0
            // and 1 put "more" at 2.
            if (shortcutList.size < 4) {
                val more = ShortcutInfoCompat.Builder(context, "more")
                    .setShortLabel(getLocalizedString(R.string.add_more_shortcut))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_more))
                    .setIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortmore"))
                    )
                    .setRank(rank++)
                    .build()
                shortcutList.add(more)
            }
            // setDynamicShortcuts replaces the whole set, so any shortcut not in this list is
            // removed.
            ShortcutManagerCompat.setDynamicShortcuts(ctx, shortcutList)
            // Records the language used so checkNeedUpdate can detect a later language change.
            SpUtils.putString(
                context.applicationContext, KEY_SHORTCUT, if (isChinese) "cn" else "en"
            )
        }
    }

    fun checkNeedUpdate(): Boolean {
        // Beta builds never request a language rebuild.
        if (Global.isBeta()) {
            return false
        }
        val isChinese = isChineseLanguage()
        val shortcutCnEn = SpUtils.getString(BaseApp.instance, KEY_SHORTCUT).run {
            // A blank preference counts as "cn", so a fresh install on a Chinese device needs no
            // update.
            if (this.isNullOrBlank()) "cn"
            else this
        }
        // Any stored value other than "cn" or "en", such as "default", forces an update; otherwise
        // an update is needed only when the stored tag differs from the device language, e.g. "cn"
        // on an English device returns true.
        return if (shortcutCnEn != "cn" && shortcutCnEn != "en") {
            true
        } else if (shortcutCnEn == "cn" && !isChinese) {
            true
        } else {
            shortcutCnEn == "en" && isChinese
        }
    }

    /**
     * Rebuilds the current shortcuts in the device language, first refreshing titles and icon ids
     * from the full item list.
     */
    fun updateShortcutsCnEn(allList: List<HomeItem>) {
        val isChinese = isChineseLanguage()
        val shortcuts = getShortcutList(BaseApp.instance)
        shortcuts.forEach { info ->
            if (listOf("scan", "unicode").contains(info.infoplus_client_id)) {
                // do nothing
            } else {
                for (item in allList) {
                    // Uses the same key rule as appItem2Shortcut's shortcut id:
                    // infoplus_client_id, or id as text when that is blank.
                    val key = if (item.infoplus_client_id.isNullOrBlank()) {
                        item.id.toString()
                    } else {
                        item.infoplus_client_id!!
                    }
                    if (key == info.infoplus_client_id) {
                        // Only id, titles and iconId are copied; the shortcut's uri and its rank
                        // order are kept.
                        info.id = item.id
                        info.title = item.title
                        info.titleEn = item.titleEn
                        info.iconId = item.iconId
                        break
                    }
                }
            }
        }
        GlobalScope.launch {
            val ctx = BaseApp.instance
            var rank = 0
            val shortcutList = shortcuts.map { item ->
                val bitmap =
                    if (listOf("scan", "unicode").contains(item.infoplus_client_id)) {
                        null
                    } else {
                        // Icons are loaded again from iconId; a missing or non-positive id yields
                        // null, and appItem2Shortcut then uses the settings icon.
                        item.iconId?.run { getAppBitmap(this) }
                    }
                appItem2Shortcut(BaseApp.instance, item, rank++, bitmap, isChinese)
            }.toMutableList()
            // Same "more" rule as updateShortcutList: it is added only when fewer than four
            // shortcuts remain.
            if (shortcutList.size < 4) {
                val more = ShortcutInfoCompat.Builder(BaseApp.instance, "more")
                    .setShortLabel(getLocalizedString(R.string.add_more_shortcut))
                    .setIcon(IconCompat.createWithResource(BaseApp.instance, R.drawable.ic_shortcut_more))
                    .setIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortmore"))
                    )
                    .setRank(rank++)
                    .build()
                shortcutList.add(more)
            }
            ShortcutManagerCompat.setDynamicShortcuts(ctx, shortcutList)
            SpUtils.putString(BaseApp.instance, KEY_SHORTCUT, if (isChinese) "cn" else "en")
        }
    }

    /**
     * Default set: scan at rank 0, unicode at rank 2, "more" at rank 3; no shortcut is given rank
     * 1.
     */
    private fun generateDefaultShortcuts(context: Context): List<ShortcutInfoCompat> {
        return mutableListOf<ShortcutInfoCompat>().apply {
            add(
                ShortcutInfoCompat.Builder(context, "scan")
                    .setShortLabel(getLocalizedString(R.string.scan))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_scan))
                    .setIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortscan"))
                    )
                    .setRank(0)
                    .build()
            )
            add(
                ShortcutInfoCompat.Builder(context, "unicode")
                    .setShortLabel(getLocalizedString(R.string.unicode))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_unicode))
                    .setIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortunicode"))
                    )
                    .setRank(2)
                    .build()
            )
            add(
                ShortcutInfoCompat.Builder(context, "more")
                    .setShortLabel(getLocalizedString(R.string.add_more_shortcut))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_more))
                    .setIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortmore")).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                    )
                    .setRank(3)
                    .build()
            )
        }
    }

    internal suspend fun getAppBitmap(id: Int?): Bitmap? {
        // Only positive ids are looked up; the SVG string from SvgXmlUtil is rendered through
        // getImageBitmap.
        return if (id != null && id > 0) getImageBitmap(SvgXmlUtil.getSvg(id))
        else null
    }

    fun appItem2Shortcut(
        context: Context, item: HomeItem, rank: Int, bitmap: Bitmap? = null, isChinese: Boolean
    ): ShortcutInfoCompat {
        // Items without infoplus_client_id fall back to their numeric id, so the shortcut id stays
        // stable between rebuilds.
        val uniqueId =
            if (item.infoplus_client_id.isNullOrBlank()) item.id.toString() else item.infoplus_client_id!!
        val builder = ShortcutInfoCompat.Builder(context, uniqueId)
        // The fixed entries use localized resource labels; other items get the Chinese or English
        // title that Global.getCnEn picks for isChinese.
        val name = if (listOf("scan", "card", "unicode").contains(item.infoplus_client_id)) {
            when (item.infoplus_client_id) {
                "scan" -> {
                    getLocalizedString(R.string.scan)
                }
                "card" -> {
                    getLocalizedString(R.string.campus_card)
                }
                "unicode" -> {
                    getLocalizedString(R.string.unicode)
                }
                else -> "Shortcut"
            }
        } else {
            Global.getCnEn(isChinese, item.title, item.titleEn)
        }
        // Only items outside the three fixed ids use the bitmap; without one they get the settings
        // icon.
        return builder.setShortLabel(name).setIcon(
            when (item.infoplus_client_id) {
                "scan" -> IconCompat.createWithResource(context, R.drawable.ic_shortcut_scan)
                "card" -> IconCompat.createWithResource(context, R.drawable.ic_shortcut_card)
                "unicode" -> IconCompat.createWithResource(
                    context, R.drawable.ic_shortcut_unicode
                )
                else -> if (bitmap != null) IconCompat.createWithBitmap(bitmap)
                else IconCompat.createWithResource(context, R.drawable.ic_shortcut_setting)
            }
        ).setIntent(
            when (item.infoplus_client_id) {
                "scan" -> Intent(
                    Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortscan")
                )
                "card" -> Intent(
                    Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortcard")
                )
                "unicode" -> Intent(
                    Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortunicode")
                )
                else ->
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("taskcenter://edu.selnotro.shortcut/shortwebview?uri=${item.uri}")
                    ).putExtra(
                        "URI", item.uri
                    )
            }.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ).setRank(rank).build()
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables with no intrinsic size report -1 here, and createBitmap throws for such sizes.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        println("Drawable转Bitmap")
        // Opaque drawables use RGB_565 to save memory; anything with transparency needs ARGB_8888.
        val bitmap =
            Bitmap.createBitmap(width, height, if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    suspend fun getImageBitmap(url: String?): Bitmap? {
        // Loads on the IO dispatcher and returns null for a blank input.
        return withContext(Dispatchers.IO) {
            if (url.isNullOrBlank()) return@withContext null
            // Strings starting with "http" are fetched as URLs; anything else is treated as inline
            // image content, indent-trimmed and handed to Coil as bytes.
            val request = ImageRequest.Builder(BaseApp.instance)
                .data(if (url.startsWith("http")) url else url.trimIndent().encodeToByteArray())
                .build()
            // A new image loader is created on every call.
            val loader = BaseApp.instance.newImageLoader()
            val result = loader.execute(request)
            // A success is expected to hold a BitmapDrawable, and any other drawable type makes
            // the cast throw; failed requests return null.
            if (result is SuccessResult) {
                (result.drawable as BitmapDrawable).bitmap
            } else null
        }
    }

    suspend fun getBitmap(url: String?): Bitmap? {
        // Downloads on the IO dispatcher with a plain URLConnection, bypassing Coil.
        return withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            try {
                val connection = URL(url).openConnection()
                connection.connect()

                val inputStream = connection.getInputStream()
                // decodeStream returns null for data it cannot decode, and the stream is closed
                // either way.
                bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            bitmap
        }
    }
}
