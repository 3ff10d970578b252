package com.zalmeza.trendingtubes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Signs in from the profile page through both providers and checks the outcome. fromProfile
 * reaches LoginActivity through the main screen's login button, and facebook or google feeds back
 * a provider result. assertLoggedIn then checks the toast, the isLogin flag and the user shown on
 * the reopened main screen. The failure test chains several bad results on one login screen and
 * then checks that nothing was stored.
 */
public class LoginTest extends Flows {

    @Test
    public void facebookLoginFromProfileStoresUserAndShowsIt() throws Exception {
        LoginActivity login = fromProfile();
        facebook(login, LoginManager.EXTRA_PROFILE, ANN);
        assertLoggedIn(login);
    }

    @Test
    public void googleLoginStoresAccount() throws Exception {
        LoginActivity login = fromProfile();
        google(login, new GoogleSignInAccount("10", "Ann Lee", "ann@example.com", null));
        assertLoggedIn(login);
    }

    @Test
    public void failedLoginsShowWhyAndStoreNothing() throws Exception {
        LoginActivity login = fromProfile();
        facebook(login, LoginManager.EXTRA_PROFILE, null);
        assertEquals("Login Cancel", toast());
        facebook(login, LoginManager.EXTRA_ERROR, "Network down");
        assertEquals("Network down", toast());
        facebook(login, LoginManager.EXTRA_PROFILE, "{\"id\":\"10\",\"name\":\"Ann Lee\"}");
        // A profile without an email adds no new toast, so the earlier error text is still the
        // latest one.
        assertEquals("Network down", toast());
        google(login, null);
        assertEquals("signInResult:failed code=12501", toast());
        assertFalse(prefs().get("isLogin", false));
        assertNull(prefs().getLogintUser());
        // Drains every remaining started intent. Any that are left must have no component, so no
        // failed attempt opened one of the app's screens.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    static LoginActivity fromProfile() {
        MainActivity main = launchMain();
        click(main.getWindow().getDecorView(), R.id.btn_login);
        // The main screen finishes itself when it opens the login screen.
        assertTrue(main.isFinishing());
        return open(main, LoginActivity.class);
    }

    static void google(LoginActivity login, GoogleSignInAccount account) {
        click(login.getWindow().getDecorView(), R.id.btn_google);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        // This helper always reports RESULT_OK; a null account stands for the failure case.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    }

    static void assertLoggedIn(LoginActivity login) {
        assertEquals("Login Sucessfully", toast());
        assertTrue(prefs().get("isLogin", false));
        MainActivity main = open(login, MainActivity.class);
        assertEquals("Ann Lee", text(main, R.id.tv_uname));
        assertEquals("ann@example.com", text(main, R.id.tv_uemail));
    }
}
