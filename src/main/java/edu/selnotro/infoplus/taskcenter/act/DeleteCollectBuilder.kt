package edu.selnotro.infoplus.taskcenter.act

import cn.com.belbenor.network.observer.ResultBuilder
import cn.com.belbenor.network.toast
import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * Result of removing one favorite. The grid was already updated on screen, so only a refusal or
 * a failure is reported.
 */
internal object DeleteCollectBuilder : Function1<ResultBuilder<MutableList<HomeItem>>, Unit> {
    override operator fun invoke(builder: ResultBuilder<MutableList<HomeItem>>) {
        builder.onFailed = { _, msg ->
            if (!msg.isNullOrBlank()) toast(msg)
        }
        builder.onError = { _, _, msg ->
            if (!msg.isNullOrBlank()) toast(msg)
        }
    }
}
