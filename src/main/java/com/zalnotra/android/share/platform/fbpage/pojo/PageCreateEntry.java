/*
 * Plain data holder for a page to be created: name, category value, about text, picture string,
 * cover photo URL and an optional Bitmap. Every field is public and also has a getter and setter,
 * so direct access and accessor calls read and write the same state.
 */
package com.zalnotra.android.share.platform.fbpage.pojo;

import android.graphics.Bitmap;

public class PageCreateEntry {
    /**
     * 页面名称
     */
    public String name;

    /**
     * 分类
     */
    public String categoryEnum;

    /**
     * 页面简介
     */
    public String about;

    /**
     * 图片
     */
    public String picture;

    /**
     * 封面图片
     */
    public String coverPhotoUrl;

    /**
     * Only setBitmap assigns this; neither constructor touches it, so it stays null otherwise.
     */
    public Bitmap bitmap;

    public PageCreateEntry() {
    }

    public String getAbout() {
        return about;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCategoryEnum() {
        return categoryEnum;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCategoryEnum(String categoryEnum) {
        this.categoryEnum = categoryEnum;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Fills the five text fields in argument order, leaving bitmap null.
     */
    public PageCreateEntry(String name, String categoryEnum, String about,  String picture, String coverPhotoUrl) {
        this.name = name;
        this.categoryEnum = categoryEnum;
        this.about = about;
        this.picture = picture;
        this.coverPhotoUrl = coverPhotoUrl;
    }
}
