package edu.selnotro.infoplus.taskcenter.oauth2;

import android.net.Uri;
import android.os.Bundle;

import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.UUID;

/**
 * The app as an OAuth2 client of the JAccount server: the authorize page the login WebView opens,
 * and the check of the redirect that brings the authorization code back.
 * <p>
 * Two redirect URIs are registered: the https one, and the older unsigned http one
 * ("isUnSign"). The token request must name the same one as the redirect it follows.
 */
public class Oauth2 {

    public static final String CLIENT_ID = "YOUR_JACCOUNT_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_JACCOUNT_CLIENT_SECRET";
    public static final String REDIRECT_URI = "https://net.selnotro.edu.cn/oauth2/callback";
    public static final String REDIRECT_URI_UNSIGN = "http://www.selnotro.edu.cn/oauth2/callback";
    public static final String SCOPE = "openid basic essential profile";

    private static Oauth2 instance;

    /**
     * Sent with each authorize request and expected back with the code.
     */
    private String state;

    private Oauth2() {
    }

    public static synchronized Oauth2 getInstance() {
        if (instance == null) {
            instance = new Oauth2();
        }
        return instance;
    }

    public String getRedirectUri(boolean isUnSign) {
        return isUnSign ? REDIRECT_URI_UNSIGN : REDIRECT_URI;
    }

    public String getTokenUrl() {
        return Global.getJaccountHost() + "/oauth2/token";
    }

    /**
     * The authorize page; each call starts a new state.
     */
    public synchronized String getJAccountAuthUrl() {
        state = UUID.randomUUID().toString();
        return Uri.parse(Global.getJaccountHost() + "/oauth2/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", SCOPE)
                .appendQueryParameter("state", state)
                .build().toString();
    }

    /**
     * The query parameters of a redirect (code, state, error ...), or null when it is not a
     * redirect to the expected URI, reports an error or carries another state.
     */
    public synchronized Bundle decodeUrl(String url, boolean isUnSign) {
        if (url == null || !url.startsWith(getRedirectUri(isUnSign) + "?")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("error") != null) {
            return null;
        }
        String returnedState = uri.getQueryParameter("state");
        if (state == null || !state.equals(returnedState)) {
            return null;
        }
        Bundle values = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            values.putString(name, uri.getQueryParameter(name));
        }
        return values;
    }
}
