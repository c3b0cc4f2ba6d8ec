/*
 * Holds one transaction record with order, pay and refund times, merchant, amount, status and
 * channel, plus nullable optional extras.
 */
package edu.selnotro.infoplus.taskcenter.bean

/**
 * Every field after channel defaults to null, so callers may omit them; expand is the only var,
 * and changing it changes equals and hashCode.
 */
data class UniTransaction(val orderTime: Long,
                          val payTime: Long,
                          val refundTime: Long,
                          val merchant: String,
                          val amount: Double,
                          val status: String,
                          val channel: String,
                          val origAmount: Double? = null,
                          val diffAmount: Double? = null,
                          val diffDescription: String? = null,
                          val detailUrl: String? = null,
                          val detailIcon: String? = null,
                          val detailTitle: String? = null,
                          var expand: Boolean? = null)
