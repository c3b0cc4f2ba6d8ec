/*
 * Registers callbacks on a pay-code result: success hides the popup, if any, and refetches the
 * identity with the current token; failure and error both show the same toast.
 */
package edu.selnotro.infoplus.taskcenter.frag

import cn.com.belbenor.network.observer.ResultBuilder
import cn.com.belbenor.utils.ktx.toast

import edu.selnotro.infoplus.taskcenter.util.Global

internal class PayCodeResultHandler(private val fragment: PayCodeFragment) :
    (ResultBuilder<Any>) -> Unit {

    override fun invoke(launchAndCollect: ResultBuilder<Any>) {
        launchAndCollect.onSuccess {
            fragment.menuPopup?.hideSuspend()

            fragment.mViewModel.getUniIdentity(Global.getAccessTokenJAccount())
        }

        // The server code and message are not used here, and neither is the throwable below.
        launchAndCollect.onFailed { code, msg ->
            fragment.toast("失败")
        }
        launchAndCollect.onError { throwable, errCode, errMsg ->
            fragment.toast("失败")
        }
    }
}
