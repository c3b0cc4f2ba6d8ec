// Stand-in for the carrier one-click login SDK (com.sdk.base), written for this app: the answer of a
// login or authorisation request.
package com.sdk.base.api;

public interface CallBack<T> {

    void onSuccess(int resultCode, String resultInfo, int operatorEnum, T data, String isVailable);

    void onFailed(int resultCode, int operatorEnum, String resultInfo, String isVailable);
}
