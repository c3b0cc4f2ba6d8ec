/*
 * Holds the fields of one payment; every field except payCode is nullable and defaults to null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class PayLoad(
        val payCode: String,
        var amount: Double? = null,
        var merchant: String? = null,
        var supplier: String? = null,
        var status: String? = null,
        var message: String? = null,
        val origAmount: Double? = null,
        val diffAmount: Double? = null,
        val diffDescription: String? = null,
        val detailUrl: String? = null,
        var account: String? = null,
        val token: String? = null,
        val identityCode: String? = null,
        val client: String? = null
)
