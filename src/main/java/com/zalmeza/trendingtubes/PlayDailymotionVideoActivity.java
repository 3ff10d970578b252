/*
 * Plays a Dailymotion video in a PlayerWebView and shows the title, description, type and like and
 * view counts read from intent extras. When the player asks for a fullscreen toggle,
 * onFullScreenToggleRequested flips mFullscreen through setFullScreenInternal, hides or shows the
 * details layout, changes the window flags and orientation, and resizes the player. While the
 * player is fullscreen, back must be pressed twice within two seconds to leave. The "ad_count"
 * preference, which PlayYoutubeVideoActivity also uses, counts openings; a full-screen ad is shown
 * and the count reset when it has reached 5.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.zalmeza.trendingtubes.util.AdUtil;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class PlayDailymotionVideoActivity extends AppCompatActivity
{
    String showVideo,vName,vDes,vType;
    long vLike,vView;

    TextView video_name,video_discription,video_likes,video_views,video_Type;
    RelativeLayout relativeLayout;
    ScrollView scrollView;
    AdView adView;
    Activity activity;
    private PlayerWebView mVideoView;
    /**
     * Set only in setFullScreenInternal; the toggle reads its old value and stores the opposite.
     */
    private boolean mFullscreen = false;
    /**
     * Copies the new fullscreen state once the layout has changed; onBackPressed reads it to
     * decide whether a second press is needed.
     */
    private boolean Fullscreen = false;
    /**
     * Set by the first back press in fullscreen and cleared by a delayed runnable 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        activity = this;

        // The details area (id scroll_dis) that is hidden while the player is fullscreen.
        relativeLayout = findViewById(R.id.scroll_dis);

        Bundle extras = getIntent().getExtras();
        // The extras videoId, videoName, videoDes, videoType, videoLike and videoView are
        // expected. A null videoType, videoLike or videoView throws NullPointerException. Counts
        // are shown in thousands with integer division: "12345" becomes "12K Likes", and anything
        // under 1000 shows "0K". Non-numeric text throws NumberFormatException.
        showVideo = extras.getString("videoId");
        vName = extras.getString("videoName");
        vDes = extras.getString("videoDes");
        vType = extras.getString("videoType").toUpperCase();
        if (extras.getString("videoLike").equalsIgnoreCase(""))
            vLike = 0;
        else
            vLike = Long.parseLong(extras.getString("videoLike"))/1000;
        if (extras.getString("videoView").equalsIgnoreCase(""))
            vView = 0;
        else
            vView = Long.parseLong(extras.getString("videoView"))/1000;


        video_name = findViewById(R.id.video_name);
        video_discription = findViewById(R.id.video_discription);
        video_likes = findViewById(R.id.tv_likes);
        video_views = findViewById(R.id.tv_views);
        video_Type = findViewById(R.id.tv_videoType);

        video_name.setText(vName);
        video_discription.setText(vDes);
        video_likes.setText(vLike+"K Likes");
        video_views.setText(vView+"K Views");
        video_Type.setText(vType);


        mVideoView = findViewById(R.id.dm_player_web_view);
        playvid(showVideo);

        // Counting from 0, openings one to five raise the count to 5; the sixth finds 5, shows the
        // ad and stores 0, so an ad appears on every sixth opening across both player activities.
        int ad_count = SharedPrefsHelper.getInstance().get("ad_count", 0);
        if(ad_count>=5){
            new AdUtil(activity).loadFullscrAd();
            SharedPrefsHelper.getInstance().save("ad_count", 0);
        }else{
            ad_count++;
            SharedPrefsHelper.getInstance().save("ad_count", ad_count);
        }

    }

    /**
     * Turns on WebView content debugging only when the app is built debuggable, caps the app cache
     * at 10 MiB (10 * 1024 * 1024 bytes), and loads the video with no extra player parameters.
     * Only the "fullscreen_toggle_requested" event is handled; every other event is ignored.
     */
    public void playvid(String videoID)
    {
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            PlayerWebView.setIsWebContentsDebuggingEnabled(true);
        }

        mVideoView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        HashMap<String, Object> playerParams = new HashMap<>();

        mVideoView.load(videoID, playerParams);
        mVideoView.setEventListener(new PlayerWebView.EventListener() {
            @Override public void onEvent (String event, HashMap<String, String> data) {
                switch (event) {
                    case "fullscreen_toggle_requested":
                        PlayDailymotionVideoActivity.this.onFullScreenToggleRequested();
                        break;
                }
            }
        });

    }

    public void onFullScreenToggleRequested () {
        // This runs first so that mFullscreen already holds the new state when the branch below
        // reads it.
        setFullScreenInternal(!mFullscreen);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams parameters = null;
        if (mFullscreen) {
            // FLAG_FULLSCREEN hides the status bar, and the sensor landscape orientation lets the
            // player fill the rotated screen.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            parameters = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            Fullscreen = true;
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            parameters = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (215.0f * displayMetrics.density)
            );
            Fullscreen = false;
        }
        mVideoView.setLayoutParams(parameters);
    }
    /**
     * Keeps the player's own fullscreen button in step with the activity's state.
     */
    private void setFullScreenInternal (Boolean fullscreen) {
        mFullscreen = fullscreen;
        if (mFullscreen) {

            relativeLayout.setVisibility(View.GONE);

        }
        else {

            relativeLayout.setVisibility(View.VISIBLE);
        }
        mVideoView.setFullscreenButton(mFullscreen);
    }

    @Override
    public void onBackPressed() {
        if (Fullscreen) {

            // A second press within the 2000 ms window calls super.onBackPressed, which leaves the
            // activity itself, not just fullscreen.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press the back key again to return the previous screen", Toast.LENGTH_SHORT).show();

            // Handler is built on the main thread here, so the reset runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards the pause to the player's WebView; the check keeps the call to API level 11
     * (Honeycomb) and above.
     */
    @Override protected void onPause () {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override protected void onResume () {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }

    /**
     * Because home calls onBackPressed, the up arrow in fullscreen also needs two presses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
