package com.zalmeza.trendingtubes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

/**
 * Checks the profile page for a signed-in user: it shows the stored name and email and hides the
 * login button. Logout clears the preferences, finishes the main screen and starts a new one,
 * which hides the profile card and shows login again. The second test follows share, rate and
 * about, including the rate fallback when nothing handles the store link.
 */
public class ProfileTest extends Flows {

    @Test
    public void loggedInProfileShowsUserAndLogoutRestartsLoggedOut() {
        loggedIn();
        MainActivity main = launchMain();
        assertEquals("Ann Lee", text(main, R.id.tv_uname));
        assertEquals("ann@example.com", text(main, R.id.tv_uemail));
        assertEquals("Test Ad", text(main, R.id.adView3));
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());

        click(main.getWindow().getDecorView(), R.id.btn_logout);
        // The default here is true, so reading false proves logout wrote the flag rather than only
        // removing it.
        assertFalse(prefs().get("isLogin", true));
        assertNull(prefs().getLogintUser());
        assertTrue(main.isFinishing());
        MainActivity again = open(main, MainActivity.class);
        for (int id : new int[]{R.id.card_view, R.id.data_layout, R.id.btn_logout}) {
            assertEquals(View.GONE, again.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void shareRateAndAboutOpenTheirScreens() {
        loggedIn();
        MainActivity main = launchMain();
        View page = main.getWindow().getDecorView();
        click(page, R.id.shareApp_lay);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Trending Tubes"));

        click(page, R.id.btn_ratapp);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zalmeza.trendingtubes", rate.getDataString());

        // Without a store app the web page opens.
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities on, a started intent has to resolve. Only the web link is
        // registered here, so the store link cannot start and the rate button has to open the web
        // address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "web";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zalmeza.trendingtubes"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(page, R.id.btn_ratapp);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        click(page, R.id.rlayout_about);
        assertEquals("Trending Tubes", text(open(main, AboutActivity.class), R.id.tv_about_name));
    }
}
