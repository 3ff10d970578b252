/*
 * Shows saved YouTube playlist entries as list rows and lets the user delete one after confirming
 * in a dialog. getView binds thumbnail, name, description, like and view counts in thousands, and
 * the published time, which becomes relative text through YoutubeVideosAdapter.getTimeAgo when it
 * parses. On confirm, the entry at the row's position is removed from both the playlist and the id
 * list held in YoutubeVideosAdapter.videoid, and both are saved through SharedPrefsHelper, so the
 * two stored lists must keep the same order. A new adapter is then set on
 * YoutubePlaylistActivity's static listView, which is hidden when no entries remain; newly
 * inflated rows animate the same way as in the other list adapters.
 */
package com.zalmeza.trendingtubes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.R;
import com.zalmeza.trendingtubes.YoutubePlaylistActivity;
import com.zalmeza.trendingtubes.beans.YoutubePlaylist;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YoutubePlaylistAdapter extends ArrayAdapter<YoutubePlaylist> {

    Activity activity;
    /**
     * Assigned only when a delete is confirmed.
     */
    SharedPrefsHelper sharedPrefsHelper;
    ArrayList<YoutubePlaylist> youtubePlaylists;
    YoutubePlaylist youtubePlaylist;

    public YoutubePlaylistAdapter(Activity activity, ArrayList<YoutubePlaylist> youtubePlaylists) {
        super(activity, R.layout.playlist_item, youtubePlaylists);
        this.youtubePlaylists = youtubePlaylists;
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting to -1 makes the next inflated row use the up_from_bottom animation.
        lastPosition = -1;
    }

    private int lastPosition = -1;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.playlist_item, null);
            // Only newly inflated rows animate: with lastPosition 4, position 5 slides up from the
            // bottom and position 3 slides down from the top.
            Animation animation = AnimationUtils.loadAnimation(convertView.getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;

            holder = new ViewHolder();

            holder.video_name = convertView.findViewById(R.id.video_name);
            holder.video_discription = convertView.findViewById(R.id.video_discription);
            holder.video_likes = convertView.findViewById(R.id.tv_likes);
            holder.video_views = convertView.findViewById(R.id.tv_views);
            holder.vedio_published = convertView.findViewById(R.id.tv_days);
            holder.videoImage = convertView.findViewById(R.id.imageView);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);

            convertView.setTag(holder);
            convertView.setTag(R.id.video_name, holder.video_name);
            convertView.setTag(R.id.video_discription, holder.video_discription);
            convertView.setTag(R.id.tv_likes, holder.video_likes);
            convertView.setTag(R.id.tv_views, holder.video_views);
            convertView.setTag(R.id.tv_days, holder.vedio_published);
            convertView.setTag(R.id.imageView, holder.videoImage);
            convertView.setTag(R.id.btn_delete, holder.btn_delete);

        } else
            holder = (ViewHolder) convertView.getTag();

        // If the thumbnail fails to load, the videoplaceholder drawable is shown instead.
        Picasso.get().load(youtubePlaylists.get(position).getURL()).error(R.drawable.videoplaceholder).fit().centerCrop().into(holder.videoImage);

        holder.video_name.setText(youtubePlaylists.get(position).getVideoName());
        holder.video_discription.setText(youtubePlaylists.get(position).getVideoDesc());
        // An empty count shows as 0K. 12345 shows "12K Likes", and non-digit text makes parseLong
        // throw NumberFormatException.
        holder.video_likes.setText((youtubePlaylists.get(position).getLikes().equalsIgnoreCase("") ? 0 : Long.parseLong(youtubePlaylists.get(position).getLikes()) / (1000)) + "K Likes");
        holder.video_views.setText((youtubePlaylists.get(position).getViews().equalsIgnoreCase("") ? 0 : Long.parseLong(youtubePlaylists.get(position).getViews()) / (1000)) + "K Views");
        // The raw publishedAt text is shown first and stays if parsing below fails.
        holder.vedio_published.setText(youtubePlaylists.get(position).getPublishedAt());

        try {
            // The pattern requires milliseconds and a numeric zone offset; text that does not
            // match throws ParseException, which is caught and only printed.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = format.parse(youtubePlaylists.get(position).getPublishedAt());

            holder.vedio_published.setText(YoutubeVideosAdapter.getTimeAgo(date, activity));
            Log.i("--cur date", YoutubeVideosAdapter.getTimeAgo(date, activity));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reattached on every bind so the dialog removes the position the recycled row currently
        // shows.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure you wnat to delete?");
                builder.setCancelable(true);
                builder.setPositiveButton("Confirm",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sharedPrefsHelper = SharedPrefsHelper.getInstance();
                                // Removes from the same list this adapter was built on, then saves
                                // the shortened list.
                                youtubePlaylists.remove(position);
                                sharedPrefsHelper.saveAllVideos(youtubePlaylists);

                                // The id list is read back from preferences and trimmed at the
                                // same index, which removes the matching id only if both lists
                                // were stored in the same order.
                                YoutubeVideosAdapter.videoid = sharedPrefsHelper.getAllVideosid();
                                YoutubeVideosAdapter.videoid.remove(position);
                                sharedPrefsHelper.saveAllVideosid(YoutubeVideosAdapter.videoid);

                                // Instead of notifying this adapter, a new adapter is built on the
                                // shortened list and set on the activity's static list view, so
                                // later clicks use fresh positions.
                                YoutubePlaylistActivity.adapter = new YoutubePlaylistAdapter(activity, youtubePlaylists);
                                YoutubePlaylistActivity.listView.setAdapter(YoutubePlaylistActivity.adapter);
                                YoutubePlaylistActivity.adapter.notifyDataSetChanged();
                                // Removing the last entry hides the list.
                                if (youtubePlaylists.isEmpty()) {
                                    YoutubePlaylistActivity.listView.setVisibility(View.GONE);
                                } else {
                                    YoutubePlaylistActivity.listView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                builder.setNegativeButton(
                        "Cancle",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // The text views carry the raw stored values as tags, reset on every bind.
        holder.video_name.setTag(youtubePlaylists.get(position).getVideoName());
        holder.video_discription.setTag(youtubePlaylists.get(position).getVideoDesc());
        holder.video_likes.setTag(youtubePlaylists.get(position).getLikes());
        holder.video_views.setTag(youtubePlaylists.get(position).getViews());
        holder.vedio_published.setTag(youtubePlaylists.get(position).getPublishedAt());

        return convertView;
    }


    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView video_name, video_discription, video_likes, video_views, vedio_published;
        ImageView videoImage, btn_delete, btn_download;
    }
}
