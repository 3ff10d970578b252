// Stand-in for the YouTube Android Player API: the player view.
// It plays nothing; loadVideo shows "YouTube video <id>" as the view's text.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's player view is a ViewGroup; this one extends TextView so loadVideo can write text
 * into it.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(final String developerKey,
            final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.INVALID_API_KEY);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The style is only stored and never applied, unlike the library, which changes the
            // player controls.
            this.style = style;
        }

        @Override
        public void loadVideo(String videoId) {
            setText("YouTube video " + videoId);
        }
    }
}
