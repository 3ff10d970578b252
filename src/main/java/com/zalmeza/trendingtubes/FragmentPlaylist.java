/*
 * Shows the saved playlist in a list under a banner ad and opens the player for a tapped entry.
 * onCreateView loads the stored videos from SharedPrefsHelper into the static youtubePlaylists and
 * hides the list when there are none. It then binds a YoutubePlaylistAdapter to that list, and the
 * click handler reads from the same list by position. The list, ListView and adapter are static,
 * so they outlive one view and are shared by every instance of this fragment.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.adapters.YoutubePlaylistAdapter;
import com.zalmeza.trendingtubes.beans.YoutubePlaylist;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FragmentPlaylist extends Fragment {

    /**
     * Static and starts empty; when getAllVideos returns null, the entries read by an earlier
     * onCreateView are kept and shown again.
     */
    public static ArrayList<YoutubePlaylist> youtubePlaylists = new ArrayList<>();
    public static ListView listView;
    public static YoutubePlaylistAdapter adapter;
    Activity activity;
    SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper();
    TextView tv_add_btn;
    private boolean isFragmentLoaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();

        listView = v.findViewById(R.id.lv_playlist);
        tv_add_btn = v.findViewById(R.id.btn_add_vedio);
        // Finishes the host activity and starts MainActivity, which returns the user to the main
        // screen to add videos.
        tv_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });

        AdView adView = v.findViewById(R.id.adView2);
        // The builder registers one device as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("EF598AC0391F38B326B882F4426ACE10").build();
        adView.loadAd(adRequest);

        if (sharedPrefsHelper.getAllVideos() != null) {
            youtubePlaylists = sharedPrefsHelper.getAllVideos();
        }
        // With no saved videos the list is taken out of the layout (GONE) rather than shown empty.
        if (!youtubePlaylists.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.GONE);
        }
        adapter = new YoutubePlaylistAdapter(activity, youtubePlaylists);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, PlayYoutubeVideoActivity.class);
                // Position i indexes youtubePlaylists directly because the list has no header
                // view. The six extra keys match the ones FragmentYoutubeVid sends to
                // PlayYoutubeVideoActivity.
                intent.putExtra("videoId", youtubePlaylists.get(i).getVideoId());
                intent.putExtra("videoName", youtubePlaylists.get(i).getVideoName());
                intent.putExtra("videoDes", youtubePlaylists.get(i).getVideoDesc());
                intent.putExtra("videoLike", youtubePlaylists.get(i).getLikes());
                intent.putExtra("videoView", youtubePlaylists.get(i).getViews());
                intent.putExtra("videoPublish", youtubePlaylists.get(i).getPublishedAt());
                activity.startActivity(intent);
            }
        });


        return v;
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isFragmentLoaded becomes true the first time the fragment is shown and is never set back
        // to false in this class.
        if (visible && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }
    }
}
