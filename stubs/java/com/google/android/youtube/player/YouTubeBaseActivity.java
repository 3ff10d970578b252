// Stand-in for the YouTube Android Player API: the base activity that hosts a YouTubePlayerView.
// Here it is a plain Activity with nothing added.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
