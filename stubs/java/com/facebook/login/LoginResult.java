// Stand-in for the Facebook Android SDK: a successful login, holding its access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{token=" + (accessToken == null ? null : accessToken.getToken()) + "}";
    }
}
