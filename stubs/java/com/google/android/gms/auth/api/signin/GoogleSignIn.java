// Stand-in for Google Sign-In: entry points for sign-in.
// The account comes back in the result intent as the Serializable extra EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.Serializable;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Serializable account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof GoogleSignInAccount) {
            return Task.forResult((GoogleSignInAccount) account);
        }
        return Task.forException(new ApiException(SIGN_IN_CANCELLED));
    }
}
