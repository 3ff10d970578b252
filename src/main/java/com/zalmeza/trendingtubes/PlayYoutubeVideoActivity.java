/*
 * Plays a YouTube video in a YouTubePlayerView and shows its title, description, like and view
 * counts and how long ago it was published, all read from intent extras. onCreate starts the
 * player's initialization with API_KEY; the player then calls onInitializationSuccess, which loads
 * the video, or onInitializationFailure. A recoverable failure shows an error dialog, and its
 * result makes onActivityResult initialize again. The shared "ad_count" preference works here as
 * in the Dailymotion player.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeza.trendingtubes.adapters.YoutubeVideosAdapter;
import com.zalmeza.trendingtubes.util.AdUtil;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class
PlayYoutubeVideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    Activity activity;
    String showVideo;
    /**
     * Request code for the recovery dialog; onActivityResult tries initialization again only for
     * this code.
     */
    private static final int RECOVERY_REQUEST = 1;
    YouTubePlayerView youTubePlayerView;
    String API_KEY = "YOUR_YOUTUBE_API_KEY";

    String TAG = "PlayYoutubeVideoActivity";
    TextView video_name,video_discription,video_likes,video_views,vedio_published;
    String vName,vDes,vPub;
    long vLike,vView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        activity = this;

        Bundle extras = getIntent().getExtras();
        showVideo = extras.getString("videoId");
        vName = extras.getString("videoName");
        vDes = extras.getString("videoDes");
        // A missing videoLike or videoView extra throws NullPointerException; counts show in whole
        // thousands, so "999" shows "0K" and "12345" shows "12K".
        if (extras.getString("videoLike").equalsIgnoreCase(""))
            vLike = 0;
        else
            vLike = Long.parseLong(extras.getString("videoLike"))/1000;
        if (extras.getString("videoView").equalsIgnoreCase(""))
            vView = 0;
        else
            vView = Long.parseLong(extras.getString("videoView"))/1000;
        vPub = extras.getString("videoPublish");


        video_name = findViewById(R.id.video_name);
        video_discription = findViewById(R.id.video_discription);
        video_likes = findViewById(R.id.tv_likes);
        video_views = findViewById(R.id.tv_views);
        vedio_published = findViewById(R.id.tv_days);

        video_name.setText(vName);
        video_discription.setText(vDes);
        video_likes.setText(vLike+"K Likes");
        video_views.setText(vView+"K Views");

        try {
            // The pattern requires milliseconds and a numeric zone offset; text in another shape
            // throws ParseException, which is caught below and leaves tv_days as the layout set
            // it.
            SimpleDateFormat pstFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = pstFormat.parse(vPub);
            vedio_published.setText(YoutubeVideosAdapter.getTimeAgo(date,activity));
            Log.i("--cur date",""+YoutubeVideosAdapter.getTimeAgo(date,activity));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        youTubePlayerView = findViewById(R.id.youtubeview);

        // Initialization is asynchronous; the result comes back through the OnInitializedListener
        // methods this activity implements.
        youTubePlayerView.initialize(API_KEY, this);


        int ad_count = SharedPrefsHelper.getInstance().get("ad_count", 0);
        if(ad_count>=5){
            new AdUtil(activity).loadFullscrAd();
            SharedPrefsHelper.getInstance().save("ad_count", 0);
        }else{
            ad_count++;
            SharedPrefsHelper.getInstance().save("ad_count", ad_count);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // Reads videoId from the intent again; it is the same value onCreate stored in showVideo.
        String videoFromIntentExtras = getIntent().getExtras().getString("videoId");
        Log.e(TAG, "Video" + videoFromIntentExtras);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // A restored player keeps its own video, so loadVideo runs only on a fresh start.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoFromIntentExtras);
        }
    }

    /**
     * Recoverable errors get the library's dialog under RECOVERY_REQUEST; any other error only
     * shows a toast, and the player stays empty.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()){
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_REQUEST).show();
        }else {
            String errorMessage = "Error Intializing Youtube Player";
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Initialization is retried whatever resultCode the dialog returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST){
            getYouTubePlayerProvider().initialize(API_KEY, this);
        }
    }

    /**
     * The view itself is the provider, so the retry goes through the same YouTubePlayerView.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerView;
    }

}
