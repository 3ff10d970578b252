/*
 * Lists the Dailymotion videos saved in shared preferences and opens the player for the tapped
 * one. On create it loads the stored list into the static dailymotionPlaylistArrayList, hides the
 * list when it is empty, binds a DailymotionPlaylistAdapter to it and loads a banner ad. The list,
 * adapter and ListView are public static fields held at class level rather than per instance. The
 * add button opens MainActivity through the shared openActivity helper.
 */
package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.adapters.DailymotionPlaylistAdapter;
import com.zalmeza.trendingtubes.beans.DailymotionPlaylist;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class DailymotionPlaylistActivity extends BaseActivity {

    public static ArrayList<DailymotionPlaylist> dailymotionPlaylistArrayList=new ArrayList<>();
    public static DailymotionPlaylistAdapter adapter;
    public static ListView listView;
    Activity activity;
    TextView tv_add_btn;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion_playlist);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        activity=this;

        listView= findViewById(R.id.lv_playlist);
        tv_add_btn= findViewById(R.id.btn_add_vedio);

        tv_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.open(MainActivity.class,true);
            }
        });

        AdView mAdView = findViewById(R.id.adView2);
        // Registers one test device on the ad request before the request is loaded into the banner
        // view.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("EF598AC0391F38B326B882F4426ACE10").build();
        mAdView.loadAd(adRequest);

        // When the stored result is null, the static list keeps its earlier contents, which start
        // as an empty list. That way the isEmpty check below always works on a list.
        if (sharedPrefsHelper.getAllVideosdaily() != null) {
            dailymotionPlaylistArrayList = sharedPrefsHelper.getAllVideosdaily();
        }

        // With nothing saved, the list view is hidden instead of being shown blank.
        if (dailymotionPlaylistArrayList.isEmpty()){
            listView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
        }


        adapter = new DailymotionPlaylistAdapter(activity, dailymotionPlaylistArrayList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sends the same six extras as FragmentDailymotionVid, so
                // PlayDailymotionVideoActivity reads one set of keys from either screen. Likes and
                // views are passed in the form they were stored.
                Intent intent = new Intent(activity, PlayDailymotionVideoActivity.class);
                intent.putExtra("videoId", dailymotionPlaylistArrayList.get(position).getId());
                intent.putExtra("videoName", dailymotionPlaylistArrayList.get(position).getTitle());
                intent.putExtra("videoDes", dailymotionPlaylistArrayList.get(position).getDescription());
                intent.putExtra("videoLike", dailymotionPlaylistArrayList.get(position).getLikesTotal());
                intent.putExtra("videoView", dailymotionPlaylistArrayList.get(position).getViewsTotal());
                intent.putExtra("videoType", dailymotionPlaylistArrayList.get(position).getChannel());

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
