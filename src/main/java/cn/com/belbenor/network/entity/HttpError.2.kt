package cn.com.belbenor.network.entity

import cn.com.belbenor.network.toast

import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import retrofit2.HttpException

/**
 * Known codes show the fixed HttpError message and ignore errorMsg. Any other code, including
 * null, shows errorMsg, and nothing when that is null too.
 */
internal fun handlingApiExceptions(code: Int?, errorMsg: String?) =
    when (code) {
        HttpError.UNKNOWN_ERROR.code -> {
            HttpError.UNKNOWN_ERROR.errorMsg.toast()
        }
        HttpError.EXCEPTION.code -> {
            HttpError.EXCEPTION.errorMsg.toast()
        }
        HttpError.BAD_PARAMETERS.code -> {
            HttpError.BAD_PARAMETERS.errorMsg.toast()
        }
        HttpError.AUTHENTICATION_FAILED.code -> {
            HttpError.AUTHENTICATION_FAILED.errorMsg.toast()
        }
        HttpError.INTERNAL_FAILURE.code -> {
            HttpError.INTERNAL_FAILURE.errorMsg.toast()
        }
        HttpError.INSERT_FAILURE.code -> {
            HttpError.INSERT_FAILURE.errorMsg.toast()
        }
        HttpError.UPDATE_FAILURE.code -> {
            HttpError.UPDATE_FAILURE.errorMsg.toast()
        }
        HttpError.ACCESS_TOKEN_EXPIRED.code -> {
            HttpError.ACCESS_TOKEN_EXPIRED.errorMsg.toast()
        }
        HttpError.GETDATA_NOT_FOUND.code -> {
            HttpError.GETDATA_NOT_FOUND.errorMsg.toast()
        }
        HttpError.AUTHENTICATION_SCOPE_FAILED.code -> {
            HttpError.AUTHENTICATION_SCOPE_FAILED.errorMsg.toast()
        }
        HttpError.ERROR_TIMEOUT.code -> {
            HttpError.ERROR_TIMEOUT.errorMsg.toast()
        }
        else -> {
            errorMsg?.toast()
        }
    }
/**
 * Turns a server error body into a plain Exception carrying its error text. Any other throwable,
 * or an unusable body, comes back unchanged.
 */
internal fun handlingExceptions(e: Throwable): Throwable {
    when (e) {
        is HttpException -> {
            val responseBody = e.response()?.errorBody()
            if (responseBody != null) {
              try {
                  // string() reads the body stream, so it can be consumed only once. Malformed
                  // JSON lands in the catch and keeps the original exception.
                  val data = Gson().fromJson(responseBody.string(), ApiResponse::class.java)
                  // A null parse result or a blank error keeps the HttpException. Otherwise only
                  // the error text survives and the HTTP status is dropped.
                  return if (data?.error.isNullOrBlank()) {
                      e
                  } else {
                      Exception(data.error)
                  }
              }catch (ex:Exception){
                  return e
              }

            } else {
                return e
            }
        }
        is CancellationException -> {
            return e
        }
        is SocketTimeoutException -> {
            return e
        }
        is JsonParseException -> {
            return e
        }
        else -> {
            return e
        }
    }

}
