/*
 * Menu screen with two rows that open the YouTube or Dailymotion playlist screen through the
 * inherited openActivity helper. The action bar takes the app's purple color and shows an up arrow
 * that acts as back.
 */
package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

public class PlaylistActivity extends BaseActivity {

    Activity activity;

    RelativeLayout  tv_you, tv_daily;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist2);
        activity = this;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        tv_you = findViewById(R.id.tv_ply_youtube);
        tv_daily = findViewById(R.id.tv_ply_dailymotion);

        tv_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens its own playlist activity; both calls pass false as the second
                // argument.
                openActivity.open(YoutubePlaylistActivity.class, false);
            }
        });
        tv_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.open(DailymotionPlaylistActivity.class, false);
            }
        });

    }

    /**
     * Only the home item is handled here; it behaves like the back key.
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
