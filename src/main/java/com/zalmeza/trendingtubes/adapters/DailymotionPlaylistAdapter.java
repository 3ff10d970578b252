/*
 * Binds saved Dailymotion playlist entries to rows of dailymotion_playlist_item, loading each
 * thumbnail with Picasso and sliding newly inflated rows in from above or below. Each row's delete
 * button asks for confirmation before anything changes. The stored entries and the stored id list
 * must keep the same order, because a delete removes the same index from both. After a delete the
 * activity's static adapter and list view are rebound, so every row is redrawn with fresh
 * positions.
 */
package com.zalmeza.trendingtubes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.DailymotionPlaylistActivity;
import com.zalmeza.trendingtubes.R;
import com.zalmeza.trendingtubes.beans.DailymotionPlaylist;
import com.zalmeza.trendingtubes.util.SharedPrefsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows saved Dailymotion playlist entries. Deleting removes an entry from the stored entries and
 * from the id list in DailymotionVideosAdapter, then rebuilds DailymotionPlaylistActivity's adapter.
 */
public class DailymotionPlaylistAdapter extends ArrayAdapter<DailymotionPlaylist> {

    Activity activity;
    ArrayList<DailymotionPlaylist> dailymotionPlaylists;

    /**
     * Position of the most recently inflated row; -1 before any row exists, so the first row
     * slides up from the bottom.
     */
    private int lastPosition = -1;

    public DailymotionPlaylistAdapter(Activity activity, ArrayList<DailymotionPlaylist> dailymotionPlaylists) {
        super(activity, R.layout.dailymotion_playlist_item, dailymotionPlaylists);
        this.dailymotionPlaylists = dailymotionPlaylists;
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Reset on every data change, so the rebuilt rows animate as they would in a new list.
        lastPosition = -1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout_ attributes on the item's root view are
            // not applied by the ListView.
            convertView = inflater.inflate(R.layout.dailymotion_playlist_item, null);
            // Only newly inflated views animate; recycled views skip this branch. Example:
            // scrolling down so row 7 is inflated after row 6 plays up_from_bottom; scrolling back
            // so row 2 is inflated with lastPosition at 7 plays down_from_top.
            convertView.startAnimation(AnimationUtils.loadAnimation(convertView.getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
            lastPosition = position;

            holder = new ViewHolder();
            holder.video_name = convertView.findViewById(R.id.video_name);
            holder.video_discription = convertView.findViewById(R.id.video_discription);
            holder.video_likes = convertView.findViewById(R.id.tv_likes);
            holder.video_views = convertView.findViewById(R.id.tv_views);
            holder.vedio_type = convertView.findViewById(R.id.tv_videoType);
            holder.videoImage = convertView.findViewById(R.id.imageView);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Views in the holder may come from another row, so every field is set again for this
        // position.
        DailymotionPlaylist entry = dailymotionPlaylists.get(position);
        Picasso.get().load(entry.getThumbnail480Url()).error(R.drawable.videoplaceholder).fit().centerCrop().into(holder.videoImage);
        holder.video_name.setText(entry.getTitle());
        holder.video_discription.setText(entry.getDescription());
        // An empty count shows 0; otherwise whole thousands, as in DailymotionVideosAdapter.
        holder.video_likes.setText((entry.getLikesTotal().equalsIgnoreCase("") ? 0 : Long.parseLong(entry.getLikesTotal()) / 1000) + "K Likes");
        holder.video_views.setText((entry.getViewsTotal().equalsIgnoreCase("") ? 0 : Long.parseLong(entry.getViewsTotal()) / 1000) + "K Views");
        holder.vedio_type.setText(entry.getChannel().toUpperCase());

        // A delete runs only after the user confirms in the dialog.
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
                                SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
                                // position is the one bound when this listener was set; rebinding
                                // the adapter below gives every row a fresh listener after each
                                // delete.
                                dailymotionPlaylists.remove(position);
                                // The whole remaining list replaces the stored entries.
                                sharedPrefsHelper.saveAllVideosdaily(dailymotionPlaylists);

                                // Stored ids share the entries' order, so the id at the same index goes.
                                DailymotionVideosAdapter.videoid = sharedPrefsHelper.getAllVideosiddaily();
                                DailymotionVideosAdapter.videoid.remove(position);
                                sharedPrefsHelper.saveAllVideosiddaily(DailymotionVideosAdapter.videoid);

                                // The new adapter wraps the same, now shorter, list object;
                                // setAdapter makes the ListView redraw every row from it.
                                DailymotionPlaylistActivity.adapter = new DailymotionPlaylistAdapter(activity, dailymotionPlaylists);
                                DailymotionPlaylistActivity.listView.setAdapter(DailymotionPlaylistActivity.adapter);
                                DailymotionPlaylistActivity.listView.setVisibility(dailymotionPlaylists.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                        });
                builder.setNegativeButton("Cancle",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById; it is attached as the row
     * view's tag when the row is inflated.
     */
    static class ViewHolder {
        TextView video_name, video_discription, video_likes, video_views, vedio_type;
        ImageView videoImage, btn_delete;
    }
}
