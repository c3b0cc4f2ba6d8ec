/*
 * Fills each banner page with an image loaded through Glide and makes a tap open the item's url.
 * BaseBannerAdapter calls getLayoutId for the page layout and bindData for each page. A tap
 * records a statistic first, then opens either WebViewAct or Global.jumpUrl depending on the item
 * type.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils

import java.io.UnsupportedEncodingException

class HomeBannerAdapter(private val context: Context) : BaseBannerAdapter<HomeItem>() {

    override fun bindData(holder: BaseViewHolder<HomeItem>?, data: HomeItem?, position: Int, pageSize: Int) {
        val imageView = holder?.findViewById<ImageView>(R.id.ivBanner)
        try {
            if (imageView != null) {
                // A blank imgUrl loads the bundled default drawable directly. Otherwise the same
                // drawable is the error fallback, so a failed download looks the same as a missing
                // url. Both paths allow memory and disk caching.
                if (data!!.imgUrl.isNullOrBlank()) {
                    Glide.with(imageView)
                        .load(R.drawable.banner_moren)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                } else {
                    Glide.with(imageView)
                        .load(data.imgUrl)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.banner_moren)
                        .into(imageView)
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The listener is cleared explicitly, so a holder bound earlier to an item with a url does
        // not keep opening that url.
        if (data?.url.isNullOrBlank()) {
            holder?.itemView?.setOnClickListener(null)
        } else {
            holder?.itemView?.setOnClickListener {
                StatisticManager.addData(BehaviorBean("AD", "layoutDetails", data?.id.toString(), "", TimeUtils.getNowString()))
                // Only type "customized" opens WebViewAct, with the HIDEBAR and CUSTOM extras set
                // to true. Every other type, including null, goes to Global.jumpUrl with the item
                // title.
                if (data?.type == "customized") {
                    context.startActivity(
                        Intent(context, WebViewAct::class.java)
                            .putExtra("URI", data?.url)
                            .putExtra("HIDEBAR", true)
                            .putExtra("CUSTOM", true)
                    )
                } else
                    Global.jumpUrl(context, data?.url, data?.title)
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }
}
