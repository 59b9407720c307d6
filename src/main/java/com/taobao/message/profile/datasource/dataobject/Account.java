package com.taobao.message.profile.datasource.dataobject;

import android.text.TextUtils;

import java.util.Map;

/**
 * A buyer's or seller's profile as the message screens show it (its data is the profile's JSON),
 * with when it was made, changed and stamped by the server. A profile without an id or data is
 * not valid and is fetched again.
 */
public class Account {

    private String accountId;
    private int accountType;
    private int type;
    private int subType;
    private String data;
    private Map<String, String> ext;
    private long serverTime;
    private long createTime;
    private long modifyTime;

    public boolean isValid() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(data);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
