/*
 * Fetches a top button's icon data through the fragment's ViewModel on the IO dispatcher, then
 * loads it into an ImageView with Coil. A successful, non-blank response goes through
 * SvgXmlUtil.updateMap, and the mapped string is handed to Coil. Any other outcome loads the
 * default collect drawable, and SetupTopButtonIcon only forwards to the private extension from a
 * coroutine.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.ImageView

import cn.com.belbenor.network.entity.ApiSuccessResponse

import coil.Coil
import coil.request.ImageRequest

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun HomeNewFragment.setupTopButton(icon: HomeItem, iv: ImageView) {
    val xml = withContext(Dispatchers.IO) {
        mViewModel.getIcon(icon.iconId)
    }

    if (xml is ApiSuccessResponse) {
        // A null response or null data gives a null string, which skips the block below and
        // reaches the default icon.
        val xmlString = (xml.response as DataBean<String?>?)?.data

        if (!xmlString.isNullOrBlank()) {
            val updateMap = SvgXmlUtil.updateMap(xmlString, icon.iconId)
            // A blank mapped result gets the default drawable too, inside this branch, because the
            // return below skips the fallback at the end.
            if (updateMap.isNullOrBlank()) {
                val request = ImageRequest.Builder(iv.context)
                    .target(iv)
                    .data(R.drawable.ic_collect_default)
                    .build()
                Coil.imageLoader(iv.context).enqueue(request)
            } else {
                // Remote icons are loaded by URL, inline SVG markup as raw bytes
                val data: Any = if (updateMap.startsWith("http")) {
                    updateMap
                } else {
                    updateMap.trimIndent().toByteArray()
                }
                val request = ImageRequest.Builder(iv.context)
                    .target(iv)
                    .data(data)
                    .build()
                Coil.imageLoader(iv.context).enqueue(request)
            }
            // Returning here keeps the fallback request at the end from replacing the icon just
            // enqueued.
            return
        }
    }

    val request = ImageRequest.Builder(iv.context)
        .target(iv)
        .data(R.drawable.ic_collect_default)
        .build()
    Coil.imageLoader(iv.context).enqueue(request)
}

/**
 * Entry for HomeNewFragment's top buttons, which call it inside a coroutine.
 */
internal suspend fun SetupTopButtonIcon(item: HomeItem, iv: ImageView, fragment: HomeNewFragment) =
    fragment.setupTopButton(item, iv)
