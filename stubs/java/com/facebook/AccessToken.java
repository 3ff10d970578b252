// Stand-in for the Facebook Android SDK: a login's access token.
// It also carries the profile that the Graph /me request answers with.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private final String token;
    private final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
