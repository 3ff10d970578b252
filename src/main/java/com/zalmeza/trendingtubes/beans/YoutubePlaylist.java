package com.zalmeza.trendingtubes.beans;

/**
 * One saved entry of the YouTube playlist: the details of the video it was added from.
 */
public class YoutubePlaylist extends YoutubeVideoDetail {
}
