/*
 * Describes a feedback target; appName, flowId and stepId may each be null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class FeedbackTargetDetails(
        val type: String,
        val appName: String?,
        val flowId: String?,
        val stepId: String?
)
