package cn.com.belbenor.network.entity

/**
 *  请求成功 code != 0
 */
data class ApiFailedResponse<T>(override val errno: Int?,override val error:String?) : ApiResponse<T>(errno = errno, error = error)
