/*
 * Singleton function object that returns RetrofitClient's service on each call.
 */
package edu.selnotro.infoplus.taskcenter.net

internal object ApiServiceProvider : () -> ApiService {

    override fun invoke(): ApiService {
        return RetrofitClient.service
    }
}
