package cn.com.belbenor.network.entity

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
    /**
     * Codes jump from 10008 to 10010; 10009 has no entry.
     */
    AUTHENTICATION_SCOPE_FAILED(10010,"AUTHENTICATION_SCOPE_FAILED"),
    /**
     * 9999 lies outside both the -1~-9 range and the 10001+ range.
     */
    ERROR_TIMEOUT(9999, "响应超时");


}
