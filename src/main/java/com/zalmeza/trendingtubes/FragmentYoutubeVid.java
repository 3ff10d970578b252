/*
 * Shows the region's most popular YouTube videos in a list that loads more pages as the user
 * scrolls to its end and reloads on pull-to-refresh. Each request goes through ApiManager, which
 * answers through fetchDataCallback. That method tells a first-page answer from a next-page answer
 * by comparing the request URL with YOUTUBE_VIDEOS or Load_More, so both fields must hold the
 * exact URL sent. The nxtPageToken from each answer feeds the next Load_More URL, and isLoading
 * and the footer view bracket each page load. The list, ListView and adapter are static and are
 * rebuilt on each onCreateView.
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

import com.zalmeza.trendingtubes.adapters.YoutubeVideosAdapter;
import com.zalmeza.trendingtubes.api.ApiCallBack;
import com.zalmeza.trendingtubes.api.ApiManager;
import com.zalmeza.trendingtubes.api.CustomSnakeBar;
import com.zalmeza.trendingtubes.beans.YoutubeVideoDetail;
import com.zalmeza.trendingtubes.util.CheckInternetConnection;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentYoutubeVid extends Fragment implements ApiCallBack {

    static ListView listView;
    /**
     * Holds every video shown, in display order; item clicks index into it by list position.
     */
    static ArrayList<YoutubeVideoDetail> youtubeVideoDetailArrayList;
    static YoutubeVideosAdapter youtubeVideosAdapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    View footer;
    /**
     * nxtPageToken holds the next-page token from the latest answer and is empty once the last
     * page is reached.
     */
    String nxtPageToken, prePageToken;
    /**
     * YOUTUBE_VIDEOS is the current first-page URL, and fetchDataCallback matches answers against
     * it.
     */
    String TAG = "FragmentYoutubeVid", YOUTUBE_VIDEOS;
    Activity activity;
    ApiCallBack apiCallBack;
    ImageView imageView;
    TextView tv_msg, btn_retry;
    CheckInternetConnection checkInternetConnection;
    CustomSnakeBar customSnakeBar;
    public SharedPrefsHelper sharedPrefsHelper;
    /**
     * True while a next-page request is in flight; it is set in onScroll and cleared in
     * fetchDataCallback.
     */
    Boolean isLoading;
    /**
     * Load_More is the URL of the most recent next-page request, matched in fetchDataCallback.
     */
    String Load_More;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        activity = getActivity();

        // Kept as a field so the anonymous listeners below can pass this fragment to ApiManager as
        // its callback.
        apiCallBack = this;
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        // Inflated once with no parent and reused: it is added to and removed from the list around
        // each page load.
        footer = activity.getLayoutInflater().inflate(R.layout.load_more_progress, null);
        // A fresh list for each view, so a recreated view starts empty until its first answer
        // arrives.
        youtubeVideoDetailArrayList = new ArrayList<>();

        listView = view.findViewById(R.id.lv_trending_videos);
        // setNestedScrollingEnabled exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }
        mySwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        tv_msg = view.findViewById(R.id.tv_msg);
        btn_retry = view.findViewById(R.id.btn_rrtey);
        imageView = view.findViewById(R.id.imageView6);


        checkInternetConnection = new CheckInternetConnection(activity);
        customSnakeBar = new CustomSnakeBar(activity);
        // Offline: the list and refresh layout are hidden, and the message, retry button and image
        // are shown in their place.
        if (!checkInternetConnection.isConnectedToInternet()) {
            listView.setVisibility(View.GONE);
            mySwipeRefreshLayout.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.VISIBLE);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If there is still no connection, the retry repeats the offline layout and
                    // adds a toast.
                    if (!checkInternetConnection.isConnectedToInternet()) {
                        listView.setVisibility(View.GONE);
                        mySwipeRefreshLayout.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                        btn_retry.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);

                        customSnakeBar.showToast("No network found. Please check your internet connection and try again");
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
                        // The first-page URL is rebuilt from the stored region, which defaults to
                        // "PK", so the callback can match this request.
                        YOUTUBE_VIDEOS = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&regionCode="
                                + sharedPrefsHelper.get("region", "PK")
                                + "&key=YOUR_API_KEY";

                        new ApiManager(YOUTUBE_VIDEOS, "get", null, apiCallBack, activity).loadURL();
                        tv_msg.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);

                    }
                }
            });
            imageView.setVisibility(View.VISIBLE);

        } else {
            // Online: the list is shown and every offline element is hidden.
            mySwipeRefreshLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

        }

        // Set after the branch, so YOUTUBE_VIDEOS holds the region read at this point for the
        // callback to match.
        YOUTUBE_VIDEOS = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&regionCode="
                + sharedPrefsHelper.get("region", "PK") + "&key=YOUR_API_KEY";

        // Requests the first page; this call runs after either branch above.
        new ApiManager(YOUTUBE_VIDEOS, "get", null, apiCallBack, activity).loadURL();
        // The API key is left out of the printed URL
        System.out.println("--api https://www.googleapis.com/youtube/v3/"
                + YOUTUBE_VIDEOS.substring(0, YOUTUBE_VIDEOS.indexOf("&key=")));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while scrolling. totalItemCount counts every row, so with
                // 20 rows this triggers when position 19 is visible. The count includes the footer
                // while it is attached. isLoading keeps one page request in flight at a time.
                if (absListView.getLastVisiblePosition() == totalItemCount - 1 && listView.getCount() >= 4) {
                    // Pages only when no request is running and the last answer gave a non-empty
                    // token.
                    if (!isLoading && !nxtPageToken.isEmpty()) {
                        // Paging is skipped while the search box in MainActivity holds any text.
                        if (MainActivity.searcchVid.getText().toString().equalsIgnoreCase(""))
                        {
                        isLoading = true;
                        Load_More = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular"
                                + "&pageToken=" + nxtPageToken
                                + "&regionCode=" + sharedPrefsHelper.get("region", "PK")
                                + "&key=YOUR_API_KEY";
                        ApiManager apiManager = new ApiManager(Load_More, "get", null, apiCallBack, activity);
                        // shouldShowPD is static on ApiManager, so this assignment reaches every
                        // ApiManager, not only this one; it is set before loadURL runs.
                        ApiManager.shouldShowPD = false;
                        // The footer is shown before the request and removed when the next page's
                        // answer has been read. It is not selectable, so a tap on it opens nothing.
                        listView.addFooterView(footer, null, false);
                        apiManager.loadURL();
                    }
                    }
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, PlayYoutubeVideoActivity.class);
                intent.putExtra("videoId", youtubeVideoDetailArrayList.get(i).getVideoId());
                intent.putExtra("videoName", youtubeVideoDetailArrayList.get(i).getVideoName());
                intent.putExtra("videoDes", youtubeVideoDetailArrayList.get(i).getVideoDesc());
                intent.putExtra("videoLike", youtubeVideoDetailArrayList.get(i).getLikes());
                intent.putExtra("videoView", youtubeVideoDetailArrayList.get(i).getViews());
                intent.putExtra("videoPublish", youtubeVideoDetailArrayList.get(i).getPublishedAt());

                activity.startActivity(intent);
            }
        });

        // The four colors the refresh spinner cycles through.
        int[] colors = new int[]{(Color.parseColor("#3cba54")), (Color.parseColor("#f4c20d")),
                (Color.parseColor("#db3236")), (Color.parseColor("#4885ed"))};
        mySwipeRefreshLayout.setColorSchemeColors(colors);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing the search text also lets the search check in onScroll pass for
                        // the reloaded list.
                        MainActivity.searcchVid.getText().clear();
                        Log.i("--swipeto", "onRefresh called from SwipeRefreshLayout");
                        // Offline, the spinner stops at once, but the list is still cleared and
                        // the request still sent.
                        if (!checkInternetConnection.isConnectedToInternet()) {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                        // Clearing first makes the refreshed first page replace the old rows
                        // instead of being appended. notifyDataSetChanged keeps the adapter's
                        // count in step with the emptied list.
                        youtubeVideoDetailArrayList.clear();
                        if (youtubeVideosAdapter != null) {
                            youtubeVideosAdapter.notifyDataSetChanged();
                        }
                        YOUTUBE_VIDEOS = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&regionCode="
                                + sharedPrefsHelper.get("region", "PK") + "&key=YOUR_API_KEY";
                        // Like a page load, the refresh clears the static shouldShowPD flag before
                        // loadURL.
                        ApiManager apiManager = new ApiManager(YOUTUBE_VIDEOS, "get", null, apiCallBack, activity);
                        ApiManager.shouldShowPD = false;
                        apiManager.loadURL();
                    }
                }
        );


        return view;
    }

    @Override
    public void fetchDataCallback(String method, String request, String response) {
        Log.i("--respon", response);
        // Answers are routed by comparing their URL, ignoring case, with the stored field; an
        // answer whose URL matches neither field is dropped.
        if (request.equalsIgnoreCase(YOUTUBE_VIDEOS)) {
            try {
                MainActivity.searcchVid.clearFocus();
                // Stops the refresh spinner whether or not this answer came from a
                // pull-to-refresh.
                mySwipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = new JSONObject(response);
                // nextPageToken is missing on the last page; it is then empty and paging stops.
                nxtPageToken = jsonObject.optString("nextPageToken");
                Log.i("--else", nxtPageToken);

                // getJSONArray, getJSONObject and getString throw when a key is missing, which
                // ends the loop in the catch below. optString and optJSONObject instead give an
                // empty string or null.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject snippet = object.getJSONObject("snippet");
                    JSONObject contentDetails = object.getJSONObject("contentDetails");
                    JSONObject statistics = object.getJSONObject("statistics");
                    JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                    JSONObject highObject = thumbnails.optJSONObject("high");

                    YoutubeVideoDetail youtubeVideoDetail = new YoutubeVideoDetail();
                    String id = object.getString("id");
                    Log.e(TAG, " New Video Id" + id);
                    youtubeVideoDetail.setURL(highObject.optString("url"));
                    youtubeVideoDetail.setVideoName(snippet.getString("title"));
                    youtubeVideoDetail.setVideoDesc(snippet.getString("description"));
                    youtubeVideoDetail.setPublishedAt(snippet.getString("publishedAt"));
                    youtubeVideoDetail.setDuration(contentDetails.getString("duration"));
                    // Statistics may lack a count, and optString then stores an empty string
                    // instead of failing the whole page.
                    youtubeVideoDetail.setLikes(statistics.optString("likeCount"));
                    youtubeVideoDetail.setViews(statistics.optString("viewCount"));
                    youtubeVideoDetail.setVideoId(id);
                    youtubeVideoDetailArrayList.add(youtubeVideoDetail);
                }
                // A new adapter is built and set on each first-page answer; next-page answers
                // reuse it.
                youtubeVideosAdapter = new YoutubeVideosAdapter(activity, youtubeVideoDetailArrayList);
                listView.setAdapter(youtubeVideosAdapter);
                // Clears the paging guard so onScroll can request the next page.
                isLoading = false;

            } catch (Exception e) {
                // A parse failure keeps the items added before it in the list but skips the
                // adapter setup and the isLoading reset for this answer.
                e.printStackTrace();
            }

        } else if (request.equalsIgnoreCase(Load_More)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                nxtPageToken = jsonObject.optString("nextPageToken");
                Log.i("--else", nxtPageToken + " " + response);

                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject snippet = object.getJSONObject("snippet");
                    JSONObject contentDetails = object.getJSONObject("contentDetails");
                    JSONObject statistics = object.getJSONObject("statistics");
                    JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                    JSONObject highObject = thumbnails.optJSONObject("high");

                    YoutubeVideoDetail youtubeVideoDetail = new YoutubeVideoDetail();
                    String id = object.getString("id");
                    Log.e(TAG, " New Video Id" + id);
                    youtubeVideoDetail.setURL(highObject.optString("url"));
                    youtubeVideoDetail.setVideoName(snippet.getString("title"));
                    youtubeVideoDetail.setVideoDesc(snippet.getString("description"));
                    youtubeVideoDetail.setPublishedAt(snippet.getString("publishedAt"));
                    youtubeVideoDetail.setDuration(contentDetails.getString("duration"));
                    youtubeVideoDetail.setLikes(statistics.optString("likeCount"));
                    youtubeVideoDetail.setViews(statistics.optString("viewCount"));
                    youtubeVideoDetail.setVideoId(id);

                    youtubeVideoDetailArrayList.add(youtubeVideoDetail);
                    // Notifies the adapter set by the first-page answer after each added item;
                    // these rows go into the same static list that adapter was built with.
                    youtubeVideosAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // An empty or unreadable page also ends this load, so paging can go on.
                if (footer != null){
                    // Removing the footer here pairs with addFooterView in onScroll, so each page
                    // load adds it and removes it once.
                    listView.removeFooterView(footer);
                }
                isLoading = false;
            }

        }

    }
}
