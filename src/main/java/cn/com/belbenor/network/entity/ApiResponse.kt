/*
 * Common response shape carrying a payload, errno, error text, total and a throwable; only errno 0
 * means success.
 */
package cn.com.belbenor.network.entity

import java.io.Serializable

/**
 * Api 响应体
 */
open class ApiResponse<out T>(
    open val entities: T? = null,
    open val errno:Int?=null,
    open val error:String?=null,
    open val total:String?=null,
    open val ERROR:Throwable?=null
    ):Serializable {
    fun isSuccess():Boolean {
        return errno==0
    }
}
