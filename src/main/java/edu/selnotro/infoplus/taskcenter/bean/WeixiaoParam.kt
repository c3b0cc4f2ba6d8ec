/*
 * Carries a single card-management URL as a UniParam subtype.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class WeixiaoParam(
    val cardManageUrl:String
):UniParam()
