/*
 * Holds accessCode and exp, with fakeMobile and operator nullable; v and n are reassignable vars.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UnicomResultObj(val accessCode: String,
                           val fakeMobile: String?,
                           val exp: Long,
                           val operator: String?,
                           var v: String?,
                           var n: String?)
