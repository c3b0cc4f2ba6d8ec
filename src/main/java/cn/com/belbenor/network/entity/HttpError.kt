/*
 * Turns server error codes into toast messages and inspects errors thrown by requests. HttpError
 * pairs each known code with its text. handlingApiExceptions chooses which text to toast, and
 * Throwable.handlingExceptions may replace an HttpException with one that carries the server's
 * error text.
 */
package cn.com.belbenor.network.entity

import cn.com.belbenor.network.toast
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * infoPlus 错误码统一响应
 */
enum class HttpError(var code: Int, var errorMsg: String) {
    //-1~-9
    UNKNOWN_ERROR(-1, "Unknown error, InfoPlus got itself in trouble."),
    EXCEPTION(-2, "Exception"),

    //API return error status
    BAD_PARAMETERS(10001, "Invalid Parameters"),
    AUTHENTICATION_FAILED(10002, "Authentication failed"),
    ENTITLE_FAILURE(10003, "EntitleService Unavailable"),
    INTERNAL_FAILURE(10004, "Server got itself in trouble"),
    INSERT_FAILURE(10005, "Insert Data failed"),
    UPDATE_FAILURE(10006, "Update Data failed"),
    ACCESS_TOKEN_EXPIRED(10007, "令牌过期"),
    GETDATA_NOT_FOUND(10008, "数据不存在"),
    AUTHENTICATION_SCOPE_FAILED(10010,"AUTHENTICATION_SCOPE_FAILED"),
    ERROR_TIMEOUT(9999, "响应超时");


}
/**
 * Codes are matched against the enum values, so a null code goes to the else branch. For example,
 * code 10002 toasts "Authentication failed" even when the server sent different text.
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
        HttpError.ENTITLE_FAILURE.code -> {
            HttpError.ENTITLE_FAILURE.errorMsg.toast()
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
            // Unlisted codes show the server's own message, and nothing is shown when that message
            // is null.
            errorMsg?.toast()
        }
    }
internal fun Throwable.handlingExceptions(): Throwable {
    val e = this
    when (e) {
        is HttpException -> {
            val responseBody = e.response()?.errorBody()
            if (responseBody != null) {
              try {
                  // string() reads the error body, which an OkHttp body allows only once;
                  // malformed JSON or a read error returns the original exception.
                  val data = Gson().fromJson(responseBody.string(), ApiResponse::class.java)
                  // If the parsed error field is missing or blank, the HttpException is kept;
                  // otherwise that text becomes the message of a new plain Exception.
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
