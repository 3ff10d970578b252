/*
 * Shows a loading indicator over an Activity while ApiManager waits on a request, then dismisses
 * it when asked; the dialog is centered, has no title and has a transparent background. The dialog
 * lives in a static field, so every instance shares one: a call made while it is showing reuses
 * it, and dismissDailog closes whichever dialog was built last. ApiManager.shouldShowPD lets a
 * caller skip one visible dialog by setting it to false, and each showProgressDialog call sets it
 * back to true.
 */
package com.zalmeza.trendingtubes.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalmeza.trendingtubes.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AVProgressDialog {

    static Dialog askDialog;
    Activity activity;

    public AVProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog() {

        // Overlapping requests reuse the dialog already on screen instead of stacking a second
        // one; a skip asked for by such a request is spent on it.
        if (askDialog != null && askDialog.isShowing()) {
            ApiManager.shouldShowPD = true;
            return;
        }


        askDialog = new Dialog(activity);
        askDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        askDialog.setContentView(R.layout.av_progress_layout);

        askDialog.setCanceledOnTouchOutside(false);

        final AVLoadingIndicatorView avi = askDialog.findViewById(R.id.avi);
        avi.show();
        // Stops the indicator's animation whenever the dialog goes away, whether through
        // dismissDailog or otherwise.
        askDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                avi.hide();
            }
        });

        // Starts from a copy of the window's current attributes, so applying them after show()
        // changes only the size and gravity.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(askDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // With the flag false, the dialog is built but never shown, and the flag is set back to
        // true so only this one request is skipped.
        if (!ApiManager.shouldShowPD) {
            ApiManager.shouldShowPD = true;
        } else {
            askDialog.show();
            askDialog.getWindow().setAttributes(params);
            askDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void dismissDailog() {
        if (askDialog != null) {
            askDialog.dismiss();
        }
    }
}
