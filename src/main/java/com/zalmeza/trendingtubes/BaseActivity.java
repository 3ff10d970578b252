/*
 * Sets up shared helpers for screens that extend it: the activity references, a connection
 * checker, an activity opener, the CustomSnakeBar instance, the SharedPrefsHelper singleton, an ad
 * helper, and the activity itself as the ApiCallBack. The fields stay null until onCreate runs, so
 * a subclass must call super.onCreate before it uses any of them.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalmeza.trendingtubes.api.ApiCallBack;
import com.zalmeza.trendingtubes.api.CustomSnakeBar;
import com.zalmeza.trendingtubes.util.AdUtil;
import com.zalmeza.trendingtubes.util.CheckInternetConnection;
import com.zalmeza.trendingtubes.util.OpenActivity;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;

public class BaseActivity extends AppCompatActivity implements ApiCallBack{

    public Activity activity;
    public AppCompatActivity appCompatActivity;
    public OpenActivity openActivity;
    public SharedPrefsHelper sharedPrefsHelper;
    public ApiCallBack apiCallBack;
    public CustomSnakeBar customSnakeBar;
    public CheckInternetConnection checkInternetConnection;

    AdUtil adUtil;

    /**
     * The fields are set in this order because activity is assigned first and each helper after it
     * is built from that reference.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity= this;
        appCompatActivity =this;
        checkInternetConnection=new CheckInternetConnection(activity);
        openActivity=new OpenActivity(activity);
        customSnakeBar=CustomSnakeBar.getCustomSnakeBarInstance(activity);
        sharedPrefsHelper=SharedPrefsHelper.getInstance();
        apiCallBack=this;
        adUtil = new AdUtil(activity);

    }

    /**
     * Left empty, so a subclass that sends no API requests need not override it, and one that does
     * overrides it to handle the response.
     */
    @Override
    public void fetchDataCallback(String status, String responseURL, String response) {

    }
}
