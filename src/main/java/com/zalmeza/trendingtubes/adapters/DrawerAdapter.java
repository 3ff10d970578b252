/*
 * Fills navigation drawer rows with an item name and icon taken from a list of DrawerItemBean. The
 * list is kept in itemBeans rather than passed to ArrayAdapter, so getCount is overridden to
 * report its size, and getView reads each row's values from itemBeans by position. Row views are
 * recycled with a ViewHolder stored as the view's tag.
 */
package com.zalmeza.trendingtubes.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.trendingtubes.R;
import com.zalmeza.trendingtubes.beans.DrawerItemBean;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItemBean> {


    ArrayList<DrawerItemBean> itemBeans;

    Activity activity;

    public DrawerAdapter(Activity activity, ArrayList<DrawerItemBean> itemBeans) {
        super(activity, R.layout.lv_drawer_row);
        this.activity = activity;
        this.itemBeans = itemBeans;

    }

    /**
     * The super constructor gets no list, so without this override the adapter would report zero
     * rows.
     */
    @Override
    public int getCount() {
        return itemBeans.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lv_drawer_row, null);
            holder = new ViewHolder();
            holder.tv_tittle = convertView.findViewById(R.id.tv_tittle);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
            convertView.setTag(R.id.tv_tittle, holder.tv_tittle);
            convertView.setTag(R.id.iv_icon, holder.iv_icon);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Text and icon are set on every bind so recycled rows never show a previous item's
        // values.
        holder.tv_tittle.setText(itemBeans.get(position).getItemName());
        holder.iv_icon.setImageResource(itemBeans.get(position).getIconId());

        // Each child view carries its item's name and icon resource id as a tag, refreshed on
        // every bind along with the visible values.
        holder.tv_tittle.setTag(itemBeans.get(position).getItemName());
        holder.iv_icon.setTag(itemBeans.get(position).getIconId());

        return convertView;
    }

    static class ViewHolder {
        TextView tv_tittle;
        ImageView iv_icon;
    }


}
