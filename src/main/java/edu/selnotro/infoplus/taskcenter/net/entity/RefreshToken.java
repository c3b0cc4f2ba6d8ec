/*
 * Holds the account server's token reply for Gson, which reads the snake_case keys into camelCase
 * fields through @SerializedName. Unlike most entities in this package it does not implement
 * Serializable.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth2 token reply of the account server: {"access_token", "refresh_token", "expires_in"
 * (seconds), "token_type", "scope"}.
 */
public class RefreshToken {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * A reply with "expires_in":7200 stores 7200 here. No absolute expiry time is computed in this
     * class, and a missing key leaves 0.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Needs no annotation because the JSON key already matches the field name.
     */
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
