/*
 * Holds a certificate request whose responsor may be null and whose three ids are nullable vars
 * that can change after construction.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class CertInfo(
    val certType: String,
    val appName: String,
    val isFlow: Boolean,
    val responsor: CertResponsor?,
    var certId: String?,
    var flowId: String?,
    var stepId: String?,
)
