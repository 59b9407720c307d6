/*
 * Holds one recommendation entry of six strings and an int relation type, and moves it across
 * Android Parcels. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because a Parcel is read back in the sequence it was written.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendRecommendItem implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    String avatar_;
    String contactId_;
    String nickName_;
    String phoneMd5_;
    String reason_;
    String recommendIndex_;
    int relationType_;

    static {
        // Reads contactId, nickName, phoneMd5, relationType, reason, recommendIndex and avatar in
        // exactly the order writeToParcel writes them. Reordering one side without the other would
        // put values into the wrong fields.
        CREATOR = new Parcelable.Creator() {
            public FriendRecommendItem createFromParcel(Parcel parcel) {
                FriendRecommendItem item = new FriendRecommendItem();
                item.contactId_ = parcel.readString();
                item.nickName_ = parcel.readString();
                item.phoneMd5_ = parcel.readString();
                item.relationType_ = parcel.readInt();
                item.reason_ = parcel.readString();
                item.recommendIndex_ = parcel.readString();
                item.avatar_ = parcel.readString();
                return item;
            }

            public FriendRecommendItem[] newArray(int size) {
                return new FriendRecommendItem[size];
            }
        };
    }

    /**
     * Strings default to "" rather than null and relationType defaults to 0, so a new item written
     * to a Parcel carries empty strings.
     */
    public FriendRecommendItem() {
        super();
        this.contactId_ = "";
        this.nickName_ = "";
        this.phoneMd5_ = "";
        this.reason_ = "";
        this.recommendIndex_ = "";
        this.avatar_ = "";
    }

    /**
     * Returns 0, meaning the item reports no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return this.avatar_;
    }

    public String getContactId() {
        return this.contactId_;
    }

    public String getNickName() {
        return this.nickName_;
    }

    public String getPhoneMd5() {
        return this.phoneMd5_;
    }

    public String getReason() {
        return this.reason_;
    }

    public String getRecommendIndex() {
        return this.recommendIndex_;
    }

    public int getRelationType() {
        return this.relationType_;
    }

    public void setAvatar(String avatar) {
        this.avatar_ = avatar;
    }

    public void setContactId(String contactId) {
        this.contactId_ = contactId;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }

    public void setPhoneMd5(String phoneMd5) {
        this.phoneMd5_ = phoneMd5;
    }

    public void setReason(String reason) {
        this.reason_ = reason;
    }

    public void setRecommendIndex(String recommendIndex) {
        this.recommendIndex_ = recommendIndex;
    }

    public void setRelationType(int relationType) {
        this.relationType_ = relationType;
    }

    /**
     * The flags argument is not used. The seven writes here are the layout that createFromParcel
     * depends on.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.contactId_);
        parcel.writeString(this.nickName_);
        parcel.writeString(this.phoneMd5_);
        parcel.writeInt(this.relationType_);
        parcel.writeString(this.reason_);
        parcel.writeString(this.recommendIndex_);
        parcel.writeString(this.avatar_);
    }
}
