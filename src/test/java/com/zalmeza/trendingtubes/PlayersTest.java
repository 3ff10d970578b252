package com.zalmeza.trendingtubes;

import static com.zalmeza.trendingtubes.TrendingListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * Opens the two video players from rows of the main lists and checks what they show. It also
 * covers the interstitial count kept in preferences under ad_count, the Dailymotion player's
 * fullscreen toggle and its two-step back handling. dailymotionPlayer and the tap helper from
 * TrendingListsTest build the player intent from a real row click. toggleFullscreen sends the
 * player event through the JavaScript bridge registered on the web view.
 */
public class PlayersTest extends AppTestBase {

    static final String BACK_AGAIN = "Press the back key again to return the previous screen";

    /**
     * Looks for a dialog that is still showing and whose views contain the test interstitial's
     * text; dismissed dialogs do not count.
     */
    static boolean adShown() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains("Test Interstitial Ad")) return true;
        return false;
    }

    static PlayDailymotionVideoActivity dailymotionPlayer() throws Exception {
        MainActivity main = loadedMain();
        return launch(PlayDailymotionVideoActivity.class, tap(main, dm(main), 0));
    }

    static void toggleFullscreen(Activity p) throws Exception {
        // The bridge is found under the name dmpSdk and only its Object type is known here, so
        // sendEvent is looked up and called by reflection.
        Object bridge = shadowOf((WebView) p.findViewById(R.id.dm_player_web_view)).getJavascriptInterface("dmpSdk");
        Method send = bridge.getClass().getMethod("sendEvent", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "fullscreen_toggle_requested");
        waitFor(() -> true);
    }

    @Test
    public void youtubeRowOpensPlayerWithDetailsAndItsVideo() throws Exception {
        MainActivity main = loadedMain();
        PlayYoutubeVideoActivity p = launch(PlayYoutubeVideoActivity.class, tap(main, yt(main), 0));
        assertEquals(Arrays.asList("Street Food Tour in Lahore at Night", "Our take on street food tour in lahore at night.", "118K Likes", "4752K Views"),
                Arrays.asList(text(p, R.id.video_name), text(p, R.id.video_discription), text(p, R.id.tv_likes), text(p, R.id.tv_views)));
        assertTrue(text(p, R.id.tv_days), text(p, R.id.tv_days).endsWith(" ago"));
        waitFor(() -> text(p, R.id.youtubeview).equals("YouTube video IwUP1FZz7YX"));
    }

    @Test
    public void sixthOpeningOfEitherPlayerShowsTheInterstitialAndRestartsTheCount() throws Exception {
        MainActivity main = loadedMain();
        Intent youtube = tap(main, yt(main), 0), dailymotion = tap(main, dm(main), 0);
        // Alternates the players, with odd openings on Dailymotion and even ones on YouTube, to
        // show that both share one counter. After opening i, the count is i and no ad is shown.
        for (int i = 1; i <= 5; i++) {
            if (i % 2 == 0) launch(PlayYoutubeVideoActivity.class, youtube);
            else launch(PlayDailymotionVideoActivity.class, dailymotion);
            waitFor(() -> true);
            assertEquals(i, (int) prefs().get("ad_count", 0));
            assertFalse(adShown());
        }
        // The sixth opening shows the ad and resets the counter to 0, so the next opening counts
        // from 1 again.
        launch(PlayYoutubeVideoActivity.class, youtube);
        waitFor(PlayersTest::adShown);
        assertEquals(0, (int) prefs().get("ad_count", -1));
        launch(PlayDailymotionVideoActivity.class, dailymotion);
        assertEquals(1, (int) prefs().get("ad_count", -1));
    }

    @Test
    public void dailymotionRowOpensPlayerThatTogglesFullscreenAndLeavesOnTheSecondBack() throws Exception {
        PlayDailymotionVideoActivity p = dailymotionPlayer();
        assertEquals(Arrays.asList("Kite Festival Colours Over Lahore", "58K Likes", "2523009K Views", "FUN"),
                Arrays.asList(text(p, R.id.video_name), text(p, R.id.tv_likes), text(p, R.id.tv_views), text(p, R.id.tv_videoType)));
        // The web view loads an embed URL that ends in the tapped row's video id.
        assertTrue(shadowOf((WebView) p.findViewById(R.id.dm_player_web_view)).getLastLoadedUrl().endsWith("/embed/video/x8ree7x"));
        View details = p.findViewById(R.id.scroll_dis);
        toggleFullscreen(p);
        assertEquals(View.GONE, details.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.getRequestedOrientation());
        toggleFullscreen(p);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, p.getRequestedOrientation());
        // A third toggle goes back to fullscreen. There, the first back press only warns and the
        // second one finishes the player.
        toggleFullscreen(p);
        p.onBackPressed();
        assertEquals(BACK_AGAIN, ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsInFullscreenWarnsAgainAndOutsideFullscreenLeavesAtOnce() throws Exception {
        PlayDailymotionVideoActivity p = dailymotionPlayer();
        toggleFullscreen(p);
        p.onBackPressed();
        // Two seconds pass after the first warning, so the next press warns again instead of
        // leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowToast.reset();
        p.onBackPressed();
        assertEquals(BACK_AGAIN, ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Leaving fullscreen makes a single back press finish the player.
        toggleFullscreen(p);
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }
}
