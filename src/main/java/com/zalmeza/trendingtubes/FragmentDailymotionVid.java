/*
 * Shows trending Dailymotion videos for the saved region, with pull-to-refresh and loading of
 * further pages on scroll. Each request goes through ApiManager with this fragment as the
 * callback. fetchDataCallback tells the responses apart by comparing the returned URL with
 * DAILY_VIDEOS or Load_More. A first-page response rebuilds the list and its adapter, and reaching
 * the bottom requests the page in LoadCounter and appends its items. isLoading, LoadCounter and
 * the footer view work together so that no second next-page request is sent while one is pending.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.adapters.DailymotionVideosAdapter;
import com.zalmeza.trendingtubes.api.ApiCallBack;
import com.zalmeza.trendingtubes.api.ApiManager;
import com.zalmeza.trendingtubes.api.CustomSnakeBar;
import com.zalmeza.trendingtubes.beans.DailymotionVideoDetail;
import com.zalmeza.trendingtubes.util.CheckInternetConnection;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own ApiCallBack, so every ApiManager created here reports back to fetchDataCallback
 * in this class.
 */
public class FragmentDailymotionVid extends Fragment implements ApiCallBack{

    /**
     * Set to true when a next-page request is sent. Cleared when a response is parsed, unless it
     * says no more pages remain.
     */
    Boolean isLoading;
    /**
     * The ListView, the adapter and the item list are static, so they belong to the class rather
     * than to one fragment instance.
     */
    static ListView listView;

    Activity activity;
    static DailymotionVideosAdapter dailymotionVideosAdapter;
    static ArrayList<DailymotionVideoDetail> dailymotionVideoDetails;
    public SharedPrefsHelper sharedPrefsHelper;
    ApiCallBack apiCallBack;
    /**
     * Each field holds the last URL sent of its kind. Responses are matched against these values,
     * so a response for a URL that has since been replaced is ignored.
     */
    String DAILY_VIDEOS ,Load_More;
    View footer;
    ImageView imageView;
    TextView tv_msg, btn_retry;
    /**
     * The next page to request. It starts at 2 because the first load fetches page 1, and every
     * first-page response resets it to 2.
     */
    int LoadCounter = 2;

    SwipeRefreshLayout mySwipeRefreshLayout;

    CustomSnakeBar customSnakeBar;
    CheckInternetConnection checkInternetConnection;


