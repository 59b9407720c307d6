/*
 * A mutable bean for a contact's profile. ProfileRequest's toProfile always sets the id. It sets
 * the other fields only when the stored account data parses to a JSON object.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * A contact's profile as the older IM's pages show it: the IM id, nick and avatar, and what its profile
 * page shows beside them (company, self-description, locations as UserProfileParser reads them,
 * membership).
 */
public class ChatSession {
    /**
     * The only field that toProfile sets before parsing, so a profile whose data cannot be read
     * still carries it.
     */
    private String userId;
    /**
     * searchProfiles treats a null nick as empty text when it matches.
     */
    private String nickName;
    /**
     * Filled from the JSON key headUrl, not avatarUrl.
     */
    private String avatarUrl;
    /**
     * Like the fields below it, read from the JSON key of the same name, and null when that key is
     * absent.
     */
    private String companyName;
    private String companyUrl;
    private String selfDescription;
    private String registerLocation;
    private String loginLocation;
    /**
     * False unless the stored JSON's member value is exactly true; a missing or null value reads
     * as false.
     */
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

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getSelfDescription() {
        return selfDescription;
    }

    public void setSelfDescription(String selfDescription) {
        this.selfDescription = selfDescription;
    }

    public String getRegisterLocation() {
        return registerLocation;
    }

    public void setRegisterLocation(String registerLocation) {
        this.registerLocation = registerLocation;
    }

    public String getLoginLocation() {
        return loginLocation;
    }

    public void setLoginLocation(String loginLocation) {
        this.loginLocation = loginLocation;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }
}
