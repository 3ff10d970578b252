// Stand-in for the Facebook Android SDK: starts Facebook login and reads its result.
// The login screen is not rebuilt; its result intent carries the EXTRA_* values below.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_ERROR = "error";

    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;

    private AccessToken currentToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager: " + callbackManager);
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        deliver(resultCode, data, callback);
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only this stub's own token field is cleared; the Facebook SDK also clears its current access
     * token.
     */
    public void logOut() {
        currentToken = null;
    }

    /**
     * Here the result is read from plain intent extras. A cancel code or a missing intent counts
     * as a cancel, and an error extra or a missing token counts as an error. The profile JSON is
     * stored inside the token.
     */
    private void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
            return;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (token == null) {
            callback.onError(new FacebookException("No access token in the login result"));
            return;
        }
        String profile = data.getStringExtra(EXTRA_PROFILE);
        JSONObject profileJson;
        try {
            profileJson = new JSONObject(profile == null ? "{}" : profile);
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        currentToken = new AccessToken(token, profileJson);
        callback.onSuccess(new LoginResult(currentToken));
    }
}