    public FragmentDailymotionVid() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dailymotion, container, false);

        // The host activity serves as the context for the inflater, the helpers and every
        // ApiManager in this fragment.
        activity = getActivity();
        apiCallBack=this;

        sharedPrefsHelper=SharedPrefsHelper.getInstance();

        // The progress footer is inflated once here and reused for every next-page load.
        footer = activity.getLayoutInflater().inflate(R.layout.load_more_progress, null);
        // A new list is made each time the view is built, and the adapter bound later wraps this
        // list.
        dailymotionVideoDetails= new ArrayList<>();
        listView = view.findViewById(R.id.lv_trending_videos_daily);

        // ListView nested scrolling is only available from Lollipop onward, so the call is guarded
        // by the SDK check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            listView.setNestedScrollingEnabled(true);
        }

        mySwipeRefreshLayout = view.findViewById(R.id.swiperefresh_daily);

        tv_msg= view.findViewById(R.id.tv_msg);
        btn_retry= view.findViewById(R.id.btn_rrtey);
        imageView= view.findViewById(R.id.imageView6);

        checkInternetConnection =new CheckInternetConnection(activity);
        // A fragment does not extend BaseActivity, so it builds its own helpers here.
        customSnakeBar =new CustomSnakeBar(activity);

        // With no connection, the list and refresh layout are hidden and a message, a retry button
        // and an image are shown in their place.
        if (!checkInternetConnection.isConnectedToInternet()) {

            listView.setVisibility(View.GONE);
            mySwipeRefreshLayout.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.VISIBLE);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry checks the connection again. If still offline, it keeps the message
                    // and shows a notice through customSnakeBar. If online, it restores the list
                    // and sends the first page itself.
                    if(!checkInternetConnection.isConnectedToInternet()) {
                        listView.setVisibility(View.GONE);
                        mySwipeRefreshLayout.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                        btn_retry.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        customSnakeBar.showToast("No network found. Please check your internet connection and try again");
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        mySwipeRefreshLayout.setVisibility(View.VISIBLE);

                        // For example, with "PK" saved the URL asks for country=PK, sort=trending,
                        // limit=5 and page=1. The string is kept in DAILY_VIDEOS so the response
                        // can be matched to it.
                        DAILY_VIDEOS = "https://api.dailymotion.com/videos?fields=description,channel,duration,id,likes_total,owner,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url,title,views_total,&country=" + sharedPrefsHelper.get("region", "PK") + "&sort=trending&limit=" + 5 + "&page=" + 1;
                        ApiManager apiManager = new ApiManager(DAILY_VIDEOS, "get", null, apiCallBack, activity);
                        // Every request in this fragment sets shouldShowPD to false before loadURL
                        // is called.
                        apiManager.shouldShowPD = false;
                        apiManager.loadURL();

                        tv_msg.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                    }
                }
            });

            // Both branches then reach the first-page request below and differ only in which views
            // they show.
            imageView.setVisibility(View.VISIBLE);

        }else {
            mySwipeRefreshLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            tv_msg.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        // The first-page request for each new view. The region is read at this point, so a changed
        // region takes effect when the view is built again.
        DAILY_VIDEOS="https://api.dailymotion.com/videos?fields=description,channel,duration,id,likes_total,owner,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url,title,views_total,&country="+sharedPrefsHelper.get("region", "PK")+"&sort=trending&limit="+5+"&page="+1;
        ApiManager apiManager = new ApiManager(DAILY_VIDEOS, "get", null, apiCallBack, activity);
        apiManager.shouldShowPD = false;
        apiManager.loadURL();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Fires when the last row is visible, the list has at least four rows and no
                // next-page load is pending. With five items on page 1, scrolling to the fifth row
                // sends the request for page 2.
                if (view.getLastVisiblePosition() == totalItemCount - 1 &&
                        listView.getCount() >= 4 && isLoading == false) {

                    // Next pages are only loaded while MainActivity.searcchVid is empty.
                    if(MainActivity.searcchVid.getText().toString().equalsIgnoreCase("")) {
                        isLoading = true;
                        // Uses the first-page query with page=LoadCounter, for example page=2 on
                        // the first scroll to the end.
                        Load_More = "https://api.dailymotion.com/videos?fields=description,channel,duration,id,likes_total,owner,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url,title,views_total,&country=" + sharedPrefsHelper.get("region", "PK") + "&sort=trending&limit=" + 5 + "&page=" + LoadCounter;
                        ApiManager apiManager = new ApiManager(Load_More, "get", null, apiCallBack, activity);
                        apiManager.shouldShowPD = false;
                        // The footer is added before the request is sent. It is removed when the
                        // next-page response has been parsed. It is not selectable, so a tap on it
                        // opens nothing.
                        listView.addFooterView(footer, null, false);
                        apiManager.loadURL();

                        // Incremented as soon as the request is sent, before any response arrives,
                        // so after page 2 is sent the next scroll asks for page 3.
                        LoadCounter = LoadCounter + 1;
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Sends the tapped video's fields under the same extras
                // DailymotionPlaylistActivity uses.
                Intent intent = new Intent(activity, PlayDailymotionVideoActivity.class);
                intent.putExtra("videoId", dailymotionVideoDetails.get(i).getId());
                intent.putExtra("videoName", dailymotionVideoDetails.get(i).getTitle());
                intent.putExtra("videoDes", dailymotionVideoDetails.get(i).getDescription());
                intent.putExtra("videoLike", dailymotionVideoDetails.get(i).getLikesTotal());
                intent.putExtra("videoView", dailymotionVideoDetails.get(i).getViewsTotal());
                intent.putExtra("videoType", dailymotionVideoDetails.get(i).getChannel());

                activity.startActivity(intent);
            }
        });

        // Scheme colors for animation
        int[] colorSchemeColors = new int[]{
                Color.parseColor("#3cba54"), // green
                Color.parseColor("#f4c20d"), // yellow
                Color.parseColor("#db3236"), // red
                Color.parseColor("#4885ed") // blue
        };

        // The refresh spinner cycles through these four colours.
        mySwipeRefreshLayout.setColorSchemeColors(colorSchemeColors);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clears the search box first, which also allows paging again, since the
                        // scroll check needs the box empty.
                        MainActivity.searcchVid.getText().clear();

                        Log.i("--", "onRefresh called from SwipeRefreshLayout");

                        // When offline, the spinner is stopped here. Otherwise it keeps running
                        // until a first-page response is handled.
                        if(!checkInternetConnection.isConnectedToInternet()) {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }

                        // Rebuilds DAILY_VIDEOS from the current region, so a region changed since
                        // the view was built is used on refresh.
                        DAILY_VIDEOS="https://api.dailymotion.com/videos?fields=description,channel,duration,id,likes_total,owner,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url,title,views_total,&country="+sharedPrefsHelper.get("region", "PK")+"&sort=trending&limit="+5+"&page="+1;
                        ApiManager apiManager = new ApiManager(DAILY_VIDEOS, "get", null, apiCallBack, activity);
                        apiManager.shouldShowPD = false;
                        apiManager.loadURL();
                    }
                }
        );

        return view;
    }

    @Override
    public void fetchDataCallback(String status, String url, String data) {
        // The comparison ignores case and uses the last stored URLs, and a response whose URL
        // matches neither is dropped.
        if(url.equalsIgnoreCase(DAILY_VIDEOS)){
            try {
                // A first-page response replaces the whole list, restarts paging at page 2 and
                // stops the refresh spinner.
                dailymotionVideoDetails.clear();
                LoadCounter = 2;
                mySwipeRefreshLayout.setRefreshing(false);
                DailymotionVideoDetail dailymotionVideoDetail;

                System.out.println("--data: " + data);
                // Expects a JSON object holding a "list" array. If parsing throws, the catch is
                // reached with the list already cleared.
                JSONObject jsonObj = new JSONObject(data);
                JSONArray itemsJsonArr = jsonObj.getJSONArray("list");

                for (int i = 0; i < itemsJsonArr.length(); i++) {
                    JSONObject itemJsonObj = itemsJsonArr.getJSONObject(i);

                    dailymotionVideoDetail = new DailymotionVideoDetail();

                    // id, title, channel and owner use getString, so a missing one throws and ends
                    // the loop. The other fields use optString and become empty strings when
                    // absent.
                    dailymotionVideoDetail.setId(itemJsonObj.getString("id"));
                    dailymotionVideoDetail.setTitle(itemJsonObj.getString("title"));
                    dailymotionVideoDetail.setChannel(itemJsonObj.getString("channel"));
                    dailymotionVideoDetail.setOwner(itemJsonObj.getString("owner"));

                    dailymotionVideoDetail.setDescription(itemJsonObj.optString("description"));
                    dailymotionVideoDetail.setLikesTotal(itemJsonObj.optString("likes_total"));
                    dailymotionVideoDetail.setViewsTotal(itemJsonObj.optString("views_total"));

                    dailymotionVideoDetail.setThumbnail360Url(itemJsonObj.optString("thumbnail_360_url"));
                    dailymotionVideoDetail.setThumbnail480Url(itemJsonObj.optString("thumbnail_480_url"));
                    dailymotionVideoDetail.setThumbnail720Url(itemJsonObj.optString("thumbnail_720_url"));
                    dailymotionVideoDetails.add(dailymotionVideoDetail);
                }
                // A new adapter is created and bound for each first-page response, and the
                // load-more branch below notifies this adapter.
                dailymotionVideosAdapter = new DailymotionVideosAdapter(activity, dailymotionVideoDetails);
                listView.setAdapter(dailymotionVideosAdapter);
                // Cleared only after page 1 is parsed, which re-enables load-more while more pages
                // remain.
                isLoading = !jsonObj.optBoolean("has_more");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (url.equalsIgnoreCase(Load_More)){
            try {
                DailymotionVideoDetail dailymotionVideoDetail;

                System.out.println("--data: "+data);
                // Parses the page the same way as the first page, but appends to the existing list
                // and notifies the current adapter instead of replacing it.
                JSONObject jsonObj = new JSONObject(data);
                JSONArray itemsJsonArr = jsonObj.getJSONArray("list");

                for (int i = 0; i < itemsJsonArr.length(); i++) {
                    JSONObject itemJsonObj = itemsJsonArr.getJSONObject(i);

                    dailymotionVideoDetail =new DailymotionVideoDetail();

                    dailymotionVideoDetail.setId(itemJsonObj.getString("id"));
                    dailymotionVideoDetail.setTitle(itemJsonObj.getString("title"));
                    dailymotionVideoDetail.setChannel(itemJsonObj.getString("channel"));
                    dailymotionVideoDetail.setOwner(itemJsonObj.getString("owner"));

                    dailymotionVideoDetail.setDescription(itemJsonObj.optString("description"));
                    dailymotionVideoDetail.setLikesTotal(itemJsonObj.optString("likes_total"));
                    dailymotionVideoDetail.setViewsTotal(itemJsonObj.optString("views_total"));

                    dailymotionVideoDetail.setThumbnail360Url(itemJsonObj.optString("thumbnail_360_url"));
                    dailymotionVideoDetail.setThumbnail480Url(itemJsonObj.optString("thumbnail_480_url"));
                    dailymotionVideoDetail.setThumbnail720Url(itemJsonObj.optString("thumbnail_720_url"));

                    dailymotionVideoDetails.add(dailymotionVideoDetail);
                    dailymotionVideosAdapter.notifyDataSetChanged();
                }

                // Done after the loop, so an empty page also ends this load.
                if (footer != null) {
                    listView.removeFooterView(footer);
                }
                // A true has_more clears isLoading for the next scroll. A false or absent value
                // leaves it true, so no further pages are requested until a first-page response
                // sets it again.
                isLoading = !jsonObj.optBoolean("has_more");


            } catch (Exception e) {
                // If parsing throws before the footer is removed, the footer stays attached and
                // isLoading stays true until a first-page response arrives.
                e.printStackTrace();
            }
        }
    }
}
