// Stand-in for the carrier one-click login SDK (com.sdk.mobile), written for this app: login answers
// as OauthManager.getAuthoriseCode does (the real one first shows the carrier's confirm page).
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

public class UiOauthManager {
    private final Context context;

    private UiOauthManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UiOauthManager getInstance(Context context) {
        return new UiOauthManager(context);
    }

    public <T> void login(int timeout, CallBack<T> callBack) {
        OauthManager.getInstance(context).getAuthoriseCode(timeout, callBack);
    }
}
