// Stand-in for Google Mobile Ads (AdMob): the banner view.
// loadAd shows a plain grey "Test Ad" placeholder instead of a real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest request) {
        setText("Test Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        setTextColor(Color.parseColor("#333333"));
        setVisibility(VISIBLE);
    }
}
