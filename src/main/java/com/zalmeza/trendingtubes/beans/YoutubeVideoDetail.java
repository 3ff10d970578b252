/*
 * Mutable holder for one YouTube video's URL, id, title, description, like and view counts,
 * publish time and duration, all kept as strings. toString returns the title, and
 * MainActivity.narrow matches search text against that, so changing toString changes search
 * results. YoutubePlaylist extends this class, and SharedPrefsHelper stores those entries as JSON
 * with Gson, which works on the private fields, so renaming a field changes the stored keys.
 */
package com.zalmeza.trendingtubes.beans;

/**
 * One trending YouTube video as the list shows it. Counts are kept as text, as the API gives them.
 */
public class YoutubeVideoDetail {

    private String URL;
    private String videoId;
    private String videoName;
    private String videoDesc;
    private String likes;
    private String views;
    private String publishedAt;
    private String duration;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return videoName;
    }
}
