package cn.com.belbenor.network.entity

/**
 * 请求数据正常
 */
data class ApiSuccessResponse<T>(val response: T?) : ApiResponse<T>(response)
