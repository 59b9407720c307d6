/*
 * Holds one picture-and-text entry of a public-platform message: a title, a lookup id, four URLs
 * (image, thumbnail, picture, link) and a pixel width and height, each with a plain setter and
 * getter. It flattens itself into an Android Parcel behind a leading type tag. CREATOR is the hook
 * Android uses to rebuild an instance from such a parcel.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicPlatImageItemMsg extends PublicPlatBaseItem implements Parcelable, PublicPlatImageItem {

	String title = "";
	long id;// 查找图文的唯一键
	String imageUrl = "";
	String thumbnailUrl ="";
	/**
	 * 对应的图文url
	 */
	String picUrl = "";

	/**
	 * 图文消息要跳转的链接地址
	 */
	String linkUrl = "";
	
	int width;
	int height;

	public PublicPlatImageItemMsg() {
		title = "";
		// A new item starts with id -1 and width and height 0, with every string empty rather than
		// null.
		id = -1;
		imageUrl = "";
		picUrl = "";
		linkUrl = "";
		thumbnailUrl ="";
		width = 0;
		height = 0;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public long getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}


	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public String getPicUrl() {
		return picUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	@Override
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return width;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This tag is written first into the parcel and returned by getType. It is 1 for every
	 * instance, since nothing here changes it.
	 */
	int type = 1;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel stores values by position, not by name. Whatever reads this back must take the
		// tag, the five strings, the id, then height before width, in exactly this order.
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(thumbnailUrl);
		dest.writeString(picUrl);
		dest.writeString(linkUrl);
		dest.writeLong(id);
		dest.writeInt(height);
		dest.writeInt(width);
	}

	/**
	 * Declared with the raw Parcelable.Creator type, so its createFromParcel result reaches
	 * callers as a plain Parcelable.
	 */
	public static final Parcelable.Creator CREATOR = new PublicPlatImageItemMsgCreator();

	@Override
	public int getType() {
		return type;
	}

}
