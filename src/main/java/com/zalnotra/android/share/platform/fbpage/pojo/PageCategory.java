package com.zalnotra.android.share.platform.fbpage.pojo;

import java.util.List;

/**
 * The Graph API's answer to /fb_page_categories: the categories a page may have.
 */
public class PageCategory {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }

    public static class Category {
        public String id;
        public String name;
    }
}
