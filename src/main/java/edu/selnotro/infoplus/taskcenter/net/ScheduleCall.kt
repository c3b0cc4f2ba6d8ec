/*
 * Runs a suspending schedule request and turns its response into a Result holding the data, which
 * may be null.
 */
package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.network.entity.ApiException

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData

internal class ScheduleCall<T>(
    private val call: suspend () -> ScheduleResponseWithData<T>
) {
    suspend operator fun invoke(): Result<T?> = runCatching {
        val schedule = call()

        // A non-success status becomes a failed Result carrying an ApiException, and runCatching
        // also captures exceptions thrown by the call.
        if (!schedule.isSuccess) throw ApiException(
            schedule.status,
            schedule.msg ?: "Unknown server error"
        )

        schedule.data
    }
}
