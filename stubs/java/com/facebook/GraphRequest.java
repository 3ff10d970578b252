// Stand-in for the Facebook Android SDK: the Graph /me request.
// No network: it answers with the profile kept in the access token, limited to the asked fields.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken,
            GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * No request is sent in this stub. The answer is built from the profile held in the access
     * token and posted to the main thread, whereas the Facebook SDK calls the Graph API over the
     * network.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = answer();
                if (callback != null) {
                    callback.onCompleted(answer, new GraphResponse(answer));
                }
            }
        });
    }

    private JSONObject answer() {
        JSONObject profile = accessToken == null ? null : accessToken.getProfile();
        if (profile == null) {
            profile = new JSONObject();
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            return copy(profile);
        }
        JSONObject answer = new JSONObject();
        for (String field : fields.split(",")) {
            String name = topLevelName(field);
            if (!name.isEmpty() && profile.has(name)) {
                put(answer, name, profile.opt(name));
            }
        }
        return answer;
    }

    /**
     * Nested field syntax such as picture{url} keeps only its top-level name here, so the whole
     * stored value comes back rather than the narrowed subfields.
     */
    private static String topLevelName(String field) {
        String name = field.trim();
        int cut = name.length();
        int dot = name.indexOf('.');
        int brace = name.indexOf('{');
        if (dot >= 0) {
            cut = Math.min(cut, dot);
        }
        if (brace >= 0) {
            cut = Math.min(cut, brace);
        }
        return name.substring(0, cut).trim();
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        Iterator<String> names = source.keys();
        while (names.hasNext()) {
            String name = names.next();
            put(copy, name, source.opt(name));
        }
        return copy;
    }

    private static void put(JSONObject target, String name, Object value) {
        try {
            target.put(name, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
