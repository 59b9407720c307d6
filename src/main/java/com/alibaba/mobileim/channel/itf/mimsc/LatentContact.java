/*
 * Plain holder for one entry with contactId, nickName, gender, signature, avatarurl, reason,
 * md5Phone and distance fields. It implements no packer and has no CMD_ID, so it carries no
 * encoding of its own. Each setter stores its argument as given and each getter returns it
 * unchanged, with no checks or copies.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class LatentContact {

    /**
     * No constructor is declared, so every field starts null or zero; a getter called before its
     * setter returns that default.
     */
    private String contactId_;
    private String nickName_;
    /**
     * An int with no range check, so any value set is kept as is.
     */
    private int gender_;
    private String signature_;
    private String avatarurl_;
    private String reason_;
    private String md5Phone_;
    /**
     * An int with no unit or range enforced here; it stays 0 until setDistance runs.
     */
    private int distance_;

    //--------------------------------------------------
    /**
    * 设置contactId_
    * @param contactId_
    */
    public void setContactId(String contactId_){
        this.contactId_ = contactId_;
    }
    /**
    * 获取contactId_
    */
    public String getContactId(){
        return contactId_;
    }
    /**
    * 设置nickName_
    * @param nickName_
    */
    public void setNickName(String nickName_){
        this.nickName_ = nickName_;
    }
    /**
    * 获取nickName_
    */
    public String getNickName(){
        return nickName_;
    }
    /**
    * 设置gender_
    * @param gender_
    */
    public void setGender(int gender_){
        this.gender_ = gender_;
    }
    /**
    * 获取gender_
    */
    public int getGender(){
        return gender_;
    }
    /**
    * 设置signature_
    * @param signature_
    */
    public void setSignature(String signature_){
        this.signature_ = signature_;
    }
    /**
    * 获取signature_
    */
    public String getSignature(){
        return signature_;
    }
    /**
    * 设置avatarurl_
    * @param avatarurl_
    */
    public void setAvatarurl(String avatarurl_){
        this.avatarurl_ = avatarurl_;
    }
    /**
    * 获取avatarurl_
    */
    public String getAvatarurl(){
        return avatarurl_;
    }
    /**
    * 设置reason_
    * @param reason_
    */
    public void setReason(String reason_){
        this.reason_ = reason_;
    }
    /**
    * 获取reason_
    */
    public String getReason(){
        return reason_;
    }
    /**
    * 设置md5Phone_
    * @param md5Phone_
    */
    public void setMd5Phone(String md5Phone_){
        this.md5Phone_ = md5Phone_;
    }
    /**
    * 获取md5Phone_
    */
    public String getMd5Phone(){
        return md5Phone_;
    }
    /**
    * 设置distance_
    * @param distance_
    */
    public void setDistance(int distance_){
        this.distance_ = distance_;
    }
    /**
    * 获取distance_
    */
    public int getDistance(){
        return distance_;
    }
}
