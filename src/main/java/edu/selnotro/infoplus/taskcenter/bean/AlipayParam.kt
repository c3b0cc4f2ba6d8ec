/*
 * Carries a single card management URL as a UniParam subtype, with value equality from the data
 * class.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class AlipayParam(
    val cardManageUrl: String
) : UniParam()
