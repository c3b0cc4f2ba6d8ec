package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.oauth2.Oauth2;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the JAccount token endpoint for tokens: with the code of a login redirect, or with the
 * refresh token. It never waits for a refresh itself, since it is the refresh; a rejected refresh
 * token comes back as an error with status 401.
 */
public class GetAccessTokenTask extends JsonResponseTask<RefreshToken> {

    /**
     * The OAuth2 grant types; the names are the grant_type values.
     */
    public enum GrantType {
        authorization_code,
        refresh_token
    }

    private final GrantType grantType;
    private final String codeOrRefreshToken;
    private final boolean isUnSign;

    public GetAccessTokenTask(GrantType grantType, String codeOrRefreshToken, boolean isUnSign) {
        super(Request.Method.POST, Oauth2.getInstance().getTokenUrl(), RefreshToken.class);
        this.grantType = grantType;
        this.codeOrRefreshToken = codeOrRefreshToken;
        this.isUnSign = isUnSign;
        // A token request is sent once; a retry could reuse a code the server already took.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", grantType.name());
        if (grantType == GrantType.authorization_code) {
            params.put("code", codeOrRefreshToken);
            params.put("redirect_uri", Oauth2.getInstance().getRedirectUri(isUnSign));
        } else {
            params.put("refresh_token", codeOrRefreshToken);
        }
        params.put("client_id", Oauth2.CLIENT_ID);
        params.put("client_secret", Oauth2.CLIENT_SECRET);
        return params;
    }
}
