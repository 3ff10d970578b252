/*
 * Binds a list of YouTube video details to list rows, inflating each row once and caching its
 * child views in a holder, loading the thumbnail with Picasso and formatting like counts, view
 * counts and a relative publish age. Newly inflated rows slide in from below or above depending on
 * how their position compares with the last one animated, and notifyDataSetChanged resets that
 * marker. Each row's add button sends the user to the login screen unless the "isLogin" preference
 * is true. When it is true, the button reloads the saved playlist and id list from
 * SharedPrefsHelper, appends the video if its id is absent, and writes both lists back.
 */
package com.zalmeza.trendingtubes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeza.trendingtubes.LoginActivity;
import com.zalmeza.trendingtubes.R;
import com.zalmeza.trendingtubes.beans.YoutubePlaylist;
import com.zalmeza.trendingtubes.beans.YoutubeVideoDetail;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class  YoutubeVideosAdapter extends ArrayAdapter<YoutubeVideoDetail> {

    /**
     * Replaced with a new entry on every add click and filled only when the video is actually
     * added.
     */
    YoutubePlaylist youtubePlaylist;
    Activity activity;
    ArrayList<YoutubeVideoDetail> youtubeVideoDetails;
    /**
     * Replaced by the stored playlist on each add click, so its initial empty list only matters
     * before the first click.
     */
    ArrayList<YoutubePlaylist> youtubePlaylists=new ArrayList<>();
    /**
     * Static, so it is shared by every adapter instance. It is replaced with the stored ids on
     * each click and kept parallel to youtubePlaylists by appending the same id whenever an entry
     * is added.
     */
    public static ArrayList<String> videoid=new ArrayList<>();
    SharedPrefsHelper sharedPrefsHelper=SharedPrefsHelper.getInstance();

    /**
     * Position of the last row that was animated. At -1, the first inflated row, even at position
     * 0, counts as moving down and slides up from the bottom.
     */
    private int lastPosition = -1;

    public YoutubeVideosAdapter(Activity activity, ArrayList<YoutubeVideoDetail> youtubeVideoDetails) {
        // The same list is passed to ArrayAdapter and indexed directly in getView, so the counts
        // ArrayAdapter reports and the items read here come from one list.
        super(activity,  R.layout.youtube_videos_list, youtubeVideoDetails);
        this.youtubeVideoDetails = youtubeVideoDetails;
        this.activity = activity;
    }

    // clear the animation flag
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
        // Runs after the base call, so the next rows inflated after a data change are compared
        // against -1.
        lastPosition = -1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final YoutubeVideosAdapter.ViewHolder holder;
        // Only freshly inflated rows animate and move lastPosition; recycled rows take the else
        // branch and skip both.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.youtube_videos_list, null);

            // For example, with lastPosition 6, position 7 slides up from the bottom while
            // position 3 drops down from the top.
            Animation animation = AnimationUtils.loadAnimation(vi.getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);

            vi.startAnimation(animation);
            lastPosition = position;

            holder = new YoutubeVideosAdapter.ViewHolder();

            holder.header = vi.findViewById(R.id.lay_trend);
            holder.video_name = vi.findViewById(R.id.video_name);
            holder.video_discription = vi.findViewById(R.id.video_discription);
            holder.video_likes = vi.findViewById(R.id.tv_likes);
            holder.video_views = vi.findViewById(R.id.tv_views);
            holder.vedio_published = vi.findViewById(R.id.tv_days);
            holder.videoImage = vi.findViewById(R.id.imageView);
            holder.btn_add = vi.findViewById(R.id.btn_add);

            // The untagged holder is what the recycle branch reads back; the keyed tags store the
            // same child views under their ids.
            vi.setTag(holder);
            vi.setTag(R.id.video_name, holder.video_name);
            vi.setTag(R.id.video_discription, holder.video_discription);
            vi.setTag(R.id.tv_likes, holder.video_likes);
            vi.setTag(R.id.tv_views, holder.video_views);
            vi.setTag(R.id.tv_days, holder.vedio_published);
            vi.setTag(R.id.imageView, holder.videoImage);
            vi.setTag(R.id.btn_add, holder.btn_add);

        } else
            holder = (YoutubeVideosAdapter.ViewHolder) vi.getTag();

        // Both branches are needed because a recycled view keeps the header visibility of whatever
        // row it showed before.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // fit() scales to the ImageView's measured size and centerCrop fills it, with the
        // placeholder drawable shown if loading fails.
        Picasso.get().load(youtubeVideoDetails.get(position).getURL())
                .error(R.drawable.videoplaceholder)
                .fit()
                .centerCrop()
                .into(holder.videoImage);
        holder.video_name.setText(youtubeVideoDetails.get(position).getVideoName());
        holder.video_discription.setText(youtubeVideoDetails.get(position).getVideoDesc());
        // Empty text means zero. Otherwise integer division by 1000 truncates, so "15999" shows
        // "15K Likes" and "999" shows "0K Likes". Long.parseLong throws NumberFormatException on
        // non-numeric text, and this method does not catch it.
        if(youtubeVideoDetails.get(position).getLikes().equalsIgnoreCase(""))
            holder.video_likes.setText("0 Likes");
        else
            holder.video_likes.setText((Long.parseLong(youtubeVideoDetails.get(position).getLikes())/1000)+"K Likes");
        if(youtubeVideoDetails.get(position).getViews().equalsIgnoreCase(""))
            holder.video_views.setText("0 Views");
        else
            holder.video_views.setText((Long.parseLong(youtubeVideoDetails.get(position).getViews())/1000)+"K Views");
        try {
            // The timestamp must include milliseconds and a numeric zone offset. On a
            // ParseException the raw timestamp is shown instead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date mytime = sdf.parse(youtubeVideoDetails.get(position).getPublishedAt());
            // getTimeAgo returns null for a time in the future or at or before the epoch, which
            // leaves this field blank.
            holder.vedio_published.setText(getTimeAgo(mytime,activity));
            Log.i("--cur date", getTimeAgo(mytime,activity));
        } catch (ParseException ex) {
            ex.printStackTrace();
            holder.vedio_published.setText(youtubeVideoDetails.get(position).getPublishedAt());
        }
        // A new listener is set on every bind so the click uses the position of the row the view
        // currently shows, not the one it was inflated for.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youtubePlaylist=new YoutubePlaylist();
                String vid=youtubeVideoDetails.get(position).getVideoId();
                // A missing "isLogin" preference counts as logged out.
                if(sharedPrefsHelper.get("isLogin",false)){
                    youtubePlaylists.clear();
                    videoid.clear();
                    // Reloading both lists from storage means the duplicate check sees videos
                    // saved from other rows or screens.
                    youtubePlaylists=sharedPrefsHelper.getAllVideos();
                    videoid=sharedPrefsHelper.getAllVideosid();
                    // With an empty stored playlist the video is added without an id check;
                    // otherwise duplicates are detected only through the stored id list, not the
                    // playlist entries.
                    if(youtubePlaylists.size()==0){
                        System.out.println("--count : "+youtubePlaylists.size());
                        youtubePlaylist.setURL(youtubeVideoDetails.get(position).getURL());
                        youtubePlaylist.setVideoId(youtubeVideoDetails.get(position).getVideoId());
                        youtubePlaylist.setVideoName(youtubeVideoDetails.get(position).getVideoName());
                        youtubePlaylist.setVideoDesc(youtubeVideoDetails.get(position).getVideoDesc());
                        youtubePlaylist.setLikes(youtubeVideoDetails.get(position).getLikes());
                        youtubePlaylist.setViews(youtubeVideoDetails.get(position).getViews());
                        youtubePlaylist.setPublishedAt(youtubeVideoDetails.get(position).getPublishedAt());


                        youtubePlaylists.add(youtubePlaylist);
                        videoid.add(youtubeVideoDetails.get(position).getVideoId());
                        // Both lists are saved after each add so that stored ids and playlist
                        // entries stay in step.
                        sharedPrefsHelper.saveAllVideosid(videoid);
                        sharedPrefsHelper.saveAllVideos(youtubePlaylists);
                        Toast.makeText(activity, "Video has been added to your youtubePlaylist", Toast.LENGTH_LONG).show();
                    }else if (!videoid.contains( vid)) {
                        youtubePlaylist.setURL(youtubeVideoDetails.get(position).getURL());
                        youtubePlaylist.setVideoId(youtubeVideoDetails.get(position).getVideoId());
                        youtubePlaylist.setVideoName(youtubeVideoDetails.get(position).getVideoName());
                        youtubePlaylist.setVideoDesc(youtubeVideoDetails.get(position).getVideoDesc());
                        youtubePlaylist.setLikes(youtubeVideoDetails.get(position).getLikes());
                        youtubePlaylist.setViews(youtubeVideoDetails.get(position).getViews());
                        youtubePlaylist.setPublishedAt(youtubeVideoDetails.get(position).getPublishedAt());

                        youtubePlaylists.add(youtubePlaylist);
                        videoid.add(youtubeVideoDetails.get(position).getVideoId());
                        sharedPrefsHelper.saveAllVideosid(videoid);
                        sharedPrefsHelper.saveAllVideos(youtubePlaylists);
                        Toast.makeText(activity, "Video has been added to your youtubePlaylist", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(activity, "Already add in your YoutubePlaylist", Toast.LENGTH_LONG).show();
                    }
                    for(int i=0;i<youtubePlaylists.size();i++){
                        System.out.println("--size : "+ youtubePlaylists.size() +i+" "+youtubePlaylists.get(i).getVideoId());
                    }
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        // These tags mirror the values just bound to each view.
        holder.video_name.setTag(youtubeVideoDetails.get(position).getVideoName());
        holder.video_discription.setTag(youtubeVideoDetails.get(position).getVideoDesc());
        holder.video_likes.setTag(youtubeVideoDetails.get(position).getLikes());
        holder.video_views.setTag(youtubeVideoDetails.get(position).getViews());
        holder.vedio_published.setTag(youtubeVideoDetails.get(position).getViews());
        return vi;
    }


    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {

        LinearLayout header;
        TextView video_name, video_discription, vedio_published, video_likes, video_views;
        ImageView videoImage, btn_add;
    }


    private static Date currentDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Buckets the elapsed minutes into a phrase built from string resources plus a suffix. Integer
     * division sets the count, so 150 minutes gives 150/60 = 2 hours, and 3000 minutes gives
     * 3000/1440 = 2 days. Months use 43200-minute (30-day) units: 100000 minutes gives 2 months.
     */
    public static String getTimeAgo(Date date, Context ctx) {
        if (date == null) {
            return null;
        }

        long time = date.getTime();
        // Future times and non-positive epoch values yield null rather than a phrase.
        if (time > currentDate().getTime() || time <= 0) {
            return null;
        }

        int dim = getTimeDistanceInMinutes(time);

        String timeAgo = null;

        // The ranges are contiguous from 0 upward, and anything at 1051200 minutes or beyond falls
        // to the final branch.
        if (dim == 0) {
            timeAgo = " " + ctx.getResources().getString(R.string.date_util_unit_minute);
        } else if (dim == 1) {
            // This case returns early, so its phrase carries no suffix.
            return "1 " + ctx.getResources().getString(R.string.date_util_unit_minute);
        } else if (dim >= 2 && dim <= 44) {
            timeAgo = dim + " " + ctx.getResources().getString(R.string.date_util_unit_minutes);
        } else if (dim >= 45 && dim <= 89) {
            timeAgo = " " + ctx.getResources().getString(R.string.date_util_unit_hour);
        } else if (dim >= 90 && dim <= 1439) {
            timeAgo = " " + (Math.round(dim / 60)) + " " + ctx.getResources().getString(R.string.date_util_unit_hours);
        } else if (dim >= 1440 && dim <= 2519) {
            timeAgo = "1 " + ctx.getResources().getString(R.string.date_util_unit_day);
        } else if (dim >= 2520 && dim <= 43199) {
            timeAgo = (Math.round(dim / 1440)) + " " + ctx.getResources().getString(R.string.date_util_unit_days);
        } else if (dim >= 43200 && dim <= 86399) {
            timeAgo = " " + ctx.getResources().getString(R.string.date_util_unit_month);
        } else if (dim >= 86400 && dim <= 525599) {
            timeAgo = (Math.round(dim / 43200)) + " " + ctx.getResources().getString(R.string.date_util_unit_months);
        } else if (dim >= 525600 && dim <= 655199) {
            timeAgo = " " + ctx.getResources().getString(R.string.date_util_unit_year);
        } else if (dim >= 655200 && dim <= 914399) {
            timeAgo = " " + ctx.getResources().getString(R.string.date_util_unit_year);
        } else if (dim >= 914400 && dim <= 1051199) {
            timeAgo = " 2 " + ctx.getResources().getString(R.string.date_util_unit_years);
        } else {
            // Uses 525600-minute (365-day) years: 1200000 minutes gives 1200000/525600 = 2.
            timeAgo = " " + (Math.round(dim / 525600)) + " " + ctx.getResources().getString(R.string.date_util_unit_years);
        }

        return timeAgo + " " + ctx.getResources().getString(R.string.date_util_suffix);
    }

    /**
     * Takes the absolute millisecond difference from now and truncates it to whole minutes, so
     * 119999 ms gives 1 minute.
     */
    private static int getTimeDistanceInMinutes(long time) {
        long timeDistance = currentDate().getTime() - time;
        return Math.round((Math.abs(timeDistance) / 1000) / 60);
    }
    /**
     * Compares by video id and returns on the first match. An empty list returns false.
     */
    boolean contains(ArrayList<YoutubePlaylist> myList, String vId){
        for(YoutubePlaylist youtubePlaylist : myList){
            if(youtubePlaylist.getVideoId().equals(vId)){
                return true;
            }
        }

        return false;
    }

}
