/*
 * Holds a wallet's optional, updatable balance and its transfer flag as a UniParam.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class Wallet(
    //余额
    var balance:Float? = null,
    //是否可转账
    val transfer:Boolean
) : UniParam()
