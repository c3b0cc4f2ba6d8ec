/*
 * Holds one transaction with Long times and Double amounts.
 */
package edu.selnotro.infoplus.taskcenter.bean

/**
 * expand is the only var, and because it sits in the constructor it counts in equals, hashCode and
 * copy.
 */
data class CardTransaction(
    val dateTime: Long,
    val dateTimeAccount: Long,
    val system: String,
    val merchant: String,
    val description: String,
    val amount: Double,
    val cardBalance: Double,
    var expand: Boolean = false,
)
