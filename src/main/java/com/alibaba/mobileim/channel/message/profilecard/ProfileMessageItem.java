/*
 * Message record extended with nickname, avatar URL, signature and location, parcelled after all
 * base fields in that same order for writing and reading.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

public class ProfileMessageItem extends MessageItem implements ProfileNameSource,ProfileContactSource {
    /**
     * Defaults are empty text, so getters return non-null values until a setter stores null.
     */
    private String nickname     = "";
    private String avatarUrl    = "";
    private String signature    = "";
    private String location     = "";

    public ProfileMessageItem() {
    }

    public ProfileMessageItem(long id) {
        super(id);
    }

    //read from Parcel
    @Override
    protected void readFromParcel(Parcel source){
        // Base fields must be read first, since writeToParcel writes them before the profile
        // strings.
        super.readFromParcel(source);
        // This order must match writeToParcel exactly; a null written there is read back as null.
        this.nickname = source.readString();
        this.avatarUrl = source.readString();
        this.signature = source.readString();
        this.location = source.readString();
    }

    @Override
    public String getNickname(){
        return nickname;
    }

    @Override
    public void setNickname(String nickname){
        this.nickname = nickname;
    }
    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }
    @Override
    public String getSignature() {
        return signature;
    }
    @Override
    public String getLocation() {
        return  location;
    }

    @Override
    public void setAvatarUrl(String avatarUrl){
         this.avatarUrl = avatarUrl;
    }

    @Override
    public void setSignature(String signature){
         this.signature = signature;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    //write to Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writer puts this subclass's class name first, followed by every base field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.signature);
        dest.writeString(this.location);
    }
}
