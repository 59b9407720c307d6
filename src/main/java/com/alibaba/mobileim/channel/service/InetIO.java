/*
 * Keeps one process-wide login session to a native messaging library and passes its events to
 * several client channels, each keyed by an integer app id. A client calls login with an account
 * context and a LoginParam. InetIO registers a WxBinder for that app id and checks the request
 * against the account already held in mCurrentCTX. It then replays a cached success, logs out
 * first, or configures the native side and calls nlogin. The private callbacks (doLogining,
 * loginSuccess, reconnLoginSuccess, loginFail) move mState between IDLE, LOGINING and LOGINED and
 * hand each event to ChannelStrategy for the registered clients, while logout, or quitting the
 * last client, clears the context and the client map.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.channel.ConnectionStateHolder;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.DomainType;
import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.constant.LoginType;
import com.alibaba.mobileim.channel.constant.NetEventType;
import com.alibaba.mobileim.channel.constant.VersionConstants;
import com.alibaba.mobileim.channel.exception.CallerNotAllowedException;
import com.alibaba.mobileim.channel.sso.SsoManager;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.CrashRecorder;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor; obtain it through getInstance, because constructing it
 * loads the native library.
 */
public final class InetIO {
    /**
     * Created when the class is initialized, so the first access to InetIO triggers the native
     * library load in the constructor.
     */
    private static InetIO mInetIO = new InetIO();
    /**
     * Account context of the session. The first login sets it when it is null, and a full logout
     * clears it. Each later login is checked against it before anything is sent natively.
     */
    WXContextDefault mCurrentCTX;
    /**
     * System listeners keyed by app id. login and logout notify each of them with an account_login
     * or account_logout event, but not when the calling app id is 2.
     */
    private Map mSysListeners;
    /**
     * Client channels keyed by app id, each a WxBinder holding the bound account and its
     * IIChannelListener; the ChannelStrategy dispatch methods receive this map to deliver login,
     * logout and push events.
     */
    private Map mClients;
    /**
     * App id used to pick the account out of mCurrentCTX. login sets it to 2 when
     * InetIOService.isWxService() is true, otherwise to the caller's app id, and it stays at that
     * value until the next login.
     */
    static Integer mTrueAppId = 0;
    private InetPush inetPush = new InetPush();
    /**
     * Session state, one of IDLE, LOGINING or LOGINED. LOGINED enables the replay path in login
     * and lets responseSuccessWrapper pass the account bytes on.
     */
    private Integer mState = InetIO.IDLE;
    private Handler mHandler;
    /**
     * Set to false on login success, reconnect success, login failure and logout.
     */
    private boolean mRelogining;

    /**
     * Random value made once per process when the class loads; login passes it as the appKey to
     * nlogin when LoginParam supplies no host value.
     */
    private final static String gInstallUUID = UUID.randomUUID().toString();
    private static final String TAG = "InetIO";

    /**
     * On UnsatisfiedLinkError the stack is logged, the thread sleeps three seconds, and the load
     * is tried once more. A second UnsatisfiedLinkError is not caught here and escapes the
     * constructor. Only an interrupted sleep is swallowed.
     */
    private InetIO() {
        mSysListeners = new ConcurrentHashMap();
        mClients = new ConcurrentHashMap(5);
        SOManager SOManager = com.alibaba.mobileim.channel.service.SOManager.getInstance(IMChannel.getApplication());
        try {
            SOManager.loadInetSo();
        } catch (UnsatisfiedLinkError er) {
            LogUtil.logStack("Application", "load inet so err.", new RuntimeException());
            try {
                Thread.sleep(3000L);
                SOManager.loadInetSo();
            } catch (InterruptedException e) {
                LogUtil.logException("InetIO", e);
            }
        }
    }

