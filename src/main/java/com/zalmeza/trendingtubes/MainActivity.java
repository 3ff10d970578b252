/*
 * Builds the launcher screen: an action bar whose home button toggles a drawer, a three-page
 * ViewPager holding the two trending lists and the profile, and a search box that filters both
 * lists as the user types. Each keystroke goes through narrow, which rewrites the lists that
 * FragmentYoutubeVid and FragmentDailymotionVid expose as static fields, while this activity keeps
 * the unfiltered copies until the box is cleared. When no countries are stored yet, onCreate
 * requests them through ApiManager and fetchDataCallback parses the reply into SharedPrefsHelper.
 * The drawer toggle needs syncState after creation and configuration changes passed on to stay in
 * step with the drawer.
 */
package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.adapters.DrawerAdapter;
import com.zalmeza.trendingtubes.api.ApiManager;
import com.zalmeza.trendingtubes.beans.DailymotionVideoDetail;
import com.zalmeza.trendingtubes.beans.DrawerItemBean;
import com.zalmeza.trendingtubes.beans.Region_bean;
import com.zalmeza.trendingtubes.beans.YoutubeVideoDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: the region label, the search box and the YouTube, Dailymotion and Profile pages,
 * with a drawer that opens the playlists and the region list.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so code holding no reference to this activity can read or set them; every onCreate
     * overwrites them with the newest activity's views.
     */
    public static TextView regionCode;
    public static EditText searcchVid;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ListView lv_drawer;
    ViewPager viewPager;

    /**
     * The full lists, kept aside while the search box narrows the ones on screen; null when it is
     * empty.
     */
    ArrayList<YoutubeVideoDetail> allYoutubeVideos;
    ArrayList<DailymotionVideoDetail> allDailymotionVideos;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Both string arguments are app_name; they are the accessibility texts for the drawer
        // opening and closing, not anything drawn on screen.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);

        regionCode = findViewById(R.id.tv_region);
        // Shows the stored region code, or PK when none has been saved; the value is used as a
        // String, so the key must hold a string.
        regionCode.setText(sharedPrefsHelper.get("region", "PK"));
        searcchVid = findViewById(R.id.edt_search);

        final String[] titles = {"YouTube", "Dailymotion", "Profile"};
        viewPager = findViewById(R.id.viewpager);
        // Both lists load at start, and the profile page is ready too.
        viewPager.setOffscreenPageLimit(2);
        // FragmentPagerAdapter calls getItem only for a position that has no fragment yet, so each
        // page is built once; every position past 1 gives the profile page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentYoutubeVid();
                    case 1:
                        return new FragmentDailymotionVid();
                    default:
                        return new FragmentProfile();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        final ArrayList<DrawerItemBean> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItemBean("Playlist", R.drawable.ic_playlist));
        drawerItems.add(new DrawerItemBean("Select Country", R.drawable.ic_country));
        lv_drawer = findViewById(R.id.lv_drawer);
        lv_drawer.setAdapter(new DrawerAdapter(activity, drawerItems));
        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Row 0 opens PlaylistActivity and any other row opens the country picker; false
                // keeps this activity on the back stack.
                openActivity.open(i == 0 ? PlaylistActivity.class : CountrySelectActivity.class, false);
            }
        });

        searcchVid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // Each call returns the full list to keep, which is stored back in the field. The
                // first keystroke of a search copies the list before narrowing it, and clearing
                // the box returns null, so the next search copies afresh. Example: typing "ca" and
                // then deleting both letters leaves allYoutubeVideos null and the whole list on
                // screen.
                allYoutubeVideos = narrow(FragmentYoutubeVid.youtubeVideoDetailArrayList, allYoutubeVideos, text, FragmentYoutubeVid.youtubeVideosAdapter);
                allDailymotionVideos = narrow(FragmentDailymotionVid.dailymotionVideoDetails, allDailymotionVideos, text, FragmentDailymotionVid.dailymotionVideosAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The country list is fetched once; CountrySelectActivity reads the stored copy.
        if (sharedPrefsHelper.getAllCountry().isEmpty()) {
            new ApiManager(ApiManager.GET_COUNTRY, "get", null, apiCallBack, activity).loadURL();
        }
    }

    /**
     * Narrows the list on screen, in place, to the rows of the full list whose title contains the
     * text (case ignored), and notifies its adapter. Returns the full list while the text is not
     * empty, and null once every row is back.
     */
    static <T> ArrayList<T> narrow(ArrayList<T> shown, ArrayList<T> all, String text, ArrayAdapter<T> adapter) {
        // Nothing to narrow, so null is returned and any saved full list is dropped.
        if (shown == null) {
            return null;
        }
        // The first call of a search copies the rows on screen as the full list; later calls reuse
        // that copy, so rows removed by an earlier keystroke can come back when the text gets
        // shorter.
        if (all == null) {
            all = new ArrayList<>(shown);
        }
        // Matching compares the lower-cased row.toString(), which for YoutubeVideoDetail is
        // videoName. Example: the text "Cat" keeps a row titled "Funny cats", because "funny cats"
        // contains "cat".
        String lowerText = text.toLowerCase();
        // The list is cleared and refilled in place, so anything holding this list object sees the
        // narrowed rows.
        shown.clear();
        for (T row : all) {
            if (row.toString().toLowerCase().contains(lowerText)) {
                shown.add(row);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // With empty text every row matches, since any string contains "", so the full list is
        // already back on screen and the saved copy is let go.
        return text.isEmpty() ? null : all;
    }

    /**
     * Stores the country list: [{"name": ..., "code": ...}].
     */
    @Override
    public void fetchDataCallback(String status, String responseURL, String response) {
        // Only the country reply is handled here; replies for any other URL are ignored.
        if (responseURL.equalsIgnoreCase(ApiManager.GET_COUNTRY)) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                ArrayList<Region_bean> region_beans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Region_bean region_bean = new Region_bean();
                    region_bean.setRegion_name(object.getString("name"));
                    region_bean.setRegioncode(object.getString("code"));
                    region_beans.add(region_bean);
                }
                sharedPrefsHelper.saveAllCountry(region_beans);
            } catch (Exception e) {
                // Any parse failure, such as a missing name or code, skips the save, so the stored
                // list stays empty and the next start of MainActivity requests it again.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has restored the drawer's state, so the toggle icon matches an open
        // or closed drawer.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The home button opens and closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggle returns true only for the home item; any other item falls through to
        // BaseActivity.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
