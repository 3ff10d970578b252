package com.zalmeza.trendingtubes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.zalmeza.trendingtubes.beans.DailymotionVideoDetail;
import com.zalmeza.trendingtubes.beans.YoutubeVideoDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adds trending videos to the stored YouTube and Dailymotion playlists and checks the playlist
 * screens. Adding while logged out opens the login screen and stores nothing. Once signed in, one
 * add stores the video and its id, and a second add of the same row is refused. added signs in,
 * adds the first two rows and walks the drawer to the chosen playlist screen. deletes then removes
 * rows through the confirm dialog and checks the screen and the store after each step.
 */
public class PlaylistTest extends Flows {

    @Test
    public void youtubeAddAsksLoginThenStoresOnce() throws Exception {
        MainActivity main = loadedMain();
        ListView yt = list(main, R.id.lv_trending_videos);
        click(row(yt, 0), R.id.btn_add);
        // Signing in on the login screen that the add opened does not add the video; the row has
        // to be tapped again.
        facebook(open(main, LoginActivity.class), LoginManager.EXTRA_PROFILE, ANN);
        assertTrue(prefs().getAllVideos().isEmpty());

        click(row(yt, 0), R.id.btn_add);
        assertEquals("Video has been added to your youtubePlaylist", toast());
        String id = ((YoutubeVideoDetail) yt.getItemAtPosition(0)).getVideoId();
        assertEquals(id, prefs().getAllVideos().get(0).getVideoId());
        // Both the video list and the separate id list hold exactly the new entry.
        assertEquals(Collections.singletonList(id), prefs().getAllVideosid());
        click(row(yt, 0), R.id.btn_add);
        assertEquals("Already add in your YoutubePlaylist", toast());
        assertEquals(1, prefs().getAllVideos().size());
    }

    @Test
    public void dailymotionAddAsksLoginThenStoresOnce() throws Exception {
        MainActivity main = loadedMain();
        ListView dm = list(main, R.id.lv_trending_videos_daily);
        click(row(dm, 0), R.id.btn_add);
        open(main, LoginActivity.class);
        assertTrue(prefs().getAllVideosdaily().isEmpty());

        // Signs in by writing preferences directly instead of going through a provider screen.
        loggedIn();
        click(row(dm, 0), R.id.btn_add);
        assertEquals("Video has been added to your DailymotionPlaylist", toast());
        String id = ((DailymotionVideoDetail) dm.getItemAtPosition(0)).getId();
        assertEquals(id, prefs().getAllVideosdaily().get(0).getId());
        assertEquals(Collections.singletonList(id), prefs().getAllVideosiddaily());
        click(row(dm, 0), R.id.btn_add);
        assertEquals("Already add in your DailymotionPlaylist", toast());
        assertEquals(1, prefs().getAllVideosdaily().size());
    }

    @Test
    public void youtubePlaylistShowsStoredVideosAndPlaysOne() throws Exception {
        ListView lv = added(R.id.lv_trending_videos, R.id.tv_ply_youtube, YoutubePlaylistActivity.class);
        // Entry 1 is checked further down as the player's description. Entry 4 is a relative age
        // ending in ago.
        List<String> t = visibleTexts(row(lv, 1));
        assertEquals(Arrays.asList("Cricket Highlights: Karachi Kings vs Lahore Qalandars", "0K Likes", "4672009K Views"), Arrays.asList(t.get(0), t.get(2), t.get(3)));
        assertTrue(t.get(4), t.get(4).endsWith(" ago"));
        assertEquals("Test Ad", text(activity(lv), R.id.adView2));

        lv.performItemClick(row(lv, 1), 1, 1);
        PlayYoutubeVideoActivity play = open(activity(lv), PlayYoutubeVideoActivity.class);
        // Playlist rows keep the order they were added in, so row 1 is main-list row 1.
        assertEquals("HLNJAC6tI3P", play.getIntent().getStringExtra("videoId"));
        assertEquals(t.subList(0, 5), Arrays.asList(text(play, R.id.video_name), text(play, R.id.video_discription), text(play, R.id.tv_likes), text(play, R.id.tv_views), text(play, R.id.tv_days)));
    }

