/*
 * Runs a suspending schedule list request and turns its response into a Result holding a list.
 */
package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.network.entity.ApiException

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList

internal class ScheduleListCall<T>(
    private val call: suspend () -> ScheduleResponseWithList<T>
) {
    suspend operator fun invoke(): Result<List<T>> = runCatching {
        val response = call()

        // A non-success status becomes a failure carrying the status and message, with fallback
        // text when the message is null.
        if (!response.isSuccess) throw ApiException(
            response.status,
            response.msg ?: "Unknown server error"
        )

        // A null list becomes an empty list, so a successful Result never holds null.
        response.data ?: emptyList()
    }
}
