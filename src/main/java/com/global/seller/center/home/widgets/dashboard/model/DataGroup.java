package com.global.seller.center.home.widgets.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/** A group of the dashboard's metrics that the seller may show or hide, as the getStatus API gives it. */
public class DataGroup {
    public String name;
    public String text;
    public List<DataItem> array = new ArrayList<>();

    /** One metric: its code, its label and whether the dashboard shows it. */
    public static class DataItem {
        public String name;
        public String text;
        public boolean on;
    }
}