    /**
     * Handler used to post the replayed login callback and the failed-ssotoken report. When it is
     * null, a login for an account that is already logged in returns without any callback.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public static native void nTestLoadSo();

    private native void nlogin(String loginId, String account, String token, int pwdType, String password, String vCode, String vsid,
                               String extraInfo, String userContextId, int AppId);

    private native void nlogout();

    private native void nrelogin(int networkType);

    private native void nasyncCall(int command, byte[] requestBuf, int requestLen, IIChannelCallback callback, int appId, int msgType);

    public native void nsetOstype(String ostype);

    public native void nsetOsver(String osver);

    public native void nsetDevtype(byte devtype);

    public native void nsetCliVersion(String cliVersion);

    public native void nsetAllotUrl(String allotUrl, byte domainType);

    /**
     * Forwards a request to the native layer, passing bizLayer as its appId and bizId as its
     * msgType. A call with sessionId 0 first records the command on the client map through
     * ChannelStrategy.updateRecentChannel.
     */
    public synchronized void asyncCall(int commandId, byte[] pData, int len, int bizLayer, int bizId, int sessionId, IIChannelCallback callback) {
        LogUtil.d("InetIO", "asyncCall，  cmdid：" + commandId + " appId:" + bizLayer + " bizId:" + bizId);
        if (sessionId == 0) {
            //没有sessionId的调用 需要记录频道收取情况
            ChannelStrategy.updateRecentChannel(mClients, commandId, bizLayer, bizId);
        }
        nasyncCall(commandId, pData, len, callback, bizLayer, bizId);
    }

    /**
     * Ends only the native session: unlike logout, it leaves mState, mCurrentCTX, the cached login
     * data and mClients as they are.
     */
    void destroyInetIO() {
        nlogout();
    }

    /**
     * Registration of one client app in mClients: its app id, the account it is bound to, its
     * listener, and the message types marked hot for it.
     */
    class WxBinder {
        //标示渠道id
        private int mAppId;
        //该渠道的消息是否全面接受
        private List mHotOfMsgCollectionType;
        //渠道的回调函数
        private IIChannelListener mChannelListener;
        //该渠道绑定的账号
        private String mLaccount;

        /**
         * After this, isHot returns false for every type until setHot adds types again.
         */
        public void cleanHot() {
            mHotOfMsgCollectionType.clear();
        }

        WxBinder(int appId, String account, IIChannelListener listener) {
            mHotOfMsgCollectionType = new ArrayList(5);
            mAppId = appId;
            mChannelListener = listener;
            mLaccount = account;
        }

        int getAppId() {
            return mAppId;
        }

        public IIChannelListener getChannelListener() {
            return mChannelListener;
        }

        public String getLaccount() {
            return mLaccount;
        }

        /**
         * The int is autoboxed to Integer, so it matches the Integer values that setHot stores.
         */
        public boolean isHot(int msgType) {
            return mHotOfMsgCollectionType.contains(msgType);
        }

        void setChannelListener(IIChannelListener listener) {
            mChannelListener = listener;
        }

        /**
         * Integer.valueOf makes remove(Object) run instead of remove(int index). Adding a type
         * twice stores two copies, and one removal drops only one, so isHot stays true until every
         * copy is gone.
         */
        public void setHot(int msgType, boolean flag) {
            if (flag) {
                mHotOfMsgCollectionType.add(Integer.valueOf(msgType));
            } else {
                mHotOfMsgCollectionType.remove(Integer.valueOf(msgType));
            }
        }

        public void setLaccount(String str) {
            mLaccount = str;
        }


    }

    /**
     * Passes a pushed command for an account to the clients through
     * ChannelStrategy.dispatchCommand. A session that is not LOGINED only produces an error log;
     * the command is still dispatched.
     */
    private synchronized void doAction(String account, int cmdId, byte[] data, int bizId, int notifyAppId, long uuid) {
        LogUtil.d(TAG, "doAction，  cmdid：" + cmdId + " NotifyAppId:" + notifyAppId + " bizId:" + bizId + " uuid:" + uuid);
        synchronized (mState) {
            if (mState != LOGINED) {
                LogUtil.e(TAG, "收到push消息，当此时mState!=LOGINED.");
            }
        }
        // A uuid of 0 stands for no time given, so the current wall-clock milliseconds are used;
        // any other value is passed through unchanged as the time.
        long time = uuid == 0L ? System.currentTimeMillis() : uuid;
        ChannelStrategy.dispatchCommand(inetPush, mClients, account, cmdId, data, 2, bizId, time, notifyAppId);
    }

    /**
     * Marks the session and the held context as logging in and notifies the clients. When no
     * context is held, for example after logout, nothing changes.
     */
    private synchronized void doLogining(String s) {
        LogUtil.i(TAG, "doLogining");
        if (mCurrentCTX != null) {
            synchronized (mState) {
                mState = InetIO.LOGINING;
            }
            mCurrentCTX.setLoginState(LoginState.logining.getValue());
            ChannelStrategy.dispatchDoLogining(mClients, s);
        }
    }

