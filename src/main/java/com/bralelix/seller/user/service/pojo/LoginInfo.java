/*
 * Holds the session returned after login: member ids, access and refresh tokens with their expiry
 * values, and the same profile fields as AccountInfo. Methods marked with serialize and
 * deserialize false are derived values that fastjson leaves out of the JSON. Identity for equals
 * and hashCode rests only on memberSeq, aliId and sid, so two records that differ only in tokens
 * or profile still compare equal and hash alike.
 */
package com.bralelix.seller.user.service.pojo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户登录后的账号信息
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 2262408123224801182L;

    public long memberSeq;
    @Nullable
    public String aliId;
    @Nullable
    @Deprecated
    public String sid;
    public long companyId;
    @Nullable
    public String accessToken;
    @Nullable
    public String refreshToken;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String email;
    @Nullable
    public String loginId;
    @Nullable
    public String portraitUrl;
    @Nullable
    public String gender;
    @Nullable
    public String isAdmin;
    @Nullable
    public String adminSeq;
    public boolean guestAccount;
    public long accessTokenExpiredTime;
    public long accessTokenTimeOut;

    /**
     * Adds a single space only when both parts are present: first "Ana" and last "Lee" gives "Ana
     * Lee", only last "Lee" gives "Lee", and both null gives an empty string, never null.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getAccountName() {
        StringBuilder sb = new StringBuilder();
        if (firstName != null) {
            sb.append(firstName);
        }
        if (lastName != null) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(lastName);
        }
        return sb.toString();
    }

    /**
     * All five checks must pass; a zero or negative memberSeq, or an empty accessToken,
     * refreshToken, aliId or loginId, makes the record invalid.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(refreshToken)
                && memberSeq > 0
                && !TextUtils.isEmpty(aliId)
                && !TextUtils.isEmpty(loginId);
    }

    /**
     * Uses instanceof, so a subclass instance can equal a LoginInfo; keep the compared fields in
     * step with hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginInfo)) {
            return false;
        }
        LoginInfo that = (LoginInfo) o;
        return memberSeq == that.memberSeq
                && Objects.equals(aliId, that.aliId)
                && Objects.equals(sid, that.sid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(memberSeq, aliId, sid);
    }
}
