/*
 * Holds the four fields of a recharge post body.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class RechargePostData(
        val data: String,
        val sign: String,
        val subsysid: String,
        val sysid: String
) {
    /**
     * Overrides the data-class default to give form-style text, e.g.
     * data=a&sign=b&subsysid=c&sysid=d.
     */
    override fun toString(): String {
        return "data=$data&sign=$sign&subsysid=$subsysid&sysid=$sysid"
    }
}
