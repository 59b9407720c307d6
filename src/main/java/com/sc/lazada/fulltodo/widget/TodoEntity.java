package com.sc.lazada.fulltodo.widget;

/**
 * One to-do of the widget: its texts, whether it is done, shown and can be done in the app, and
 * what opens it: a web page (its url) or a plug-in (its app key, page and data).
 */
public class TodoEntity {
    public static final String EVENT_OPEN_WEBSITE = "openWebsite";
    public static final String EVENT_OPEN_PLUGIN = "openPlugin";

    public String taskId;
    public String type;
    public String title;
    public String description;
    public boolean completed;
    public boolean displayed = true;
    public boolean support;
    public boolean needResponse;
    public String eventName;
    public String url;
    public String appkey;
    public String qapUrl;
    public String qapExtraData;

    public boolean isOpenWebsite() {
        return EVENT_OPEN_WEBSITE.equals(eventName);
    }

    public boolean isOpenPlugin() {
        return EVENT_OPEN_PLUGIN.equals(eventName);
    }
}
