/*
 * Builds the profile screen: a banner ad, rows that share the app, open its store page or show
 * AboutActivity, and a login section driven by stored preferences. The "isLogin" flag in
 * SharedPrefsHelper decides whether the screen shows only the login button or the user's name,
 * email and logout button. Login hands off to LoginActivity. Logout clears that flag and the
 * "current_user" entry, then restarts MainActivity. Every click handler just starts another
 * activity, so the fragment keeps no state beyond its view references.
 */
package com.zalmeza.trendingtubes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FragmentProfile extends Fragment {

    Button btn_logout, btn_login;
    TextView name, email;
    Activity activity;
    SharedPrefsHelper sharedPrefsHelper;
    RelativeLayout rateappbtn, relativeLayoutabout;
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    RelativeLayout shareApp_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        activity = getActivity();

        AdView adView = v.findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("EF598AC0391F38B326B882F4426ACE10").build();
        adView.loadAd(adRequest);

        rateappbtn = v.findViewById(R.id.btn_ratapp);
        relativeLayoutabout = v.findViewById(R.id.rlayout_about);
        shareApp_lay = v.findViewById(R.id.shareApp_lay);

        // Sends a plain-text ACTION_SEND intent with the app name and its store link, so the user
        // can pick any app that accepts text.
        shareApp_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendInt = new Intent();
                sendInt.setAction(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_TEXT,
                        "Hey there, check out " + getResources().getString(R.string.app_name) + " developed by" +
                                " Example Studio at: https://play.google.com/store/apps/details?id=com.zalmeza.trendingtubes"
                );
                sendInt.setType("text/plain");
                startActivity(sendInt);
            }
        });

        rateappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme opens the store app directly on this package's page.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT together
                // with MULTIPLE_TASK opens it as a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Without an app for the market scheme, startActivity throws
                    // ActivityNotFoundException, and the same page is opened as a web address
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }


            }
        });
        relativeLayoutabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);


            }
        });


        sharedPrefsHelper = new SharedPrefsHelper();
        btn_logout = v.findViewById(R.id.btn_logout);
        btn_login = v.findViewById(R.id.btn_login);
        relativeLayout = v.findViewById(R.id.card_view);
        linearLayout = v.findViewById(R.id.data_layout);
        name = v.findViewById(R.id.tv_uname);
        email = v.findViewById(R.id.tv_uemail);

        // Logged out: the user card, details and logout button are hidden and only the login
        // button is shown.
        if (!sharedPrefsHelper.get("isLogin", false)) {
            relativeLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);

            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts LoginActivity and finishes the host, so pressing back does not return
                    // to this logged-out screen.
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();

                }
            });


        } else if (sharedPrefsHelper.get("isLogin", false)) {
            btn_login.setVisibility(View.GONE);
            // Adding to an empty string turns each getter's value into text for setText.
            // getLogintUser is called once for each field.
            name.setText("" + sharedPrefsHelper.getLogintUser().getUser_name());
            email.setText("" + sharedPrefsHelper.getLogintUser().getEmail());
        }
        // The logout listener is attached in both states, though the button is visible only when
        // logged in.
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is cleared and the stored user removed before MainActivity
                // restarts, so the rebuilt screens read the logged-out state.
                sharedPrefsHelper.save("isLogin", false);
                sharedPrefsHelper.delete("current_user");
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));

            }
        });


        return v;
    }
}
