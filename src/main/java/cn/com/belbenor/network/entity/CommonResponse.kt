package cn.com.belbenor.network.entity

import java.io.Serializable

/**
 * 通用响应体 {status, msg, data}，status 为 200 表示成功（与日历接口的格式相同）
 */
data class CommonResponse<T>(
    val status: Int = 0,
    val msg: String? = null,
    val data: T? = null
) : Serializable {
    val isSuccess: Boolean
        get() = status == 200
}
