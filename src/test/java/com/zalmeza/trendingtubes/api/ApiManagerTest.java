/*
 * Sends requests through ApiManager from a launched MainActivity and checks its shared progress
 * dialog and its error toasts. startMain waits until both video lists hold five rows and six
 * countries are stored, so the app's own startup requests are done before a test sends its own.
 * send records the api argument of each callback in answered, and the tests wait on its size to
 * know a request has completed. Each test changes static state, the progress-dialog flag and the
 * active network, in a set order.
 */
package com.zalmeza.trendingtubes.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.zalmeza.trendingtubes.AppTestBase;
import com.zalmeza.trendingtubes.MainActivity;
import com.zalmeza.trendingtubes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ApiManagerTest extends AppTestBase {

    final List<String> answered = new ArrayList<>();
    MainActivity main;

    /**
     * The callback keeps only the api value, so tests count answers rather than check their
     * bodies.
     */
    void send(String url) {
        new ApiManager(url, "get", null, (status, api, body) -> answered.add(api), main).loadURL();
    }

    void startMain() throws Exception {
        main = launchMain();
        ListView yt = (ListView) main.findViewById(R.id.lv_trending_videos), dm = (ListView) main.findViewById(R.id.lv_trending_videos_daily);
        waitFor(() -> yt.getCount() == 5 && dm.getCount() == 5 && prefs().getAllCountry().size() == 6);
    }

    @Test
    public void progressDialogShowsWhileARequestRunsUnlessSkippedOnce() throws Exception {
        startMain();
        send(ApiManager.GET_COUNTRY);
        assertTrue(AVProgressDialog.askDialog.isShowing());
        waitFor(() -> answered.size() == 1);
        assertFalse(AVProgressDialog.askDialog.isShowing());
        // Clearing the flag hides the dialog for the next request only: the third send shows it
        // again, so the flag resets after one use.
        ApiManager.shouldShowPD = false;
        send(ApiManager.GET_COUNTRY);
        assertFalse(AVProgressDialog.askDialog.isShowing());
        waitFor(() -> answered.size() == 2);
        send(ApiManager.GET_COUNTRY);
        assertTrue(AVProgressDialog.askDialog.isShowing());
        waitFor(() -> answered.size() == 3);
    }

    @Test
    public void offlineNothingIsSentAndAServerErrorIsReported() throws Exception {
        startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be put back before the second request.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiManager.shouldShowPD = false;
        send(ApiManager.GET_COUNTRY);
        assertEquals("No network found. Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The server rejects this chart value, so the request goes out with the dialog showing but
        // fails, which leads to the error toast, a closed dialog and no callback.
        send("https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=bogus&regionCode=PK&key=K");
        assertTrue(AVProgressDialog.askDialog.isShowing());
        waitFor(() -> "Opps! Some thing went wrong please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AVProgressDialog.askDialog.isShowing());
        // Neither the offline request nor the rejected one reached the callback.
        assertEquals(0, answered.size());
    }
}
