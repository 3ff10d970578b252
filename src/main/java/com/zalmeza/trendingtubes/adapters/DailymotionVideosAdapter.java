/*
 * Binds a list of Dailymotion video details into list rows showing thumbnail, title, description,
 * like and view counts in thousands, and channel, and lets a logged-in user add a video to a
 * playlist stored through SharedPrefsHelper. getView inflates a row only when no recycled view is
 * given, caches its child views in a ViewHolder tag, and animates only those newly inflated rows
 * by comparing position with lastPosition; notifyDataSetChanged resets that marker. The add button
 * reloads the stored playlist and the static videoid list, appends the video when its id is not
 * yet in videoid, and saves both lists back in the same order. Users who are not logged in are
 * sent to LoginActivity instead.
 */
package com.zalmeza.trendingtubes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalmeza.trendingtubes.beans.DailymotionPlaylist;
import com.zalmeza.trendingtubes.beans.DailymotionVideoDetail;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DailymotionVideosAdapter extends ArrayAdapter<DailymotionVideoDetail> {
    Activity activity;
    ArrayList<DailymotionVideoDetail> dailymotionVideoDetails;

    DailymotionPlaylist dailymotionPlaylist;
    /**
     * Replaced on every add click by the list read from preferences, so the stored playlist rather
     * than this in-memory copy decides what gets saved.
     */
    ArrayList<DailymotionPlaylist> dailymotionPlaylists = new ArrayList<>();

    /**
     * Static, so every instance of this adapter shares one list; each add click overwrites it with
     * the stored id list before the duplicate check.
     */
    public static ArrayList<String> videoid = new ArrayList<>();
    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();

    public DailymotionVideosAdapter(Activity activity, ArrayList<DailymotionVideoDetail> dailymotionVideoDetails) {
        super(activity, R.layout.dailymotion_videos_list, dailymotionVideoDetails);
        this.activity = activity;
        this.dailymotionVideoDetails = dailymotionVideoDetails;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting to -1 means the next inflated row, at any position 0 or above, gets the
        // up_from_bottom animation.
        lastPosition = -1;
    }

    /**
     * Position of the most recently inflated row, compared in getView to pick the animation
     * direction.
     */
    private int lastPosition = -1;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dailymotion_videos_list, null);
            // With lastPosition 4, inflating position 5 slides up from the bottom, while inflating
            // position 3 during an upward scroll slides down from the top.
            Animation animation = AnimationUtils.loadAnimation(convertView.getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;

            holder = new ViewHolder();

            holder.header = convertView.findViewById(R.id.lay_trend);
            holder.video_name = convertView.findViewById(R.id.video_name);
            holder.video_discription = convertView.findViewById(R.id.video_discription);
            holder.video_likes = convertView.findViewById(R.id.tv_likes);
            holder.video_views = convertView.findViewById(R.id.tv_views);
            holder.vedio_type = convertView.findViewById(R.id.tv_videoType);
            holder.videoImage = convertView.findViewById(R.id.imageView);
            holder.btn_add = convertView.findViewById(R.id.btn_add);

            // The untagged holder is what the else branch reads back when a recycled view is
            // passed in; the keyed tags store each child view as well.
            convertView.setTag(holder);
            convertView.setTag(R.id.video_name, holder.video_name);
            convertView.setTag(R.id.video_discription, holder.video_discription);
            convertView.setTag(R.id.tv_likes, holder.video_likes);
            convertView.setTag(R.id.tv_views, holder.video_views);
            convertView.setTag(R.id.tv_videoType, holder.vedio_type);
            convertView.setTag(R.id.imageView, holder.videoImage);
            convertView.setTag(R.id.btn_add, holder.btn_add);

        } else
            holder = (ViewHolder) convertView.getTag();

        // Only the first row shows the header; the GONE branch is needed because a recycled view
        // that once held row 0 would otherwise keep it visible.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        // If the image fails to load, the videoplaceholder drawable is shown, scaled to the
        // ImageView's size and center-cropped.
        Picasso.get().load(dailymotionVideoDetails.get(position).getThumbnail480Url()).error(R.drawable.videoplaceholder).fit().centerCrop().into(holder.videoImage);
        holder.video_name.setText(dailymotionVideoDetails.get(position).getTitle());
        holder.video_discription.setText(dailymotionVideoDetails.get(position).getDescription());

        // An empty count shows "0 Likes". Otherwise integer division truncates: 12345 gives "12K
        // Likes" and 999 gives "0K Likes". Non-digit text makes parseLong throw
        // NumberFormatException.
        if (dailymotionVideoDetails.get(position).getLikesTotal().equalsIgnoreCase("")) {
            holder.video_likes.setText("0 Likes");
        } else {
            holder.video_likes.setText(Long.parseLong(dailymotionVideoDetails.get(position).getLikesTotal()) / (1000) + "K Likes");
        }
        if (dailymotionVideoDetails.get(position).getViewsTotal().equalsIgnoreCase("")) {
            holder.video_views.setText("0 Views");
        } else {
            holder.video_views.setText(Long.parseLong(dailymotionVideoDetails.get(position).getViewsTotal()) / (1000) + "K Views");
        }
        // The channel name is shown uppercased.
        holder.vedio_type.setText("" + dailymotionVideoDetails.get(position).getChannel().toUpperCase());

        // The listener is set on every bind so a recycled button acts on the row's current
        // position, not the one it was created for.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh entry is built on each click but is only stored in the branches below
                // that add the video.
                dailymotionPlaylist = new DailymotionPlaylist();
                String vid = dailymotionVideoDetails.get(position).getId();

                // The login flag defaults to false, so a missing value counts as logged out.
                if (sharedPrefsHelper.get("isLogin", false)) {
                    dailymotionPlaylists.clear();
                    videoid.clear();
                    dailymotionPlaylists = sharedPrefsHelper.getAllVideosdaily();
                    videoid = sharedPrefsHelper.getAllVideosiddaily();

                    // With an empty stored playlist the entry is added without a duplicate check;
                    // the id list is saved before the playlist, keeping both in the same order.
                    if (dailymotionPlaylists.size() == 0) {
                        System.out.println("--count : " + dailymotionPlaylists.size());
                        dailymotionPlaylist.setId(dailymotionVideoDetails.get(position).getId());
                        dailymotionPlaylist.setTitle(dailymotionVideoDetails.get(position).getTitle());
                        dailymotionPlaylist.setChannel(dailymotionVideoDetails.get(position).getChannel());
                        dailymotionPlaylist.setOwner(dailymotionVideoDetails.get(position).getOwner());
                        dailymotionPlaylist.setDescription(dailymotionVideoDetails.get(position).getDescription());
                        dailymotionPlaylist.setLikesTotal(dailymotionVideoDetails.get(position).getLikesTotal());
                        dailymotionPlaylist.setViewsTotal(dailymotionVideoDetails.get(position).getViewsTotal());
                        dailymotionPlaylist.setThumbnail360Url(dailymotionVideoDetails.get(position).getThumbnail360Url());
                        dailymotionPlaylist.setThumbnail480Url(dailymotionVideoDetails.get(position).getThumbnail480Url());
                        dailymotionPlaylist.setThumbnail720Url(dailymotionVideoDetails.get(position).getThumbnail720Url());
                        dailymotionPlaylists.add(dailymotionPlaylist);
                        videoid.add(dailymotionVideoDetails.get(position).getId());

                        sharedPrefsHelper.saveAllVideosiddaily(videoid);
                        sharedPrefsHelper.saveAllVideosdaily(dailymotionPlaylists);

                        Toast.makeText(activity, "Video has been added to your DailymotionPlaylist", Toast.LENGTH_LONG).show();

                    } else {
                        //if not exist already
                        if (!videoid.contains(vid)) {
                            dailymotionPlaylist.setId(dailymotionVideoDetails.get(position).getId());
                            dailymotionPlaylist.setTitle(dailymotionVideoDetails.get(position).getTitle());
                            dailymotionPlaylist.setChannel(dailymotionVideoDetails.get(position).getChannel());
                            dailymotionPlaylist.setOwner(dailymotionVideoDetails.get(position).getOwner());
                            dailymotionPlaylist.setDescription(dailymotionVideoDetails.get(position).getDescription());
                            dailymotionPlaylist.setLikesTotal(dailymotionVideoDetails.get(position).getLikesTotal());
                            dailymotionPlaylist.setViewsTotal(dailymotionVideoDetails.get(position).getViewsTotal());
                            dailymotionPlaylist.setThumbnail360Url(dailymotionVideoDetails.get(position).getThumbnail360Url());
                            dailymotionPlaylist.setThumbnail480Url(dailymotionVideoDetails.get(position).getThumbnail480Url());
                            dailymotionPlaylist.setThumbnail720Url(dailymotionVideoDetails.get(position).getThumbnail720Url());
                            dailymotionPlaylists.add(dailymotionPlaylist);
                            videoid.add(dailymotionVideoDetails.get(position).getId());
                            sharedPrefsHelper.saveAllVideosiddaily(videoid);
                            sharedPrefsHelper.saveAllVideosdaily(dailymotionPlaylists);
                            Toast.makeText(activity, "Video has been added to your DailymotionPlaylist", Toast.LENGTH_LONG).show();

                        } else {
                            // Reached when vid is already in the stored id list; nothing is added
                            // or saved in this case.
                            Toast.makeText(activity, "Already add in your DailymotionPlaylist", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The size and index are joined as text, so with 3 entries the first line
                    // prints "--size : 30" followed by the id.
                    for (int i = 0; i < dailymotionPlaylists.size(); i++) {
                        System.out.println("--size : " + dailymotionPlaylists.size() + i + " " + dailymotionPlaylists.get(i).getId());
                    }

                } else {
                    // The video is not queued; after logging in the user has to press add again.
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated and reused for every
     * later bind of that view.
     */
    static class ViewHolder {
        LinearLayout header;
        TextView video_name, video_discription, video_likes, video_views, vedio_type;
        ImageView videoImage, btn_add;
    }

}
