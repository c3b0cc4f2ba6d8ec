/*
 * Forwards a TOTP info request with its token and accounts to a repository that is created on
 * first use.
 */
package edu.selnotro.infoplus.taskcenter.vm

import cn.com.belbenor.base.BaseViewModel
import cn.com.belbenor.network.entity.ApiResponse

import edu.selnotro.infoplus.taskcenter.bean.TotpInfo
import edu.selnotro.infoplus.taskcenter.net.ApiRepository

class TotpViewModel : BaseViewModel() {
    private val repository: ApiRepository by lazy { ApiRepository() }

    /**
     * Must be called from a coroutine; returns the repository's response unchanged.
     */
    suspend fun fetchTotpInfo(token: String, accounts: String): ApiResponse<ArrayList<TotpInfo>> {
        return repository.fetchTotpInfo(token, accounts)
    }
}
