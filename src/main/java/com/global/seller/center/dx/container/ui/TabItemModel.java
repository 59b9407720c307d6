/*
 * Serializable tab data: getTabUrl uses clickUrl unless a selected SubItem's clickUrl overrides
 * it, and onDataLoaded matches type against the requested tab.
 */
package com.global.seller.center.dx.container.ui;

import java.io.Serializable;
import java.util.List;

public class TabItemModel implements Serializable {

    public String title;
    public int number;
    public String type;
    public String clickUrl;
    public boolean isSelected;
    public boolean useOfflineData;

    public List<SubItem> items;


    public static class SubItem implements Serializable {
        public String title;
        public String clickUrl;
        public boolean isSelected;
    }
}
