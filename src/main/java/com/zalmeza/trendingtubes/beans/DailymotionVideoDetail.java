/*
 * Holds the same ten String fields, accessors and title-only toString as DailymotionPlaylist, but
 * as a separate type. Nothing converts between the two, so values must be copied field by field.
 * Field names are camel-case forms of the Dailymotion fields requested in ApiManager.DAILY_VIDEOS,
 * except duration, which has no field. Counts such as likesTotal and viewsTotal are kept as
 * strings and are never parsed here.
 */
package com.zalmeza.trendingtubes.beans;

public class DailymotionVideoDetail {
    private String title;
    private String channel;
    private String id;
    private String owner;
    private String description;
    private String likesTotal;
    private String viewsTotal;
    /**
     * Three thumbnail URLs, one for each size in the field names, each set on its own; any of them
     * stays null if never set.
     */
    private String thumbnail360Url;
    private String thumbnail480Url;
    private String thumbnail720Url;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikesTotal() {
        return likesTotal;
    }

    public void setLikesTotal(String likesTotal) {
        this.likesTotal = likesTotal;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getThumbnail360Url() {
        return thumbnail360Url;
    }

    public void setThumbnail360Url(String thumbnail360Url) {
        this.thumbnail360Url = thumbnail360Url;
    }

    public String getThumbnail480Url() {
        return thumbnail480Url;
    }

    public void setThumbnail480Url(String thumbnail480Url) {
        this.thumbnail480Url = thumbnail480Url;
    }

    public String getThumbnail720Url() {
        return thumbnail720Url;
    }

    public void setThumbnail720Url(String thumbnail720Url) {
        this.thumbnail720Url = thumbnail720Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViewsTotal() {
        return viewsTotal;
    }

    public void setViewsTotal(String viewsTotal) {
        this.viewsTotal = viewsTotal;
    }

    /**
     * Returns only the title, so anything that renders these objects through toString shows just
     * the title, and null when no title was set.
     */
    @Override
    public String toString() {
        return title;
    }
}
