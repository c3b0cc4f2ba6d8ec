package cn.com.belbenor.network.entity

/**
 * 请求数据为空 code = 0 的情况 或者 可预期的异常
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
