package com.global.seller.center.home.widgets.dashboard.bean;

/** A tab under the dashboard's chart: its index, its name and whether it is the one shown. */
public class BottomTabInfo {
    private int index;
    private String tabName;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
