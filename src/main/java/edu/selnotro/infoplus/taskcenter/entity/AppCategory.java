/*
 * Plain holder for a named group of app items, kept with a flag for whether the group has a second
 * level; the item list starts empty rather than null.
 */
package edu.selnotro.infoplus.taskcenter.entity;

import java.util.ArrayList;

public class AppCategory {
    private ArrayList<AppItem> appItemList = new ArrayList<>();
    private String name;
    private boolean hasSecond =false;
    public boolean isHasSecond() {
        return hasSecond;
    }

    public void setHasSecond(boolean hasSecond) {
        this.hasSecond = hasSecond;
    }

    public ArrayList<AppItem> getAppItemList() {
        return appItemList;
    }

    public void setAppItemList(ArrayList<AppItem> appItemList) {
        this.appItemList = appItemList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
