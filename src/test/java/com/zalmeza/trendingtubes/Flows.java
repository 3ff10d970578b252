/*
 * Drives the app's screens the way a user would, under Robolectric. Each helper clicks a view,
 * reads the next started intent from the shadow activity, checks its target class and launches it,
 * so one call hands over to the next screen. Before each test, a step gives the app package a
 * signing certificate. The login helper answers the Facebook request with a crafted result intent.
 * loggedIn skips that request and writes the signed-in state straight into the preferences the app
 * reads.
 */
package com.zalmeza.trendingtubes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.zalmeza.trendingtubes.beans.UserLoginBean;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the playlist, login and profile tests. */
abstract class Flows extends AppTestBase {
    /**
     * JSON profile handed back as the Facebook result. Its name and email match what loggedIn
     * stores and what the login tests expect on the profile page.
     */
    static final String ANN = "{\"id\":\"10\",\"name\":\"Ann Lee\",\"email\":\"ann@example.com\",\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/p.png\"}}}";

    @Before
    public void signedPackage() {
        // An installed app carries its signing certificate; LoginActivity logs its hash.
        shadowOf(TrendingTubesApp.getContext().getPackageManager()).getInternalMutablePackageInfo("com.zalmeza.trendingtubes").signatures = new Signature[]{new Signature("00")};
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the next started intent, so each call must follow exactly one start. If nothing was
     * started, getComponent on the null intent throws instead of failing an assertion.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return launch(cls, i);
    }

    static <T extends Activity> T playlist(MainActivity main, int button, Class<T> cls) {
        ListView drawer = list(main, R.id.lv_drawer);
        // Drawer row 0 starts the playlist chooser, and the button id then picks which playlist
        // screen it opens.
        drawer.performItemClick(row(drawer, 0), 0, 0);
        PlaylistActivity chooser = open(main, PlaylistActivity.class);
        click(chooser.getWindow().getDecorView(), button);
        return open(chooser, cls);
    }

    static void loggedIn() {
        prefs().save("isLogin", true);
        prefs().saveLoginUser(new UserLoginBean("10", "Ann Lee", "ann@example.com", ""));
    }

    /** Clicks btn_fb and hands back what the Facebook screen returns; null data is a cancel. */
    static void facebook(LoginActivity login, String extra, String value) {
        click(login.getWindow().getDecorView(), R.id.btn_fb);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginManager.REQUEST_CODE, started.requestCode);
        Intent data = new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t").putExtra(extra, value);
        shadowOf(login).receiveResult(started.intent, value == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Idles the main looper so the work queued by the result runs before the caller checks
        // toasts and preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
