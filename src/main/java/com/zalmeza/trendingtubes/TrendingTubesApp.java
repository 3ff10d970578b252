package com.zalmeza.trendingtubes;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class. It hands its Context to the helpers that have none of their own,
 * such as SharedPrefsHelper.
 */
public class TrendingTubesApp extends Application {

    private static TrendingTubesApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