    @Test
    public void dailymotionPlaylistShowsStoredVideosAndPlaysOne() throws Exception {
        ListView lv = added(R.id.lv_trending_videos_daily, R.id.tv_ply_dailymotion, DailymotionPlaylistActivity.class);
        List<String> t = visibleTexts(row(lv, 1));
        assertEquals(Arrays.asList("Weekly Tech News Digest", "A relaxed look at weekly tech news digest.", "146K Likes", "2497K Views", "TECH", "Delete"), t);
        assertEquals("Test Ad", text(activity(lv), R.id.adView2));

        lv.performItemClick(row(lv, 1), 1, 1);
        PlayDailymotionVideoActivity play = open(activity(lv), PlayDailymotionVideoActivity.class);
        assertEquals("x8310iu", play.getIntent().getStringExtra("videoId"));
        assertEquals(t.subList(0, 5), Arrays.asList(text(play, R.id.video_name), text(play, R.id.video_discription), text(play, R.id.tv_likes), text(play, R.id.tv_views), text(play, R.id.tv_videoType)));
    }

    @Test
    public void youtubeDeleteAsksThenRemovesFromScreenAndStore() throws Exception {
        deletes(added(R.id.lv_trending_videos, R.id.tv_ply_youtube, YoutubePlaylistActivity.class),
                () -> prefs().getAllVideos(), () -> prefs().getAllVideosid(), "IwUP1FZz7YX", "Street Food Tour in Lahore at Night");
    }

    @Test
    public void dailymotionDeleteAsksThenRemovesFromScreenAndStore() throws Exception {
        deletes(added(R.id.lv_trending_videos_daily, R.id.tv_ply_dailymotion, DailymotionPlaylistActivity.class),
                () -> prefs().getAllVideosdaily(), () -> prefs().getAllVideosiddaily(), "x8ree7x", "Kite Festival Colours Over Lahore");
    }

    @Test
    public void emptyPlaylistsHideListAndAddOpensMain() {
        // Runs with no stored videos. Each playlist screen hides its list, and its add button
        // finishes the screen and starts the main screen.
        for (Class<? extends Activity> cls : Arrays.asList(YoutubePlaylistActivity.class, DailymotionPlaylistActivity.class)) {
            Activity pl = launch(cls, new Intent(TrendingTubesApp.getContext(), cls));
            assertEquals(View.GONE, pl.findViewById(R.id.lv_playlist).getVisibility());
            click(pl.getWindow().getDecorView(), R.id.btn_add_vedio);
            assertTrue(pl.isFinishing());
            open(pl, MainActivity.class);
        }
    }

    /**
     * Expects two stored videos. Cancelling the dialog keeps both. Confirming on row 1 leaves only
     * keptId, row 0's video, on screen and in both stores. Deleting the last row hides the list
     * and empties both stores, which print together as [][].
     */
    static void deletes(ListView lv, Callable<List<?>> stored, Callable<List<String>> ids, String keptId, String kept) throws Exception {
        delete(lv, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, lv.getCount());
        assertEquals(2, ids.call().size());
        delete(lv, 1, DialogInterface.BUTTON_POSITIVE);
        // Compares the stored list's printed form, so each stored entry's toString must give its
        // title.
        assertEquals("[" + kept + "]", stored.call().toString());
        assertEquals(Collections.singletonList(keptId), ids.call());
        assertEquals(Arrays.asList(kept), visibleTexts(row(lv, 0)).subList(0, 1));
        delete(lv, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals("[][]", stored.call().toString() + ids.call());
    }

    ListView added(int listId, int button, Class<? extends Activity> cls) throws Exception {
        loggedIn();
        MainActivity main = loadedMain();
        ListView lv = list(main, listId);
        // Rows 0 and 1 are added, so every playlist built here starts with two videos.
        click(row(lv, 0), R.id.btn_add);
        click(row(lv, 1), R.id.btn_add);
        return list(playlist(main, button, cls), R.id.lv_playlist);
    }

    static Activity activity(View v) {
        return (Activity) v.getContext();
    }

    static void delete(ListView lv, int row, int button) {
        click(row(lv, row), R.id.btn_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idles the main looper so the work started by the dialog button finishes before the list
        // and the store are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
