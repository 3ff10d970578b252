/*
 * Wraps the single private preferences file, opened through the Application context, with typed
 * save and get calls and list storage in JSON. Playlists, their id lists, the countries and the
 * user are serialised with Gson under fixed keys, and each save replaces the whole stored value.
 * Reads go through get, which looks the key up in getAll and casts it to the type of the caller's
 * default, and through getList, which turns a missing key into a new empty list.
 * TrendingTubesApp.onCreate must run before any helper is built, because the constructor reads its
 * static context.
 */
package com.zalmeza.trendingtubes.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmeza.trendingtubes.TrendingTubesApp;
import com.zalmeza.trendingtubes.beans.DailymotionPlaylist;
import com.zalmeza.trendingtubes.beans.Region_bean;
import com.zalmeza.trendingtubes.beans.UserLoginBean;
import com.zalmeza.trendingtubes.beans.YoutubePlaylist;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads and writes the app's one preferences file. Lists and the logged-in user are kept as JSON
 * text; a list that was never stored comes back empty.
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "trending_tubes_prefs";
    /**
     * Each playlist keeps its entries and its ids under separate keys; callers keep the two lists
     * in step, as DailymotionPlaylistAdapter does by index.
     */
    private static final String YOUTUBE_PLAYLIST = "youtube_playlist";
    private static final String YOUTUBE_PLAYLIST_IDS = "youtube_playlist_ids";
    private static final String DAILYMOTION_PLAYLIST = "dailymotion_playlist";
    private static final String DAILYMOTION_PLAYLIST_IDS = "dailymotion_playlist_ids";
    private static final String COUNTRIES = "countries";
    private static final String CURRENT_USER = "current_user";

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    public SharedPrefsHelper() {
        // getContext returns null until TrendingTubesApp.onCreate has run, so building a helper
        // earlier throws NullPointerException here.
        sharedPreferences = TrendingTubesApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The Context caches the preferences file, so a helper costs little and each call gets one.
     */
    public static SharedPrefsHelper getInstance() {
        return new SharedPrefsHelper();
    }

    public void save(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // straight afterwards already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns the stored value, or defValue when the key holds nothing. The stored value must be of
     * defValue's type.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        // The cast is unchecked, so a key stored with another type fails only where the caller
        // uses the value. Example: an int stored under "region" makes get("region", "PK") throw
        // ClassCastException when the result is used as a String.
        Object value = sharedPreferences.getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    public void delete(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public void saveAllVideos(ArrayList<YoutubePlaylist> videos) {
        // Gson writes the whole list as one JSON array string; an empty list is stored as "[]" and
        // reads back as an empty list.
        save(YOUTUBE_PLAYLIST, gson.toJson(videos));
    }

    public ArrayList<YoutubePlaylist> getAllVideos() {
        return getList(YOUTUBE_PLAYLIST, new TypeToken<ArrayList<YoutubePlaylist>>() {}.getType());
    }

    public void saveAllVideosid(ArrayList<String> ids) {
        save(YOUTUBE_PLAYLIST_IDS, gson.toJson(ids));
    }

    public ArrayList<String> getAllVideosid() {
        return getList(YOUTUBE_PLAYLIST_IDS, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void saveAllVideosdaily(ArrayList<DailymotionPlaylist> videos) {
        save(DAILYMOTION_PLAYLIST, gson.toJson(videos));
    }

    public ArrayList<DailymotionPlaylist> getAllVideosdaily() {
        return getList(DAILYMOTION_PLAYLIST, new TypeToken<ArrayList<DailymotionPlaylist>>() {}.getType());
    }

    public void saveAllVideosiddaily(ArrayList<String> ids) {
        save(DAILYMOTION_PLAYLIST_IDS, gson.toJson(ids));
    }

    public ArrayList<String> getAllVideosiddaily() {
        return getList(DAILYMOTION_PLAYLIST_IDS, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void saveAllCountry(ArrayList<Region_bean> countries) {
        save(COUNTRIES, gson.toJson(countries));
    }

    public ArrayList<Region_bean> getAllCountry() {
        return getList(COUNTRIES, new TypeToken<ArrayList<Region_bean>>() {}.getType());
    }

    public void saveLoginUser(UserLoginBean user) {
        save(CURRENT_USER, gson.toJson(user));
    }

    public UserLoginBean getLogintUser() {
        // With no stored user the JSON is null, and Gson returns null for null input, so this
        // returns null.
        return gson.fromJson(get(CURRENT_USER, (String) null), UserLoginBean.class);
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        String json = get(key, (String) null);
        // The TypeToken from each caller carries the element type that erasure would otherwise
        // lose; without it Gson would build maps instead of beans.
        return json == null ? new ArrayList<T>() : gson.<ArrayList<T>>fromJson(json, type);
    }
}
