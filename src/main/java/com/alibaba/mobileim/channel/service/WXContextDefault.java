/*
 * Holds one account's in-memory session state behind the IEgoAccount stub interface: the account
 * name, id, login and web tokens, presence and login states, cloud credentials, and a server clock
 * reference. Most setters just store a value and the matching getter returns it. The exceptions
 * are the login token, whose main setter also derives the web token, and the server time, which is
 * built from two values set separately. The account and id are reformatted on each read with the
 * caller's appKey.
 */
package com.alibaba.mobileim.channel.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.exception.CallerNotAllowedException;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.ProcessUtils;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.io.Serializable;

/**
 * 账户内存信息
 */
public class WXContextDefault extends IEgoAccount.Stub implements Serializable {

    private static final long serialVersionUID = 2102447472913923488L;
    private static final String TAG = WXContextDefault.class.getSimpleName();

    private String     mAccount;
    /** 登录返回的token */
    private String     mLoginToken    = "";
    /** User identifier */
    private String     mId;
    /** 云服务是否开启 */
    private boolean    mIsCloudOpened;
    private long       mCloudGetQStatBTime;

    /**
     * 设置服务器时间时的本地开机时长(elapsedRealtime)
     */
    private long            mClientLocalTime;
    /**
     * 服务器时间戳(秒)
     */
    private long            mServerTime;
    private String    mCloudQToken;
    private String    mCloudToken;
    private long      mCloudTokenTime;
    private String     mCloudUniqKey;
    private long mCloudExpire;
    /** 由loginToken生成的web token */
    private String     mWebToken;
    private String     mWebTokenNew;
    /**
     * Being transient, this is not serialized with the object, so a deserialized copy returns null
     * from getAuthUrl until setAuthUrl is called again.
     */
    private transient String     mAuthUrl;
    /** 本机online登录状态 {@link LoginState} */
    private byte        mLoginType      = LoginState.online.getValue();
    private int         mLoginState;

    
    /**
     * A null or empty account throws CallerNotAllowedException, so every constructed instance has
     * a non-empty mAccount.
     */
    public WXContextDefault(String account) {
        super();
        if (TextUtils.isEmpty(account)) {
            throw new CallerNotAllowedException("try to get a empty account's WXContext!");
        }
        if (mAccount != null && !mAccount.equals(account)) {
            LogUtil.warn("WxContext", "account not "+
                    "equal2 old = " + mAccount + " new = " + account, new RuntimeException());
        }
        mAccount = account;
    }

    public long getClientLocalTime() {
        return mClientLocalTime;
    }

    @Override
    public void setClientLocalTime(final long sTime) {
        mClientLocalTime = sTime;
    }

    @Override
    public String getId(int appKey) {
    	return AccountUtils.formatForApp(mId,appKey);
    }
    
    @Override
    public void setId(String id,int appId) {
        LogUtil.warn(TAG, "setId:"+id+"  appId:"+appId);
    	// The stored id is already passed through AccountUtils.formatForApp with appId, and getId passes it
    	// through again with its own appKey.
    	mId= AccountUtils.formatForApp(id, appId);
    }

    @Override
    public String getAuthUrl() {
        return mAuthUrl;
    }

    public void setAuthUrl(String authUrl) {
        mAuthUrl = authUrl;
    }

    /** 由loginToken派生web token，token为空时返回空串 */
    private String generateWebToken(String loginToken) {
        // A null or empty token gives "". Otherwise ProcessUtils.md5Hex is applied twice and "_v1" is
        // appended.
        return TextUtils.isEmpty(loginToken)?"":ProcessUtils.md5Hex(ProcessUtils.md5Hex(loginToken)) + "_v1";
    }

    /**
     * 获取登录token
     */
    @Override
    public String getLoginToken() {
        return mLoginToken;
    }
    
    /**
     * This is the only path that refreshes mWebToken; passing null or "" sets the web token to "".
     */
    public void setLoginToken(String loginToken) {
        mLoginToken = loginToken;
        mWebToken = generateWebToken(mLoginToken);
    }

    @Override
    public void restoreTokenFromDB(String token) {
        // Unlike setLoginToken, this leaves mWebToken unchanged, so getWebToken can still return
        // the value derived from an earlier token.
        mLoginToken = token;
    }

