package com.zalnotra.android.share.api.vo;

/**
 * A button of a shared card: its title and link.
 */
public class Action {

    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
