package com.zalmeza.trendingtubes.beans;

/**
 * One row of the drawer menu: its text and icon.
 */
public class DrawerItemBean {

    private String itemName;
    private int iconId;

    public DrawerItemBean(String itemName, int iconId) {
        this.itemName = itemName;
        this.iconId = iconId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIconId() {
        return iconId;
    }
}
