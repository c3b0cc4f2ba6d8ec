/*
 * Data holder for one list entry: fixed type, card number, id and index, plus a mutable checked
 * flag, optional link, amount, previous amount and name.
 */
package edu.selnotro.infoplus.taskcenter.adapter

data class PayCodeType(
    val type: Int,
    val cardNo: String,
    val payId: Int,
    var isChecked: Boolean,
    var manageUrl: String? = null,
    var amount: Float? = null,
    val index: Int,
    var name: String?,
    var oldAmount: Float? = null
)
