/*
 * Describes a page to open and converts it to and from Intent extras. toBundle writes each field
 * under a fixed key. fromBundle reads the same keys with the constructor's defaults, so a request
 * passed through an intent comes back equal. fromIntent falls back to the "uri" query parameter of
 * the intent's data when the URI extra is missing.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

data class WebPageRequest(
    val url: String,
    val title: String? = null,
    val color: String? = null,
    val navigationBack: Boolean = false,
    val certId: String? = null,
    val hideToolbar: Boolean = false,
    val custom: Boolean = false,
    val canZoom: Boolean = true,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString(EXTRA_URI, url)
        putString(EXTRA_NAME, title)
        putString(EXTRA_COLOR, color)
        putBoolean(EXTRA_NAV, navigationBack)
        putString(EXTRA_ID, certId)
        putBoolean(EXTRA_HIDE_BAR, hideToolbar)
        putBoolean(EXTRA_CUSTOM, custom)
        putBoolean(EXTRA_ZOOM, canZoom)
    }

    /**
     * putExtras merges the bundle into the given intent and returns that same intent, so this can
     * be chained onto an Intent constructor.
     */
    fun applyTo(intent: Intent): Intent = intent.putExtras(toBundle())

    companion object {
        // toBundle and fromBundle share these keys; renaming one stops older extras from being
        // read.
        const val EXTRA_URI = "URI"
        const val EXTRA_NAME = "NAME"
        const val EXTRA_COLOR = "COLOR"
        const val EXTRA_NAV = "NAV"
        const val EXTRA_ID = "ID"
        const val EXTRA_HIDE_BAR = "HIDEBAR"
        const val EXTRA_CUSTOM = "CUSTOM"
        const val EXTRA_ZOOM = "ZOOM"

        // JvmOverloads generates Java overloads for the trailing defaults. The parameter order
        // differs from the constructor, with navigationBack before color. A null url becomes "",
        // which WebPageLauncher.open rejects as blank.
        @JvmStatic
        @JvmOverloads
        fun create(
            url: String?,
            title: String? = null,
            navigationBack: Boolean = false,
            color: String? = null,
            certId: String? = null,
            hideToolbar: Boolean = false,
            custom: Boolean = false,
            canZoom: Boolean = true,
        ): WebPageRequest {
            return WebPageRequest(
                url = url.orEmpty(),
                title = title,
                color = color,
                navigationBack = navigationBack,
                certId = certId,
                hideToolbar = hideToolbar,
                custom = custom,
                canZoom = canZoom,
            )
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle?, fallbackUrl: String? = null): WebPageRequest {
            val safe = bundle ?: Bundle()
            return WebPageRequest(
                url = safe.getString(EXTRA_URI) ?: fallbackUrl.orEmpty(),
                title = safe.getString(EXTRA_NAME),
                color = safe.getString(EXTRA_COLOR),
                navigationBack = safe.getBoolean(EXTRA_NAV, false),
                certId = safe.getString(EXTRA_ID),
                hideToolbar = safe.getBoolean(EXTRA_HIDE_BAR, false),
                custom = safe.getBoolean(EXTRA_CUSTOM, false),
                canZoom = safe.getBoolean(EXTRA_ZOOM, true),
            )
        }

        @JvmStatic
        fun fromIntent(intent: Intent): WebPageRequest {
            return fromBundle(intent.extras, intent.data?.getQueryParameter("uri"))
        }
    }
}
