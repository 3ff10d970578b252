/*
 * Signs a user in with Facebook or Google and then opens MainActivity. Each button starts its
 * provider's flow, and the result returns through onActivityResult, which passes REQ_CODE to
 * handleSignInResult and every other code to the Facebook CallbackManager. Both paths end the same
 * way: they save an "isLogin" flag and a UserLoginBean through the inherited sharedPrefsHelper,
 * show a toast and start MainActivity with FLAG_ACTIVITY_CLEAR_TOP. initialize must run in
 * onCreate because it creates the CallbackManager and the list that the Facebook path uses later.
 */
package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalmeza.trendingtubes.beans.UserLoginBean;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the activity so the anonymous listeners and callbacks, where `this` is the callback,
     * can use it for toasts and intents.
     */
    Activity activity;
    /**
     * Created in initialize; Facebook login results reach the registered callback only after
     * onActivityResult forwards them here.
     */
    CallbackManager callbackManager;
    ImageView btn_fb,btn_google;
    GoogleApiClient googleApiClient;
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Request code that marks the Google sign-in result; onActivityResult treats any other code as
     * a Facebook result.
     */
    private static final int REQ_CODE = 9001;

    UserLoginBean userLoginBean;
    /**
     * Each successful login appends its bean; initialize creates a new list, so it holds only the
     * logins made in this activity instance.
     */
    List<UserLoginBean> userLoginBeans;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        activity = this;

        // Runs before initialize and before any UI wiring; it only writes to the log.
        printKeyhash();
        initialize();

        // requestEmail is added to the default sign-in so that GoogleSignInAccount.getEmail
        // returns an address in updateGoogleData.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        // Revoke any previous Google sign-in.
        mGoogleSignInClient.revokeAccess();

        ActionBar actionBar = getSupportActionBar();
        // getString on a color resource returns its hex text, which parseColor then reads; the
        // ResourceType lint suppression on onCreate covers this call.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        // The up arrow is handled in onOptionsItemSelected, which treats it as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Creates the callback manager and the login list, then wires each image button to its
     * provider's login method.
     */
    public void initialize() {

        callbackManager = CallbackManager.Factory.create();
        userLoginBeans = new ArrayList<>();

        btn_fb = findViewById(R.id.btn_fb);
        btn_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLogin();
            }
        });

        btn_google = findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin();
            }
        });

    }

    /**
     * For every signing certificate of the package, takes a SHA-1 digest ("SHA") of the
     * certificate bytes, Base64-encodes it and logs it under "--KeyHash:". If the package lookup
     * or the digest algorithm fails, the catch blocks end the method with nothing logged.
     */
    public void printKeyhash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.zalmeza.trendingtubes", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing line break to the encoded text.
                String keyhash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("--KeyHash:", keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Registers the success, cancel and error callback before starting the login, so the result
     * that onActivityResult forwards to callbackManager reaches it.
     */
    public void fbLogin() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult result) {
                        System.out.println("GraphRequest --->: " + result.toString());

                        GraphRequest request = GraphRequest.newMeRequest(
                                result.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted( JSONObject object, GraphResponse response) {
                                        Log.i("GraphRequest --->", "--->" + response.toString());
                                        System.out.println("GraphRequest --->  "+ object.toString() + "\n" + "-- graph "+ response.toString());
                                        try {
                                            // getString throws JSONException when a key is
                                            // missing, for example when no email is returned; the
                                            // catch below then only prints the trace, so nothing
                                            // is saved and no navigation happens.
                                            String email = object.getString("email");
                                            String username = object.getString("name");
                                            String userid = object.getString("id");
                                            String image_url = "";

                                            // The picture is nested as picture.data.url; without
                                            // it image_url stays "", and that empty value is what
                                            // the bean stores.
                                            if (object.has("picture")) {
                                                image_url = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                                System.out.println("image url: " + image_url);
                                                Log.i("image url", "http://graph.facebook.com/" + userid + "/picture?style=small");
                                            }

                                            System.out.println("--fbData : " +userid + ":" + username + ":" + email + ":" +image_url);

                                            RequestParams params = new RequestParams();
                                            params.put("user_name", username);
                                            params.put("user_email", email);
                                            params.put("fb_id", "" + userid);

                                            // The flag and the bean are saved before navigation,
                                            // so they are already stored when MainActivity starts.
                                            sharedPrefsHelper.save("isLogin", true);
                                            userLoginBean = new UserLoginBean(userid, username, email, image_url);
                                            userLoginBeans.add(userLoginBean);
                                            sharedPrefsHelper.saveLoginUser(userLoginBean);

                                            // The Facebook session is closed once its data is
                                            // saved; after this the profile is kept only through
                                            // sharedPrefsHelper.
                                            LoginManager.getInstance().logOut();

                                            Toast.makeText(activity, "Login Sucessfully", Toast.LENGTH_SHORT).show();

                                            // With CLEAR_TOP, if MainActivity is already in the
                                            // task, the activities above it, this one included,
                                            // are removed.
                                            startActivity(new Intent(activity, MainActivity.class)
                                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender,picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(activity, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        // Opens the Facebook login screen with profile and email read permissions; the outcome
        // arrives through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this,
                (Arrays.asList("public_profile", "email")));
    }

    /**
     * Launches the Google account picker under REQ_CODE, so its result is recognized in
     * onActivityResult.
     */
    public void googleLogin(){
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQ_CODE);
    }

    /**
     * getResult with ApiException.class rethrows a failed sign-in as ApiException, whose status
     * code is shown in a toast; no data is saved on failure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateGoogleData(account);

        }
        catch (ApiException e) {

            // on below line displaying error message with status code.
            Toast.makeText(activity, "signInResult:failed code=" + e.getStatusCode(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Follows the same steps as the Facebook success path; a missing profile photo becomes ""
     * rather than null.
     */
    private void updateGoogleData(GoogleSignInAccount account) {

            String g_id = account.getId();
            String username = account.getDisplayName();
            String email = account.getEmail();
            String image_url = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";

            RequestParams params = new RequestParams();
            params.put("user_name", username);
            params.put("user_email", email);
            params.put("fb_id", "" + g_id);


        System.out.println("--googleData : " +g_id + ":" + username + ":" + email + ":" +image_url);
        sharedPrefsHelper.save("isLogin", true);
        userLoginBean = new UserLoginBean(g_id, username, email, image_url);
        userLoginBeans.add(userLoginBean);
        sharedPrefsHelper.saveLoginUser(userLoginBean);

        Toast.makeText(activity, "Login Sucessfully", Toast.LENGTH_SHORT).show();

        startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {

        // Google sign-in result; everything else goes to the Facebook callback manager.
        if (requestCode == REQ_CODE) {
            // on below line we are calling a google sign in method to get the task.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // in this condition we are calling handle sign in result method and passing our task to it.
            handleSignInResult(task);
        }else {
            // Forwarding lets the Facebook SDK call the success, cancel or error callback
            // registered in fbLogin.
            callbackManager.onActivityResult(requestCode, responseCode, data);
            // Re-enables the Facebook button after each non-Google result.
            btn_fb.setEnabled(true);
        }
    }

    /**
     * The home (up) item behaves like the back key; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
