package cn.com.belbenor.network.entity

/**
 * Http 异常
 */
data class ApiErrorResponse<T>(val throwable: Throwable, override val errno: Int?=null, override val error: String?=null) :
    ApiResponse<T>(errno = errno, error = error, ERROR = throwable)
