package com.zalmeza.trendingtubes.beans;

/**
 * One country of the region list: its name and the code that the video requests carry.
 */
public class Region_bean {

    private String region_name;
    private String regioncode;

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }

    @Override
    public String toString() {
        return region_name;
    }
}
