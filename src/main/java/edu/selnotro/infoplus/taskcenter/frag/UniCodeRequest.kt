/*
 * Suspending callable that requests the uni code through the fragment's view model, using the
 * current account access token.
 */
package edu.selnotro.infoplus.taskcenter.frag

import cn.com.belbenor.network.entity.ApiResponse

import edu.selnotro.infoplus.taskcenter.util.Global

internal class UniCodeRequest(private val fragment: PayCodeFragment) {
    suspend operator fun invoke(): ApiResponse<Any> {
        return fragment.mViewModel.suspendUniCode(Global.getAccessTokenJAccount())
    }
}
