package com.zalmeza.trendingtubes.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.zalmeza.trendingtubes.beans.Region_bean;

import java.util.ArrayList;

/**
 * Rows show the region name. The filter narrows the very list the adapter was given, so callers
 * that index that list see the rows on screen; the full list is kept aside.
 */
public class CountryAdapter extends ArrayAdapter<Region_bean> {

    ArrayList<Region_bean> region_beans;
    ArrayList<Region_bean> allRegions;
    Filter regionFilter;

    public CountryAdapter(Activity activity, ArrayList<Region_bean> region_beans) {
        super(activity, android.R.layout.simple_list_item_1, region_beans);
        this.region_beans = region_beans;
        this.allRegions = new ArrayList<>(region_beans);
    }

    /**
     * Keeps the regions whose name contains the typed text, case ignored.
     */
    @Override
    public Filter getFilter() {
        if (regionFilter == null) {
            regionFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String text = charSequence == null ? "" : charSequence.toString().toLowerCase();
                    ArrayList<Region_bean> matches = new ArrayList<>();
                    for (Region_bean region_bean : allRegions) {
                        if (region_bean.getRegion_name().toLowerCase().contains(text)) {
                            matches.add(region_bean);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults results) {
                    region_beans.clear();
                    region_beans.addAll((ArrayList<Region_bean>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return regionFilter;
    }
}