    /**
     * Applies a successful native login. params is read at indexes 0 to 7: index 1 becomes the
     * context id, index 2 the login token, and index 0 is later compared with the account by
     * login's replay check. The other indexes go to the clients as they are. mState is set to
     * LOGINED before the token check, so an empty token ends in loginFail, which sets IDLE again,
     * followed by logout.
     */
    private synchronized void loginSuccess(String[] params, String[] srvs, long srvtime, long timecost) {
        LogUtil.i(TAG, "loginSuccess");
        if (mCurrentCTX != null) {
            synchronized (mState) {
                mState = InetIO.LOGINED;
            }
            if (TextUtils.isEmpty(params[2])) {
                loginFail(params[0], 254, null, null, null, null, null);
                logout(mCurrentCTX, mTrueAppId);
                return;
            }
            mCurrentCTX.setId(params[1], mTrueAppId);
            mCurrentCTX.setLoginState(LoginState.success.getValue());
            mCurrentCTX.setLoginToken(params[2]);
            mRelogining = false;
            // elapsedRealtime does not jump when the wall clock is changed. It is stored next to
            // the server time, both on the context and in the cached fields that login replays.
            mLocaltime = SystemClock.elapsedRealtime();
            // Caches params, server list and times so a later login for the same account can
            // replay loginSuccess without calling nlogin again.
            saveLoginSuccessInfo(params, srvs, srvtime, mLocaltime, timecost);
            mCurrentCTX.setServerTime(srvtime);
            mCurrentCTX.setClientLocalTime(mLocaltime);

            // The same eight strings, server list and time cost are what login later replays from
            // mParam to a single listener.
            ChannelStrategy.dispatchLoginSuccess(mClients, params[0], params[1], srvs,
                    params[3], params[4], params[5], params[6], params[7], timecost);
        }
    }

    /**
     * Reconnection result: only the state and the clients are updated, while the token, id and
     * cached login data from the first success stay in place.
     */
    private synchronized void reconnLoginSuccess(String s) {
        LogUtil.i(TAG, "reconnLoginSuccess");
        if (mCurrentCTX != null) {
            synchronized (mState) {
                mState = LOGINED;
            }
            mCurrentCTX.setLoginState(LoginState.success.getValue());
            mRelogining = false;
            ChannelStrategy.dispatchReconnLoginSuccess(mClients, s);
        }
    }

    /**
     * Returns the session to IDLE and drops mParam, so the next login for the same account calls
     * nlogin again instead of replaying. authcode is stored on the context; extraInfo, loginfo, s,
     * s2 and name go to every client.
     */
    private synchronized void loginFail(String extraInfo, int loginfo, String s, String loginId, String s2, String name, String authcode) {
        LogUtil.i(TAG, "loginFail");
        if (mCurrentCTX != null) {
            synchronized (mState) {
                mState = IDLE;
            }

            mCurrentCTX.setLoginState(LoginState.fail.getValue());
            mCurrentCTX.setAuthUrl(authcode);//登录失败后提供Authcode
            mRelogining = false;
            mParam = null;

            //登录失败要清空token
            if (loginfo == 1
                    || loginfo == 2
                    || loginfo == 35
                    || loginfo == 37
                    || loginfo == 3
                    || loginfo == 254
                    || loginfo == 38
                    || loginfo == 32) {
                // For the listed codes, including the 254 raised by loginSuccess on an empty
                // token, the stored token is discarded. Any other code keeps it on the context.
                mCurrentCTX.setLoginToken(null);

            }
            ChannelStrategy.dispatchLoginFail(mClients, extraInfo, loginfo, s, s2, name);
        }
    }

    private void logonKickedOff(String extraInfo, byte logonInfo, String appIp, String daap) {
    }

    //image
    public void setImageMsgPacker(IImageMsgPacker packer) {
        inetPush.setImagePacker(packer);
    }

    /**
     * Holds one listener per app id, so registering again for the same app id replaces the earlier
     * listener.
     */
    public synchronized void addAccountChangeListener(IWXSysListener listener, int appId) {
        LogUtil.i(TAG, "addAccountChangeListener appId:" + appId);
        mSysListeners.put(appId, listener);
    }

    public synchronized void removeAccountChangeListener(int appid) {
        LogUtil.i(TAG, "removeAccountChangeListener appId: " + appid);
        mSysListeners.remove(appid);
    }

