/*
 * Feedback record with sender fields, content text, target type and id, and details that may be
 * null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class FeedbackBean(
        val jAccount: String,
        val name: String,
        val content: String,
        val targetType: String,
        val targetId: String,
        val details: FeedbackTargetDetails?
)
