/*
 * Base for Robolectric tests that drive real activities against a local web API server, started
 * before each test and stopped after it. startServer points ApiManager at the server through a
 * system property and creates Picasso's content provider. The launch helpers build and fully set
 * up activities, and waitFor alternates idling the main looper with short sleeps, so replies
 * arriving on HTTP threads reach the UI. The list, row and text helpers read what a user would
 * see.
 */
package com.zalmeza.trendingtubes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.api.ApiManager;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import webapi.WebApiServer;

/**
 * Runs the app as a user does: the web APIs answer from the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebApiServer server;

    @Before
    public void startServer() throws Exception {
        server = WebApiServer.start(0);
        // Set before any activity launches, so requests made during onCreate see it; stopServer
        // clears it again.
        System.setProperty(ApiManager.API_BASE_PROPERTY, server.baseUrl());
        ApiManager.shouldShowPD = true;
        // The host creates the manifest's providers at start-up; Picasso needs its own.
        TrendingTubesApp.getContext().getContentResolver()
                .acquireContentProviderClient("com.zalmeza.trendingtubes.com.squareup.picasso").close();
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiManager.API_BASE_PROPERTY);
        server.stop();
    }

    protected static SharedPrefsHelper prefs() {
        return SharedPrefsHelper.getInstance();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // setup takes the activity through create, start, post-create, resume and visible, so
        // onCreate has run and the views are laid out when this returns.
        return controller.setup().get();
    }

    protected static MainActivity launchMain() {
        Intent intent = TrendingTubesApp.getContext().getPackageManager()
                .getLaunchIntentForPackage("com.zalmeza.trendingtubes");
        return launch(MainActivity.class, intent);
    }

    /**
     * MainActivity with the first page of both trending lists on screen.
     */
    protected static MainActivity loadedMain() throws Exception {
        MainActivity main = launchMain();
        // Waits until both lists show 5 rows, the first-page size these tests expect.
        waitFor(() -> yt(main).getCount() == 5 && dm(main).getCount() == 5);
        return main;
    }

    protected static ListView yt(Activity main) {
        return (ListView) main.findViewById(R.id.lv_trending_videos);
    }

    protected static ListView dm(Activity main) {
        return (ListView) main.findViewById(R.id.lv_trending_videos_daily);
    }

    /** Row p of the list, scrolled into view. */
    protected static View row(ListView lv, int p) {
        // setSelection scrolls row p into view, and idling the looper lets the ListView lay it out
        // before getChildAt is called.
        lv.setSelection(p);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are only the rows on screen, counted from the first visible one. Example: with
        // rows 4 to 9 visible, p = 6 is child 2.
        return lv.getChildAt(p - lv.getFirstVisiblePosition());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds, while the HTTP client's threads answer.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds, each sleeping 10 ms, so about ten seconds plus idle time pass
        // before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the HTTP client's threads time to deliver; idling alone does not
            // wait for them.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * The texts of the visible TextViews below the view, in order.
     */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here for both
        // INVISIBLE and GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A view can be both a TextView and a ViewGroup, so the checks are separate; children are
        // visited depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
