/*
 * Holds the state of one logged-in session as public mutable fields: ids, tokens, profile data,
 * expiry times and extra cookie strings. clearSessionInfo blanks part of this state, and toString
 * renders a subset of it for logging.
 */
package com.taobao.login4android.session;

import java.util.Map;

public class InternalSession {
    /** Session ID **/
    public String sid;
    public String subSid;
    public String ecode;
    public String autoLoginToken;
    public String userId;
    public String oldUserId;
    public String oldEncryptedUserId;
    public String userName;
    public String oldNick;
    public String oldSid;
    public boolean isCommentUsed;

    public String nick;
    public String showNick;
    public String avatarUrl;
    public String loginId;
    public long sessionExpiredTime;
    public long loginTime;
    public long havanaSsoTokenExpiredTime;
    public String openId;
    public String openSid;
    public int loginSite;
    public String email;
    public String loginPhone;
    /** Mobile Number of the user. **/
    public String mobile;
    public String sessionDisastergrd;
    public String extJson;
    public String uidDigest;
    public String deviceTokenKey;
    public String deviceTokenSalt;
    public String bindToken;
    public SuccessTip mSuccessTip;

    public Map<String, Object> otherInfo;

    public String[] externalCookies;

    /**
     * Token for TOP session.
     */
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;

    public InternalSession() {

    }

    /**
     * Resets only the identity and profile fields. autoLoginToken, the TOP tokens, loginId,
     * mobile, the old* fields, otherInfo, externalCookies, sessionExpiredTime and loginTime keep
     * their values, so a caller needing a full reset must clear those separately.
     */
    public void clearSessionInfo() {
        this.sid = null;
        this.subSid = null;
        this.ecode = null;
        this.nick = null;
        this.userId = null;
        this.userName = null;
        this.avatarUrl = null;
        this.extJson = null;
        this.email = null;
        this.loginPhone = null;
        // Zero is also the value this field has in a freshly constructed session.
        this.havanaSsoTokenExpiredTime = 0;
        this.showNick = null;
        this.mSuccessTip = null;
    }

    /**
     * The output includes sid, both timestamps, autoLoginToken and the TOP token values as plain
     * text, followed by otherInfo rendered through its own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InternalSession [sid=");
        sb.append(sid);
        sb.append(", sessionExpiredTime=");
        sb.append(sessionExpiredTime);
        sb.append(", loginTime=");
        sb.append(loginTime);
        sb.append(", autoLoginToken=");
        sb.append(autoLoginToken);
        sb.append(",topAccessToken=");
        sb.append(topAccessToken);
        sb.append(",topAuthCode");
        sb.append(topAuthCode);
        sb.append(",topExpireTime");
        sb.append(topExpireTime);
        sb.append(", otherInfo=");
        sb.append(otherInfo);
        sb.append(", cookies=");
        // Cookie strings are appended back to back with no separator. A null array prints the word
        // null, while an empty array prints nothing after cookies=.
        if (externalCookies != null) {
            for (String cookie : externalCookies) {
                sb.append(cookie);
            }
        } else {
            sb.append("null");
        }
        sb.append("]");
        return sb.toString();
    }

}
