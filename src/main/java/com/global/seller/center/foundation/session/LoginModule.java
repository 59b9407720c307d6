/*
 * Holds the signed-in seller session as a process-wide singleton: the saved login emails, the
 * current Account and a separate token. Building the instance restores state from preferences and
 * from the security data store through loadSavedLogin and loadAccount. After that, the getters
 * read fields of the loaded Account and return null while none is loaded. Parcelling writes and
 * reads the same four fields in one order, and unparcelling overwrites the singleton instead of
 * creating a new object.
 */
package com.global.seller.center.foundation.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.global.seller.center.foundation.session.domain.Account;

import app.runtime.global.AppGlobals;
import utils.FloorRenderer;
import common.AppEnvironment;
import common.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public class LoginModule implements Parcelable{

    /**
     * Static and volatile so every thread sees one flag; while it is true, loadSavedLogin returns
     * without reading anything.
     */
    public static volatile boolean loaded = false;

    /**
     * Weak references keep entries from holding their targets alive, and the concurrent queue
     * allows adds and removals from several threads.
     */
    public ConcurrentLinkedQueue<WeakReference<Object>> listeners = new ConcurrentLinkedQueue<>();
    public String[] emails;
    public String email;
    public Account loginItem;
    public String loginToken;



    /** The signed-in account's seller id, or null while no account is loaded. */
    public String getRealSellerId() {
        return loginItem == null ? null : loginItem.realSellerId;
    }

    public String getShowNick() {
        return loginItem == null ? null : loginItem.showNick;
    }

    public static LoginModule getInstance(){
        return InstanceHolder.instance;
    }

    public static class InstanceHolder{
        /**
         * The JVM initializes this holder class once, on the first getInstance call, so that call
         * builds and loads the instance lazily.
         */
        public static LoginModule instance = new LoginModule();
    }

    public LoginModule(){
        // Restores the saved session during construction, so the first getInstance call pays for
        // the preference read and the store lookup.
        loadSavedLogin();
    }

    public void loadSavedLogin(){
        if(loaded){
            return;
        }
        long time = System.currentTimeMillis();

        // The stored value lists the saved emails separated by ';'. For a stored value "a;b",
        // emails becomes ["a","b"] and "a" is the account loaded below.
        String emails = PrefsStore.getInstance().getString("login_key","allemails");
        Log.e("LoginModule","job- read email from sp: "+emails);

        if(!TextUtils.isEmpty(emails)) {
            this.emails = emails.split(";");
            this.email = this.emails[0];
            Log.e("LoginModule","job- read email from sp: "+this.email);
            // A null result leaves loginItem null, so every account getter returns null until an
            // account is set.
            loginItem = loadAccount(this.email);
            Log.e("LoginModule","job- read email from security: "+(loginItem != null));
            if(loginItem != null)
            Log.e("LoginModule","mLoginItem token= " + (TextUtils.isEmpty(loginItem.refreshToken) ? "empty" : "***"));
        }
        // A non-empty pending account value is passed back unchanged to setPendingAccount; an
        // empty one is left alone.
        String info = AppEnvironment.getPendingAccount();
        if(!TextUtils.isEmpty(info))
            AppEnvironment.setPendingAccount(info);
        Log.e("LoginModule","login end="+(System.currentTimeMillis()-time)+"  "+System.currentTimeMillis()/1000);
    }

    /**
     * Looks the account up in the dynamic data store, using the email as the key. The JSON string
     * entry is tried first and parsed into Account by field name. If that entry is missing, or
     * reading it throws SecException, the legacy byte-array entry is converted with
     * FloorRenderer.fromBytes, re-encoded as JSON and parsed the same way. A missing manager,
     * component or entry, or any other exception, gives null.
     */
    public static Account loadAccount(String email) {

        try{
            SecurityGuardManager securityGuardManager;
            securityGuardManager = SecurityGuardManager.getInstance(AppGlobals.getContext());
            if(securityGuardManager == null)
                return null;

            IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
            if(dynamicDataStoreComp == null)
                return null;


            // Stays null when getStringDDpEx throws, which moves control on to the legacy entry
            // instead of returning.
            String dataStr = null;
            try {
                dataStr = dynamicDataStoreComp.getStringDDpEx(email, 0);
            } catch (SecException e) {
                e.printStackTrace();
            }
            if(dataStr != null) {
                return JSON.parseObject(dataStr,Account.class);
            }
            //未读到数据，尝试兼容旧的缓存方式
            byte[] datas = dynamicDataStoreComp.getByteArray(email);
            if(datas != null) {
                String oldLogin = JSON.toJSONString(FloorRenderer.fromBytes(datas));
                return JSON.parseObject(oldLogin,Account.class);
            }else
                return null;
        }catch(Exception e1){
            e1.printStackTrace();
            return null;
        }

    }

    /**
     * Signs the current account out of this session: its account and token are dropped, while the
     * saved login emails stay for the next sign-in.
     */
    public String[] getLoginEmails() {
        // Returns the field's own array, so changes made by the caller show here; null when no
        // emails were saved.
        return emails;
    }

    public String getLoginEmail() {
        return email;
    }

    public String getUserId() {
        return loginItem == null ? null : loginItem.userId;
    }

    public String getShopName() {
        return loginItem == null ? null : loginItem.shopName;
    }

    public String getAvatarUrl() {
        return loginItem == null ? null : loginItem.avatarUrl;
    }

    public String getUserNick() {
        return loginItem == null ? null : loginItem.userName;
    }

    public String getAvatar() {
        // Same value as getAvatarUrl.
        return getAvatarUrl();
    }

    public String getSellerId() {
        return loginItem == null ? null : loginItem.sellerId;
    }

    public String getPhoneNum() {
        return loginItem == null ? null : loginItem.phone;
    }

    public String getSellerShortCode() {
        return loginItem == null ? null : loginItem.shorCode;
    }

    /** Keeps the avatar that a plug-in page sets (MainStubBinder), on the account while one is loaded. */
    public void setAvatarUrl(String avatarUrl) {
        // With no account loaded the value is dropped, not kept for later.
        if (loginItem != null) {
            loginItem.avatarUrl = avatarUrl;
        }
    }

    /** Keeps the session id that a captcha request hands out, on the account while one is loaded. */
    public void setSessionId(String sid) {
        if (loginItem != null) {
            loginItem.sid = sid;
        }
    }

    public String getSessionId() {
        return loginItem == null ? null : loginItem.sid;
    }

    public static boolean isEmail(String text) {
        // Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public String getToken() {
        // Held apart from loginItem; loadSavedLogin never sets it, and logout clears it along with
        // the account.
        return loginToken;
    }

    public void setToken(String token) {
        loginToken = token;
    }

    /** Records when the account's session and refresh token expire, as the login's answer gives them. */
    public static void updateTokenExpireTime(Account account, long sessionExpireTime, long tokenExpireTime) {
        // Writes straight into the passed account, which need not be loginItem; a null account
        // throws NullPointerException.
        account.sidExpireTime = sessionExpireTime;
        account.refreshTokenExpireTime = tokenExpireTime;
    }

    public void logout() {
        // Only the account and token are cleared; emails and email stay, so the saved address list
        // is still there afterwards.
        loginItem = null;
        loginToken = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginModule> CREATOR = new Parcelable.Creator<LoginModule>() {
        @Override
        public LoginModule createFromParcel(Parcel source) {
            // Returns the singleton with its fields replaced by the parcel's contents, so every
            // holder of getInstance sees the unparcelled session.
            LoginModule account = getInstance();
            account.readFromParcel(source);
            return account;
        }

        @Override
        public LoginModule[] newArray(int size) {
            return new LoginModule[size];
        }
    };

    public void readFromParcel(Parcel source){
        // Must read in the order writeToParcel writes: emails, email, loginItem, loginToken.
        this.emails = source.createStringArray();
        this.email = source.readString();
        // Account's class loader lets the nested Parcelable be resolved.
        this.loginItem = source.readParcelable(Account.class.getClassLoader());
        this.loginToken = source.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(emails);
        dest.writeString(email);
        dest.writeParcelable(loginItem,flags);
        dest.writeString(loginToken);
    }
}
