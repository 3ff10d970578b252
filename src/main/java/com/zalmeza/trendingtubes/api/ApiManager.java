/*
 * Runs one HTTP request per instance with loopj's AsyncHttpClient and hands the response body text
 * to an ApiCallBack. The constructor stores the request and builds the connectivity check, the
 * snackbar helper and the progress dialog. loadURL then checks connectivity, shows the dialog and
 * sends a POST or GET to target(BASE_URL + api), and each response handler dismisses the dialog
 * before doing anything else. Only a successful response that has a body reaches
 * fetchDataCallback; failures, null bodies and exceptions end in a log line or a toast. The static
 * shouldShowPD flag is shared with AVProgressDialog so a caller can skip its dialog for one
 * request.
 */
package com.zalmeza.trendingtubes.api;

import android.app.Activity;

import com.zalmeza.trendingtubes.util.CheckInternetConnection;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ApiManager {

    public static final String API_STATUS_ERROR = "onFailure";
    public static final String API_STATUS_SUCCESS = "onSuccess";
    // urls
    public static final String BASE_URL = "";
    public static final String BASE_URL_DM = "https://api.dailymotion.com/videos?";
    public static final String API_KEY = "videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&regionCode=PK&key=YOUR_YOUTUBE_API_KEY";
    public static final String GET_COUNTRY = "https://battuta.medunes.net/api/country/all/?key=YOUR_BATTUTA_API_KEY";
    public static final String BASE_URL_YOUTUBE = "https://www.googleapis.com/youtube/v3/";

    /**
     * A query string that fits after BASE_URL_DM's trailing '?': the listed fields, country pk,
     * trending order, 5 results, first page.
     */
    public static final String DAILY_VIDEOS = "fields=description,channel,duration,id,likes_total,owner,thumbnail_360_url,thumbnail_480_url,thumbnail_720_url,title,views_total,&country=pk&sort=trending&limit=5&page=1";
    /**
     * AVProgressDialog reads and writes this flag too. Setting it to false makes the next
     * showProgressDialog build its dialog without showing it. It goes back to true after that
     * call, after an offline loadURL, or when a dialog is already on screen.
     */
    public static boolean shouldShowPD = true;
    /**
     * System property naming a server on this machine (scheme, host and port, e.g.
     * http://127.0.0.1:8089) that receives every request in place of the host its URL names.
     * Unset on a phone, where URLs go out as written.
     */
    public static final String API_BASE_PROPERTY = "trendingtubes.api.base";

    String SEARCH_YOUTUBE = "search?part=snippet&maxResults=25&q=surfing&type=android&key=YOUR_YOUTUBE_API_KEY";
    String SEARCH_DAILYMOTION = "search=faculty&limit=5";
    CheckInternetConnection checkInternetConnection;
    AVProgressDialog avProgressDialog;
    SharedPrefsHelper sharedPrefsHelper;
    private Activity activity;
    private RequestParams params;
    private ApiCallBack apiCallBack;
    private String api = "";
    private String getOrPost = "";
    CustomSnakeBar customSnakeBar;

    // constructor
    public ApiManager(String api, String getOrPost, RequestParams params, ApiCallBack apiCallBack, Activity activity) {
        this.api = api;
        this.getOrPost = getOrPost;
        this.params = params;
        this.apiCallBack = apiCallBack;
        this.activity = activity;
        this.checkInternetConnection = new CheckInternetConnection(activity);
        customSnakeBar = CustomSnakeBar.getCustomSnakeBarInstance(activity);
        avProgressDialog = new AVProgressDialog(activity);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        if (params != null) {
            System.out.println("-- params in : " + api + " : " + params.toString());
        }
    }

    public void loadURL() {

        // When offline, only the message is shown and apiCallBack is never called, so callers get
        // no reply at all. A skip of the progress dialog asked for this request is spent on it.
        if (!checkInternetConnection.isConnectedToInternet()) {
            customSnakeBar.showToast("No network found. Please check your internet connection and try again");
            shouldShowPD = true;
        } else {
            // The dialog is shown before the client is built, and every handler below dismisses it
            // first, so a reply of either kind closes it.
            avProgressDialog.showProgressDialog();
            AsyncHttpClient client = new AsyncHttpClient();
            // setTimeout takes milliseconds, so 1000000000 ms is about 11.6 days.
            client.setTimeout(1000000000);


            // The match ignores case, so "POST" or "post" sends a POST; any other value, such as
            // "get" or an empty string, falls through to GET.
            if (getOrPost.equalsIgnoreCase("post")) {
                // For a POST, params are sent as the request body; for the GET below, they are
                // appended to the URL as a query string.
                client.post(target(BASE_URL + api), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        // Dismissed before the callback runs, so the dialog closes even if the
                        // callback throws.
                        avProgressDialog.dismissDailog();
                        // Any exception from the callback, including JSONException, is caught here
                        // and shown as a generic toast instead of propagating.
                        try {


                            // A null body only logs the status code; the callback is not called,
                            // so the caller hears nothing.
                            if (responseBytes != null) {
                                // Decodes the bytes with the platform default charset.
                                String text = new String(responseBytes);

                                System.out.println("-- in activity " + apiCallBack.getClass().getName().replace(activity.getPackageName(), "") + ": status: onSuccess\napiName: " + api + "\nresult: " + text);
                                apiCallBack.fetchDataCallback(API_STATUS_SUCCESS, api, text);
                            } else
                                System.out.println("-- responce onsuccess: " + api + " :Error status code: " + statusCode + " Byte responce: " + responseBytes);

                        } catch (Exception e) {
                            e.printStackTrace();
                            customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {

                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        System.out.println("-- onprogress: bytesWritten: " + bytesWritten + " totalSize: " + totalSize);
                        // Percent of totalSize written so far; for example, 512 of 2048 bytes
                        // gives 51200 / 2048 = 25. The value is only logged.
                        int progress = (int) ((bytesWritten * 100) / totalSize);
                        System.out.println("-- Progress: " + progress);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable t) {

                        // The callback is never told of a failure; the user sees a toast, and the
                        // status and body are only logged.
                        avProgressDialog.dismissDailog();

                        try {
                            // A null body makes this constructor throw; the catch below then shows
                            // the same toast, so the user sees one message either way.
                            String text = new String(responseBytes);
                            System.out.println("-- in activity " + apiCallBack.getClass().getName().replace(activity.getPackageName(), "") + ": status: onFailure\napiName: " + api + "\nresult: " + text);
                            {
                                customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                        }
                    }

                });

            } else {
                // Handles responses the same way as the POST branch, except that it logs no upload
                // progress.
                client.get(target(BASE_URL + api), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        avProgressDialog.dismissDailog();
                        try {


                            if (responseBytes != null) {
                                String text = new String(responseBytes);

                                System.out.println("-- in activity " + apiCallBack.getClass().getName().replace(activity.getPackageName(), "") + ": status: onSuccess\napiName: " + api + "\nresult: " + text);
                                // The only path on which the caller receives data.
                                apiCallBack.fetchDataCallback(API_STATUS_SUCCESS, api, text);
                            } else
                                System.out.println("-- responce onsuccess: " + api + " :Error status code: " + statusCode + " Byte responce: " + responseBytes);

                        } catch (Exception e) {
                            e.printStackTrace();
                            customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable t) {

                        avProgressDialog.dismissDailog();

                        try {
                            String text = new String(responseBytes);
                            System.out.println("-- in activity " + apiCallBack.getClass().getName().replace(activity.getPackageName(), "") + ": status: onFailure\napiName: " + api + "\nresult: " + text);
                            customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                        } catch (Exception e) {
                            e.printStackTrace();
                            customSnakeBar.showToast("Opps! Some thing went wrong please try again");
                        }
                    }

                });
            }
        }


    }

    /**
     * The URL with its scheme and host replaced by the API_BASE_PROPERTY server, when one is set.
     */
    static String target(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        // An unset or empty property leaves the URL as written, which is the case on a phone.
        if (base == null || base.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/?]+", base);
    }
}
