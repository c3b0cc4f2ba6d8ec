/*
 * Four strings: app id, server and socket URLs, and user token, passed as a UniParam.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class SynjonesParam(
    val appId: String,
    val serverUrl: String,
    val socketUrl: String,
    val userToken: String
) : UniParam()
