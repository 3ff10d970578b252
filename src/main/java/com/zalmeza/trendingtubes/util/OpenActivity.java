package com.zalmeza.trendingtubes.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts another screen from the given activity, optionally closing the current one.
 */
public class OpenActivity {

    Activity activity;

    public OpenActivity(Activity activity) {
        this.activity = activity;
    }

    public void open(Class<?> activityClass, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, activityClass));
        if (finishCurrent) {
            activity.finish();
        }
    }
}
