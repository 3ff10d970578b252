/*
 * Wraps Toast so callers can show a long message tied to the given activity;
 * getCustomSnakeBarInstance builds a new object on every call, and no Snackbar is involved.
 */
package com.zalmeza.trendingtubes.api;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class CustomSnakeBar {

    Activity activity;

    public CustomSnakeBar(Activity activity) {
        this.activity = activity;
    }

    public static CustomSnakeBar getCustomSnakeBarInstance(Activity activity) {
        return new CustomSnakeBar(activity);
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