    /**
     * 绑定手机号后更新LoginToken
     */
    @Override
    public void updateTokenAfterBindPhone(String token) {
        // As with restoreTokenFromDB, the web token is not regenerated here.
        mLoginToken = token;
    }

    /**
     * 获取本地状态
     */
    @Override
    public byte getOnlineState() {
        return mLoginType;
    }

    @Override
    public void setOnlineState(byte state) {
        mLoginType = state;
    }

    /**
     * 是否登录成功
     **/
    @Override
    public boolean isLoginSuccess() {
        // mLoginState holds the login's LoginState codes and starts at 0 (idle); mLoginType holds the presence ones.
        if( mLoginState == LoginState.success.getValue() ) {
            return true;
        }
        return false;
    }

    /**
     * 获取web token
     */
    @Override
    public String getWebToken() {
        return mWebToken;
    }

    @Override
    public String getWebTokenNew() {
        return mWebTokenNew;
    }

    @Override
    public void setWebTokenNew(String token) {
        this.mWebTokenNew = token;
    }
    
    @Override
    public String getAccount(int appKey) {
        // The stored account stays unformatted; each caller gets it formatted for its own appKey.
        return AccountUtils.formatForApp(mAccount, appKey);
    }

   @Override
    public long getServerTime() {
        // Falls back to the device wall clock when no server time or local reference has been set.
        // It also falls back when the current elapsedRealtime is not past the stored reference,
        // for example after a reboot resets the boot clock.
        if( SystemClock.elapsedRealtime()<=mClientLocalTime || mServerTime == 0 || mClientLocalTime==0 ) {
            return System.currentTimeMillis();
        }
        // Converts the server seconds to milliseconds and adds the boot time elapsed since the
        // reference. For example, with mServerTime 1000 s, mClientLocalTime 5000 ms and
        // elapsedRealtime now 8000 ms, the result is 1,000,000 + 3000 = 1,003,000 ms.
        return mServerTime * 1000 + SystemClock.elapsedRealtime() - mClientLocalTime;
    }

    @Override
    public void setServerTime(long sTime) {
        // The value is taken as seconds. It only yields a server-based time in getServerTime once
        // setClientLocalTime has also stored a non-zero elapsedRealtime reference.
        this.mServerTime = sTime;
    }

    /**
     * 获取登录状态
     */
    @Override
    public int getLoginState() {
        return mLoginState;
    }

    /**
     * 更新用户登录状态
     */
    public void setLoginState(int nextState) {
        // Any int is accepted; isLoginSuccess is true only while this equals LoginState.success's
        // value.
        mLoginState = nextState;
    }

    @Override
    public boolean isCloudOpened() {
        return mIsCloudOpened;
    }

    @Override
    public void setCloudIsOpened(boolean cloudIsOpened) {
        mIsCloudOpened = cloudIsOpened;
    }

    @Override
    public long getCloudGetQStatBTime() {
        return mCloudGetQStatBTime;
    }

    @Override
    public void setCloudGetQStatBTime(long cloudGetQStatTime) {
        mCloudGetQStatBTime = cloudGetQStatTime;
    }

    @Override
    public long getCloudTokenTime() {
        return mCloudTokenTime;
    }

    @Override
    public void setCloudTokenTime(long cloudTokenTime) {
        mCloudTokenTime = cloudTokenTime;
    }

    @Override
    public String getCloudQToken() {
        return mCloudQToken;
    }

    @Override
    public void setCloudQToken(String cloudQToken) {
        mCloudQToken = cloudQToken;
    }

    @Override
    public String getCloudToken() {
        return mCloudToken;
    }

    @Override
    public void setCloudToken(String mCloudToken) {
        this.mCloudToken = mCloudToken;
    }

    @Override
    public long getCloudExpire() {
        return mCloudExpire;
    }

    @Override
    public void setCloudExpire(long cloudExpire) {
        this.mCloudExpire = cloudExpire;
    }


    @Override
    public String getCloudUniqKey() {
        return mCloudUniqKey;
    }

    @Override
    public void setCloudUniqKey(String cloudUniqKey) {
        this.mCloudUniqKey = cloudUniqKey;
    }
}
