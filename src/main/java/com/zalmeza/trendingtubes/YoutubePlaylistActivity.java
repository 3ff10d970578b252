package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.zalmeza.trendingtubes.adapters.YoutubePlaylistAdapter;

/**
 * Shows the saved YouTube playlist in FragmentPlaylist. listView and adapter are that fragment's,
 * so YoutubePlaylistAdapter's delete redraws the list on screen.
 */
public class YoutubePlaylistActivity extends BaseActivity {

    public static ListView listView;
    public static YoutubePlaylistAdapter adapter;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's <fragment> creates FragmentPlaylist's view while it is inflated.
        setContentView(R.layout.activity_youtube_playlist);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        listView = FragmentPlaylist.listView;
        adapter = FragmentPlaylist.adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
