/*
 * Serializable body of a push message. It holds display fields (view type, title, text, sound,
 * URL, image), two extension blocks and a raw fastjson object for business data. Of all this,
 * NotificationReceiver reads only the seller id in extV2. Apart from toString, every member is a
 * plain getter or setter.
 */
package com.global.seller.center.middleware.push.notification.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AgooPushMessageBody  implements Serializable {
    /**
     * Stays 0 unless a setter or parser assigns another value.
     */
    private int viewType = 0;
    private String title;
    private String text;
    private String sound;
    private String url;
    private String img;
    private AgooPushMessgeBodyExts exts;
    private AgooPushMessgeBodyExtsV2 extV2;
    /**
     * Kept as the fastjson JSONObject it was given, with no typed mapping here.
     */
    private JSONObject bizJson;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public AgooPushMessgeBodyExts getExts() {
        return exts;
    }

    public void setExts(AgooPushMessgeBodyExts exts) {
        this.exts = exts;
    }

    public AgooPushMessgeBodyExtsV2 getExtV2() {
        return extV2;
    }

    public void setExtV2(AgooPushMessgeBodyExtsV2 extV2) {
        this.extV2 = extV2;
    }

    public JSONObject getBizJson() {
        return bizJson;
    }

    public void setBizJson(JSONObject bizJson) {
        this.bizJson = bizJson;
    }

    @Override
    public String toString() {
        // Null fields print as "null". The two extension classes do not override toString, so exts
        // and extV2 appear as the default class-name-and-hash text rather than their contents.
        return "AgooPushMessageBody{" +
                "viewType=" + viewType +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", sound='" + sound + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", exts=" + exts +
                ", extV2=" + extV2 +
                ", bizJson=" + bizJson +
                '}';
    }
}
