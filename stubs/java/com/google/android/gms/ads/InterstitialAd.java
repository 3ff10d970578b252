// Stand-in for Google Mobile Ads (AdMob): a full-screen ad.
// loadAd always succeeds; show() opens a plain dialog saying "Test Interstitial Ad".
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Loading never fails in this stub: the request is ignored and onAdLoaded fires on the next
     * main-thread pass, while AdMob fetches an ad and may report a failure.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText("Test Interstitial Ad");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#333333"));
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
    }
}
