package cn.com.belbenor.network.entity

/**
 * 网络状态异常
 */
data class ApiException(val status: Int, override val message: String?) : Exception(message)
