/*
 * Suspending call that sends an event detail to the schedule API, choosing create or update from
 * the type.
 */
package edu.selnotro.infoplus.taskcenter.net

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData

internal class CreateOrUpdateEventCall(
    private val type: Int, // 2 and above create the event, lower values update it
    private val repository: ApiRepository,
    private val detail: EventDetail
) {
    suspend operator fun invoke(): ScheduleResponseWithData<String> {
        val apiService = repository.mService
        // The check is inclusive: type 2 or 5 creates, while 1, 0 or a negative value updates, and
        // both return the same response type.
        return if(type >= 2) {
            apiService.createEventTask(detail)
        } else {
            apiService.updateEventTask(detail)
        }
    }
}