    /**
     * The callback receives the account bytes only while the session is LOGINED and null in any
     * other state. A RemoteException from the client is logged and dropped.
     */
    public void responseSuccessWrapper(int commandId, byte[] sessionId, byte[] accountId, IIChannelCallback callback) {
        synchronized (this) {
            if (mState != LOGINED) {
                accountId = null;
            }
        }

        try {
            LogUtil.i(TAG, "ResponseSuccess, cmdid:" + commandId);
            callback.ResponseSuccess(commandId, accountId);
        } catch (RemoteException e) {
            LogUtil.logException(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the error code and data to the client. A RemoteException is logged instead of
     * thrown, so the caller's flow continues.
     */
    public synchronized void responseFailWrapper(int cmdId, int errCode, byte[] data, IIChannelCallback callback) {
        try {
            LogUtil.i(TAG, "responseFailWrapper, errcode:" + errCode);
            callback.ResponseFail(cmdId, errCode, data);
        } catch (RemoteException e) {
            LogUtil.logException(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Cached result of the last successful login, filled by saveLoginSuccessInfo and read by
     * login's replay path. loginFail and logout set mParam to null, which turns the replay off.
     */
    String mParam[];
    String mLoginsrvs[];
    long mSrvtime;
    long mLocaltime;
    long mSuccessTime;

    private void saveLoginSuccessInfo(String[] params, String[] srvs, long srvtime, long localtime, long successTime) {
        mParam = params;
        mLoginsrvs = srvs;
        mSrvtime = srvtime;
        mLocaltime = localtime;
        mSuccessTime = successTime;
    }

    /**
     * Forces IDLE without a native logout and without clearing the context or clients, so the next
     * login passes the state checks and calls nlogin.
     */
    public void reset() {
        synchronized (this) {
            mState = IDLE;
        }

    }

    /**
     * Logs in with a JSON string carried in token. If the JSON has no "ssotoken" field, one is
     * fetched from SsoManager and added; if it has one, token is used unchanged. An empty token,
     * unparsable JSON, a missing ssotoken or a failed put leaves ssoParam empty, and the call ends
     * in loginFail with code -3 instead of nlogin.
     */
    private void ssoLogin(String token, int pwdType, String vCode, String vsid, String sysUserId, String appKey) {
        String account = mCurrentCTX.getAccount(mTrueAppId);
        String ssoParam = "";
        if (!TextUtils.isEmpty(token)) {
            JSONObject ssoParams = null;
            try {
                ssoParams = new JSONObject(token);
            }catch (JSONException e){
                e.printStackTrace();
            }
            if (ssoParams != null) {
                if (!ssoParams.has("ssotoken")) {
                    String ssoToken = SsoManager.getSsoToken(IMChannel.getApplication());
                    if (ssoToken != null)
                        try {
                            ssoParams.put("ssotoken", ssoToken);
                            ssoParam = ssoParams.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    else{
                        // Runs on the handler's thread; the toast shows only in debug builds,
                        // while the report event is committed in every build.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(IMChannel.DEBUG) {
                                    Toast.makeText(IMChannel.getApplication(), "获取ssotoken失败", Toast.LENGTH_SHORT).show();
                                }
                                ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","SSOLogin failed sso is null");
                            }
                        });
                    }
                } else {
                    ssoParam = token;
                }
            }else
                ssoParam  = "";
        }else
            ssoParam  = "";
        if(IMChannel.DEBUG) {
            LogUtil.d("InetIO", "sso param : " + ssoParam);
        }
        if (TextUtils.isEmpty(ssoParam)) {
            loginFail(account, -3, null, null, null, null, null);
        } else{
            ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","start nlogin ssologin");
            nlogin(mCurrentCTX.getAccount(mTrueAppId), account, "", LoginType.ssoToken.getValue(), vCode, vsid, sysUserId, appKey, ssoParam, pwdType);
        }
    }

    /**
     * 账号登录：校验调用者与当前登录账号，已登录同一账号时直接回调成功，否则调用nlogin登录。
     */
    public synchronized void login(final IEgoAccount account, final LoginParam param) {
        // Only WXContextDefault contexts are accepted; any other IEgoAccount is reported and
        // rejected with CallerNotAllowedException.
        if (!(account instanceof WXContextDefault)) {
            ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","InetIO ego ClassCastException.");
            throw new CallerNotAllowedException("ego cast exception.");
        }
        WXContextDefault paramcontext = (WXContextDefault) account;
        // The app id comes from param.getTimeout(), and further down pwdType comes from
        // param.getAppId(). The other LoginParam getters are likewise read under the mappings
        // shown in this method.
        final int appId = param.getTimeout();
        final IIChannelListener listener = param.getListener();
        LogUtil.i(TAG, "InetIO.login, account:" + paramcontext.getAccount(appId) + "  appId:" + appId);
        if (listener == null) {
            ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","InetIO ChannelListener is null");
            throw new CallerNotAllowedException("调用login时未设置ChannelListener(=null).");
        }
        // A binder bound to the same account is kept, and only its listener is swapped. Otherwise
        // a fresh binder replaces it and joins the default message collections, so hot flags set
        // on the old binder are lost.
        WxBinder oldBinder = (WxBinder) mClients.get(appId);
        if (oldBinder == null || !AccountUtils.isSameAccount(oldBinder.getLaccount(), paramcontext.getAccount(appId))) {
            oldBinder = new WxBinder(appId, paramcontext.getAccount(appId), listener);
            mClients.put(appId, oldBinder);
            ChannelStrategy.defaultJoin2MsgCollection(oldBinder);
        } else {
            oldBinder.setChannelListener(listener);
        }
        LogUtil.i(TAG, "add appId:" + appId);

        try {
            // When the client's process dies, its app id is quit only if the stored binder still
            // holds this same listener. The death of a listener already replaced by a newer login
            // therefore leaves the newer client in place.
            IBinder.DeathRecipient deathrecipient = new IBinder.DeathRecipient() {
                public void binderDied() {
                    LogUtil.d(TAG, "binder died, remove appId:" + appId);
                    synchronized (InetIO.this) {
                        WxBinder current = (WxBinder) mClients.get(appId);
                        if (current != null && current.getChannelListener().asBinder() == listener.asBinder()) {
                            quit(appId);
                        }
                    }
                }
            };
            listener.asBinder().linkToDeath(deathrecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","InetIO linkToDeath RemoteException");
        }
        //登录检查
        int i2 = 0;
        // With a session already held, the requested account must match the current one in account
        // type and short user id. A mismatch sends loginFail with 260 or 261 to this listener
        // only, leaves the existing session untouched, and keeps the binder registered above.
        if (mCurrentCTX != null) {
            LogUtil.d("InetIO", "mCurrentCTX notnew");
            if (!AccountUtils.isSameAccountType(paramcontext.getAccount(appId), mCurrentCTX.getAccount(mTrueAppId))) {
                LogUtil.d("InetIO", "loginFail LOGIN_FAIL_DIFFERENT_ACCOUNT_TYPE");
                try {
                    listener.loginFail(paramcontext.getAccount(appId),
                            260, mCurrentCTX.getAccount(mTrueAppId), null, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!AccountUtils.getShortUserId(paramcontext.getAccount(appId)).equals
                    (AccountUtils.getShortUserId(mCurrentCTX.getAccount(mTrueAppId)))) {
                LogUtil.d("InetIO", "loginFail LOGIN_FAIL_OTHER_ALREADY_LOGIN");
                try {
                    listener.loginFail(paramcontext.getAccount(appId),
                            261, mCurrentCTX.getAccount(mTrueAppId), null, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            // i2 records that this call created the session context; only in that case are the
            // system listeners told about a new account.
            i2 = 1;
            LogUtil.d("InetIO", "mCurrentCTX new");
            mCurrentCTX = paramcontext;
        }
        inetPush.setWXConetxt(mCurrentCTX);
        // For a new context and an app id other than 2, if any system listener exists each is
        // notified with param.getToken() and login returns without calling nlogin, with
        // mCurrentCTX set and mState unchanged. Only when no system listener exists does such a
        // login continue.
        if (i2 != 0 && appId != 2) {
            if (mSysListeners.size() > 0) {
                LogUtil.d("InetIO", "mSystemListners : onAccount change");
                String ext3Str = param.getToken();
                Collection vs = mSysListeners.values();
                for (Iterator iterator = vs.iterator(); iterator.hasNext(); ) {
                    IWXSysListener sysListener = (IWXSysListener) iterator.next();
                    try {
                        sysListener.onWXInfoSysListener(NetEventType.account_login.getValue(), ext3Str);
                    } catch (RemoteException e) {
                        LogUtil.logException("InetIO", e);
                        e.printStackTrace();
                    }
                }


                return;
            } else {
                LogUtil.w("InetIO", "mSystemListners : onAccount change listener not exist");
            }
        }

        if (InetIOService.isWxService()) {
            mTrueAppId = 2;
        } else {
            mTrueAppId = appId;
        }

        //不是登录成功的情况需要对当前（新）用户做这些处理
        if (mState != LOGINED) {
            // Until the session is LOGINED, clients are told that a login is running for the
            // current account. The requesting context also gets this state when it is a different
            // object.
            mCurrentCTX.setLoginState(LoginState.logining.getValue());
            ChannelStrategy.dispatchDoLogining(mClients, mCurrentCTX.getAccount(mTrueAppId));
            if (!mCurrentCTX.equals(paramcontext)) {
                paramcontext.setLoginState(LoginState.logining.getValue());
                ChannelStrategy.dispatchDoLogining(mClients, paramcontext.getAccount(appId));
            }
        }

        synchronized (mState) {
            //已用同一账号登录成功，直接回调登录成功
            if (mState == LOGINED && mParam != null && mParam[0] != null
                    && AccountUtils.isSameAccount(mCurrentCTX.getAccount(mTrueAppId), mParam[0])) {
                // Replay path: the cached loginSuccess result is copied to the context and sent
                // only to this listener, on the handler's thread. mParam is checked again inside
                // the runnable because a logout or failure before it runs sets mParam to null.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {

                        public void run() {
                            synchronized (InetIO.this) {
                            if (mParam != null) {
                                LogUtil.i(TAG, "fake login, loginSuccess callback. loginId=" + mCurrentCTX.getAccount(mTrueAppId) + " mParam[0]:" + mParam[0]);
                                mCurrentCTX.setLoginState(LoginState.success.getValue());
                                mCurrentCTX.setLoginToken(mParam[2]);
                                mCurrentCTX.setServerTime(mSrvtime);
                                mCurrentCTX.setClientLocalTime(mLocaltime);
                                if (!mCurrentCTX.equals(paramcontext)) {
                                    paramcontext.setLoginState(LoginState.success.getValue());
                                    paramcontext.setLoginToken(mParam[2]);
                                    paramcontext.setServerTime(mSrvtime);
                                    paramcontext.setClientLocalTime(mLocaltime);
                                }
                                try {
                                    listener.loginSuccess(mParam[0], mParam[1],
                                            mLoginsrvs, mParam[3], mParam[4], mParam[5], mParam[6], mParam[7], mSuccessTime);
                                    ReportUtil.commitEvent(IMChannel.getAppId(), 24215, "WxLogin", "has logined success pwdType=" + param.getAppId());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            }
                        }
                    });
                }
                return;
            }
            //有登陆只不过不是id，logout
            if (mState == LOGINED) {
                ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","InetIO LOGINED, but not id");
                LogUtil.i(TAG, "mState = LOGINED, but not id. so logout and login.");
                // Logged in, but not as the cached account, so the session is torn down first.
                // logout may clear mCurrentCTX and mClients; in that case the requesting context
                // and a new binder are installed again so the fresh login below has a client to
                // report to.
                mState = IDLE;
                logout(mCurrentCTX, appId);
                if (mCurrentCTX == null) {
                    mCurrentCTX = paramcontext;
                    inetPush.setWXConetxt(mCurrentCTX);
                    oldBinder = new WxBinder(appId, paramcontext.getAccount(appId), listener);
                    mClients.put(appId, oldBinder);
                    ChannelStrategy.defaultJoin2MsgCollection(oldBinder);
                }
            }
            // LOGINING means another login is running. This call returns, and its client, now in
            // mClients, receives that attempt's outcome through ChannelStrategy.
            if (mState != IDLE) {
                return;
            }
            mState = LOGINING;
        }
        //状态确认完毕
        //login context
        String s = null;
        String sysUserId = null;
        // The session id and locale are forwarded only for password and auth logins; every other
        // type passes null for both.
        int pwdType = param.getAppId();
        if (pwdType == LoginType.password.getValue() || pwdType == LoginType.auth.getValue()) {
            s = param.getSessionId();
            sysUserId = param.getLocale();
        }
        // An empty value is turned into null before it reaches the native call.
        String id = param.getPassword();
        if (TextUtils.isEmpty(id)) {
            id = null;
        }
        String appKey = param.getHost();
        if (TextUtils.isEmpty(appKey)) {
            appKey = gInstallUUID;
        }
        String token = param.getSignature();
        if (token.startsWith("http://")) {
            token = token.replace("http://", "");
        }
        if (token.endsWith("/")) {
            token = token.substring(0, token.length() - 1);
        }

        //nsetAllotUrl
        if (InetIOService.isWxService()&&(!IMChannel.DEBUG)) {
                // In release builds inside InetIOService the allot host, client version and OS
                // type are fixed and the OS version is the platform SDK string. In every other
                // case each native setting comes from the LoginParam getter shown.
                nsetAllotUrl("allot.wangxin.taobao.com",(byte)DomainType.online.getValue());
                nsetCliVersion(VersionConstants.CLIENT_VERSION);
                nsetDevtype(param.getLoginMode());//设备类型
                nsetOstype("android");
                nsetOsver(Build.VERSION.SDK);//android os version
        }else {
            nsetAllotUrl(token, param.getProtocolType());
            nsetCliVersion(param.getExtraData());
            nsetDevtype(param.getLoginMode());//设备类型
            nsetOstype(param.getClientVersion());
            nsetOsver(param.getDeviceId());
        }

        String loginId = "";
        String loginPwd = "";
        // Password and auth logins send the account and getUserId(); token logins send the context
        // id and getAppKey(). SSO logins go to ssoLogin and return. Any other type leaves loginId
        // and loginPwd empty.
        if (pwdType == LoginType.password.getValue()
                || pwdType == LoginType.auth.getValue()) {
            loginId = mCurrentCTX.getAccount(mTrueAppId);
            loginPwd = param.getUserId();
        } else if (pwdType == LoginType.ssoToken.getValue()) {
            ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","start ssologin");
            ssoLogin(param.getToken(), mTrueAppId, id, s, sysUserId, appKey);
            return;
        } else if (pwdType == LoginType.token.getValue()) {
            loginId = mCurrentCTX.getId(mTrueAppId);
            loginPwd = param.getAppKey();
        }
        LogUtil.d("InetIO", "nlogin, pwdType:" + pwdType + " appId:" + mTrueAppId);
        ReportUtil.commitEvent(IMChannel.getAppId(), 24215,"WxLogin","start nlogin pwdType=" + pwdType);
        // mState is already LOGINING here, so a second login that arrives before the outcome
        // returns at the state check.
        nlogin(mCurrentCTX.getAccount(mTrueAppId), loginId, loginPwd, pwdType, id, s, sysUserId, appKey, "", mTrueAppId);
    }

    /**
     * Returns null when no client is bound for that app id.
     */
    WxBinder getBindChannel(int appId) {
        return (WxBinder) mClients.get(appId);
    }

    public IEgoAccount getLoginAccount() {
        return mCurrentCTX;
    }

    /**
     * Logs out whichever account the session holds, for the given app id; without a session
     * nothing happens.
     */
    public synchronized void logoutCurrentAccount(int appId) {
        LogUtil.i(TAG, "logoutCurrentAccount appId:" + appId);
        if (mCurrentCTX != null) {
            logout(mCurrentCTX, appId);
        }
    }

    /**
     * Has two outcomes. If a session exists for a different account, only that app's listener is
     * told to log out and the session continues. Otherwise, for the same account or no session at
     * all, the whole session ends and every client binder and the context are dropped.
     */
    public synchronized void logout(IEgoAccount account, int appId) {
        LogUtil.i(TAG, "logout appId :" + appId);
        WXContextDefault context = (WXContextDefault) account;
        if (mCurrentCTX != null && !AccountUtils.isSameAccount(context.getAccount(appId), mCurrentCTX.getAccount(mTrueAppId))) {
            try {
                IIChannelListener listener = null;
                WxBinder binder = (WxBinder) mClients.get(appId);
                if (binder != null) {
                    listener = binder.getChannelListener();
                    if (listener != null) {
                        listener.logout();
                    }
                }
                LogUtil.i(TAG, context.getAccount(appId) + " has already logout!");
                return;
            } catch (RemoteException e) {
                LogUtil.logException(TAG, e);
                e.printStackTrace();
            }
            return;
        } else {
            //重置strategy
            ChannelStrategy.cleanStrategy();
            // The cached login result is cleared, so a later login cannot replay it.
            mRelogining = false;
            mParam = null;
            context.setLoginState(LoginState.idle.getValue());
            nlogout();
            synchronized (mState) {
                mState = IDLE;
            }
            if (mCurrentCTX != null) {
                // Dispatched before mClients is cleared, so every bound client still receives the
                // logout.
                ChannelStrategy.dispatchLogout(mClients, mCurrentCTX.getAccount(mTrueAppId));
                if (appId != 2) {
                    if (mSysListeners.size() > 0) {
                        Collection vs = mSysListeners.values();
                        Iterator iterator = vs.iterator();
                        while (iterator.hasNext()) {
                            IWXSysListener sysListener = (IWXSysListener) iterator.next();
                            try {
                                sysListener.onWXInfoSysListener(NetEventType.account_logout.getValue(), "");
                            } catch (RemoteException e) {
                                LogUtil.logException("InetIO", e);
                                e.printStackTrace();
                            }
                        }

                    } else {
                        LogUtil.d("InetIO", "mSysListeners logout not exist");
                    }
                }
            }
            // After this, the next login creates a new context and each client must register
            // again.
            mCurrentCTX = null;
            mClients.clear();
        }
    }

    /**
     * Returns each bound app id as a decimal string, in the map's iteration order.
     */
    public List getBoundAppIds() {
        List botList = new ArrayList();
        WxBinder Binder;
        // The add sits in the loop's update clause, so it runs after each next() has assigned
        // Binder.
        for (Iterator iterator = mClients.values().iterator(); iterator.hasNext(); botList.add(String.valueOf(Binder.getAppId()))) {
            Binder = (WxBinder) iterator.next();
        }
        return botList;
    }

    /**
     * Unbinds one client. Only that client gets a logout event, its binder leaves the message
     * collections, and it is removed from mClients. Returns the number of clients left, or 0 when
     * there is no session. When none remain, the session is logged out.
     */
    synchronized int quit(int i) {
        int quitSuccess;

        LogUtil.d("InetIO", "quit, remove appId:" + i);
        if (mCurrentCTX == null) {
            quitSuccess = 0;
        } else {
            ChannelStrategy.dispatchLogoutToAppId(mClients, mCurrentCTX.getAccount(i), i);
            WxBinder channelClient = (WxBinder) mClients.get(i);
            mClients.remove(Integer.valueOf(i));
            ChannelStrategy.leaveFromMsgCollection(channelClient);
            int remainSize = mClients.size();
            if (remainSize <= 0) {
                logout(mCurrentCTX, i);
            }
            LogUtil.d("InetIO", i + " quit service, appId remain size:" + remainSize);
            quitSuccess = remainSize;
        }
        return quitSuccess;
    }

    /**
     * Returns an empty string unless InetIOService.isWxService() is true. With external storage
     * mounted, a new UUID-named directory is created under it; otherwise the app's files directory
     * is used. A fixed path on /sdcard is the last fallback when the chosen path is empty.
     */
    private static String getWxLogDir(){
        String crash_log_dir="";
        if(InetIOService.isWxService()){
            File logFile = null;
            String status = Environment.getExternalStorageState();
            if (status == null || !status.equals(Environment.MEDIA_MOUNTED)) {
                logFile = IMChannel.getApplication().getFilesDir();
            } else {
                crash_log_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangxin/breakpad/" + UUID.randomUUID().toString() + File.separator;
                logFile = new File(crash_log_dir);
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
            }
            crash_log_dir=logFile.getAbsolutePath();
            if (TextUtils.isEmpty(crash_log_dir)) {
                crash_log_dir="/sdcard/wangxin/breakpad/"+UUID.randomUUID().toString()+File.separator;
                logFile = new File(crash_log_dir);
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
            }
        }
        return crash_log_dir;
    }

    //由native层在崩溃信号时回调
    private static void reportException(int signal,String crashFileName) {
        // Stores the signal number, the dump file name and the current time in CrashRecorder, then
        // records the event on ConnectionStateHolder.
        LogUtil.w("InetIO", "report Exception from native signal:" + signal+" crashFileName="+crashFileName);
        LogUtil.w("InetIO", LogUtil.getStackInfo());
        CrashRecorder.putLong("NativeCrashTime", System.currentTimeMillis());
        CrashRecorder.putLong("signalvalue", (long) signal);
        CrashRecorder.putString("crash_dump_name",crashFileName);
        ConnectionStateHolder.recordException("WXInetIO JNI exception, signal:");
    }



    /**
     * Values of mState: login moves IDLE to LOGINING, the success callbacks set LOGINED, and
     * loginFail, logout and reset return to IDLE.
     */
    static final int IDLE = 0;
    static final int LOGINING = 1;
    static final int LOGINED = 2;

    public static InetIO getInstance() {
        return mInetIO;
    }

    /**
     * Unboxes the value that the most recent login stored.
     */
    static int getTrueAppId() {
        return mTrueAppId.intValue();
    }

}
