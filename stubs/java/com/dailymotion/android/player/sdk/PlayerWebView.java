// Stand-in for the Dailymotion Android player SDK: a WebView that loads a video's embed page.
// The page reports events (such as the fullscreen button) through window.dmpSdk.sendEvent(name).
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PlayerWebView extends WebView {

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> data);
    }

    private EventListener eventListener;
    private boolean fullscreen;

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setIsWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void load(String videoId, Map<String, ?> params) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "dmpSdk");
        // The embed host can be redirected through the trendingtubes.api.base system property,
        // which the Dailymotion SDK does not read.
        String base = System.getProperty("trendingtubes.api.base");
        if (base == null || base.isEmpty()) {
            base = "https://www.dailymotion.com";
        }
        loadUrl(base + "/embed/video/" + videoId + query(params));
    }

    public void setFullscreenButton(boolean fullscreen) {
        this.fullscreen = fullscreen;
        evaluateJavascript("window.setFullscreen && setFullscreen(" + fullscreen + ")", null);
    }

    private static String query(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void sendEvent(final String event) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        // Every event reaches the listener with an empty data map in this stub,
                        // while the Dailymotion SDK passes the event's parameters.
                        eventListener.onEvent(event, new HashMap<String, String>());
                    }
                }
            });
        }
    }
}
