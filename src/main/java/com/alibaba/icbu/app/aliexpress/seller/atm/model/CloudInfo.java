package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * The signed-in account's own IM profile, as its profile page shows it: the IM id (long form), nick,
 * avatar, company, self-description, locations (see UserProfileParser) and membership.
 */
public class CloudInfo {
    private String userId;
    private String nickName;
    private String avatarUrl;
    private String companyName;
    private String companyUrl;
    private String selfDescription;
    private String registerLocation;
    private boolean member;
    private String memberLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getSelfDescription() {
        return selfDescription;
    }

    public String getRegisterLocation() {
        return registerLocation;
    }

    public boolean isMember() {
        return member;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    /**
     * Whether the account's cloud (message roaming) has a password: the IM server keeps that, and no
     * packet of the channel reads it, so none is known here.
     */
    public boolean hasPassword() {
        return false;
    }
}
