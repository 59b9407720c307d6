/*
 * Keeps one process-wide channel to a network IO service, almost all of it in static state.
 * prepare must run first: it stores the Application, picks an IM version string from the app id
 * and sets up config and HTTP, plus a timeout clock outside the main process. bindInetService then
 * binds to the in-app InetIOService (BIND_LOCAL) or to the service reached by the ACTION_WXSERVICE
 * intent (BIND_WANGXIN), or hands the choice to an AutoBindTask (BIND_AUTO). Binding one kind
 * unbinds the other, and sSelector records which kind last bound, so getIInetIO and isBoundSuccess
 * read the matching connection.
 */
package com.alibaba.mobileim.channel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.constant.DeviceType;
import com.alibaba.mobileim.channel.constant.DomainType;
import com.alibaba.mobileim.channel.constant.VersionConstants;
import com.alibaba.mobileim.channel.exception.CallerNotAllowedException;
import com.alibaba.mobileim.channel.listener.AccountChangeListener;
import com.alibaba.mobileim.channel.listener.CommuStateListener;
import com.alibaba.mobileim.channel.listener.ServiceConnectListener;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIOService;
import com.alibaba.mobileim.channel.service.SOManager;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ProcessUtils;
import com.alibaba.mobileim.channel.util.ReportUtil;
import com.alibaba.mobileim.channel.util.TaskExecutor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Entry point of the IM channel: binds to the network service and forwards
 * its state to the registered listeners.
 */

public final class IMChannel {
	public static final String TAG = IMChannel.class.getSimpleName();
	public static final String APITAG = TAG+".api";
	/**
	 * Listener registries shared by every caller; add and remove synchronize on the set itself,
	 * and a HashSet ignores a listener added twice.
	 */
	static Set sServiceListeners = new HashSet();
	static Set sCommuListeners = new HashSet();
	static Set sAccountListeners = new HashSet();
	/**
	 * Starts true, but prepare overwrites it with the package's debuggable flag, so the debug-only
	 * branches run until prepare has been called.
	 */
	public static Boolean DEBUG = true;
	static String sImVersion; //IM的版本号
	static int sAppId;
	
	public synchronized void bindInetService() {
		if(sApp == null){
			throw new IllegalStateException("must call prepare first");
		}
		bindInetService(BIND_AUTO);
	}

	/**
	 * The sApp check is repeated here because this overload is public and can be called directly.
	 */
	public synchronized void bindInetService(int selector) {
		LogUtil.debug(APITAG, "bindInetService:"+selector);
		if(sApp == null){
			throw new IllegalStateException("must call prepare first");
		}
		// Moving to BIND_WANGXIN from another selector first asks the currently bound service to
		// destroy its IO; any exception there is swallowed so the new bind still proceeds.
		if (sSelector != BIND_WANGXIN  && selector == BIND_WANGXIN) 
		{
			try{
				if(getIInetIO() != null){
					LogUtil.debug(TAG, "destroyInetIO, old selector:"+sSelector+" now selector:"+selector);
					getIInetIO().destryoInetIO();
				}
			}catch(Exception e){}
		}
		
		switch (selector) {
		case BIND_AUTO:
			autoBindInetService();
			break;
		case BIND_LOCAL:
			bindLocalService();
			break;
		case BIND_WANGXIN:
			bindWxService();
			break;

		// Any selector other than 0, 1 or 2 is rejected.
		default:
			throw new CallerNotAllowedException("selector不对.");
		}
	}

	public static final int BIND_AUTO = 0; /** 自动 */
	public static final int BIND_LOCAL = 1; /** 绑定到本地services */
	public static final int BIND_WANGXIN = 2; /** 绑定到旺信 services */

	/**
	 * Starts the service only once until stopWxInetService clears mServiceStarted; later calls are
	 * ignored even if they pass different data. Null data becomes a bare "inetsvr" scheme URI in
	 * initService.
	 */
	public void startInetServiceWithData(Uri data){
		if(sApp == null){
			throw new IllegalStateException("must call prepare first");
		}
		if (!mServiceStarted) {
			mServiceStarted = true;
			mWxServiceIntent = new Intent("com.alibaba.mobileim.ACTION_WXSERVICE");
			initService(mWxServiceIntent, data);
			sApp.startService(mWxServiceIntent);
			LogUtil.info(TAG, "startWxInetServiceWithData");
		}
		
	}

	public synchronized void startInetService() {
	}
	
	public synchronized void startWxService(){
		startInetServiceWithData(null);
	}
	
	/**
	 * Sends the quit broadcast before unregistering both connections from AccountManager and
	 * stopping the started service; bindings are left in place for unbindInetService to release.
	 */
	public synchronized void stopWxInetService() {
		LogUtil.debug(APITAG, "stopInetService");
		broadWxQuit();
		AccountManager.getInstance().unregister(sLocalConn, sAppId);
		AccountManager.getInstance().unregister(sWxConn, sAppId);

		if (mWxServiceIntent != null) {
			getApplication().stopService(mWxServiceIntent);
			mWxServiceIntent = null;
		}
		mServiceStarted = false;
	}
	
	/**
	 * An IllegalArgumentException from the platform's unbindService is logged rather than
	 * rethrown.
	 */
	public synchronized void unbindInetService(){
		LogUtil.debug(APITAG, "unbindInetService");
		try{
		unbindLocalService();
		unbindWxService();
		}catch(IllegalArgumentException ex){
			LogUtil.warn(TAG, "unbindInetService:IlleagalArgumentException");
		}
	}
	
	public static void addServiceConnectListener(ServiceConnectListener listener) {
		LogUtil.debug(APITAG, "addServiceConnectListener");
		synchronized (sServiceListeners) {
			sServiceListeners.add(listener);
		}
	}

	public static void removeServiceConnectListener(
			ServiceConnectListener listener) {
		LogUtil.debug(APITAG, "removeServiceConnectListener");
		synchronized (sServiceListeners) {
			sServiceListeners.remove(listener);
		}
	}

	public static void addCommuStateListener(CommuStateListener listener) {
		LogUtil.debug(APITAG, "addCommuStateListener");
		synchronized (sCommuListeners) {
			sCommuListeners.add(listener);
		}
	}

	public static void addAccountChangeListener(AccountChangeListener listener){
		LogUtil.debug(APITAG, "addAccountChangeListener");
		synchronized (sAccountListeners) {
			sAccountListeners.add(listener);
		}
	}
	
	public static void removeAccountChangeListener(AccountChangeListener listener){
		LogUtil.debug(APITAG, "removeAccountChangeListener");
		synchronized (sAccountListeners) {
			sAccountListeners.remove(listener);
		}
	}
	
	public static void removeCommuStateListener(CommuStateListener listener) {
		LogUtil.debug(APITAG, "removeCommuStateListener");
		synchronized (sCommuListeners) {
			sCommuListeners.remove(listener);
		}
	}

	/**
	 * The bind runs off the calling thread on TaskExecutor; AutoBindTask receives this instance
	 * and makes the actual choice.
	 */
	private void autoBindInetService() {
		LogUtil.info(TAG, "auto bind Service");
		TaskExecutor.getInstance().execute(new AutoBindTask(this));
	}

	/**
	 * Drops any local binding first, so at most one connection field is non-null. An existing
	 * sWxConn is reused rather than replaced, so a repeated call rebinds the same connection
	 * object.
	 */
	final void bindWxService() {
		LogUtil.debug(APITAG, "调用绑定到旺信");
		if (sLocalConn != null) {
			LogUtil.warn(TAG, "已经绑定本地服务，没有unbind吗?");
			unbindLocalService();
		}

		if (sWxConn != null) {
			if (sWxConn.isConnected()) {
				LogUtil.warn(TAG, "之前已经连接旺信成功,不再回调onServiceConnected");
			} else {
				LogUtil.warn(TAG, "已经调过绑定旺信, service还没有返回连接状态.");
			}
		}

		if (IMChannel.DEBUG) {
			mHandler.post(new BindWxDebugTask(this));
		}
		
		// The bind is attempted only when WxSecurity's certificate check on that package passes.
		// sSelector and sWxConn change only when bindService returns true; otherwise the previous
		// selector stays. The report is sent either way.
		if(WxSecurity.getInstance().checkCertificate("com.alibaba.mobileim")){
			Intent intent = new Intent("com.alibaba.mobileim.ACTION_WXSERVICE");
			initBindService(intent, true);
			InetServiceConnection conn = sWxConn;
			if (conn == null) {
				conn = new InetServiceConnection(this, true);
			}
			if (sApp.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
				sSelector = BIND_WANGXIN;
				sWxConn = conn;
			} else {
				LogUtil.warn(TAG, "未发现可以绑定的旺信");
			}
		}else{
			LogUtil.warn(TAG, "proxy检查旺信，旺信可能被篡改，因此bindWxService失败.");
		}
		
		ReportUtil.report(sAppId, 24215, "合体", "绑定启用旺信");
	}

	/**
	 * Mirrors bindWxService, with two differences: there is no certificate check, and a failed
	 * bindService throws instead of logging.
	 */
	final void bindLocalService() {
		LogUtil.debug(APITAG, "绑定本地服务");
		if (sWxConn != null) {
			LogUtil.warn(TAG, "旺信service已经绑定，没有unbind吗?");
			unbindWxService();
		}
		if (sLocalConn != null) {
			if (sLocalConn.isConnected()) {
				LogUtil.warn(TAG, "之前已经连接本地服务成功,不再回调onServiceConnected");
			} else {
				LogUtil.warn(TAG, "已经调过bindlocalservice, service还没有返回连接状态.");
			}
		}

		if (IMChannel.DEBUG) {
			mHandler.post(new BindLocalDebugTask(this));
		}

		Intent intent = new Intent(sApp, InetIOService.class);
		initBindService(intent, false);
		InetServiceConnection conn = sLocalConn;
		if (conn == null) {
			conn = new InetServiceConnection(this, false);
		}
		if (sApp.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			sSelector = BIND_LOCAL;
			sLocalConn = conn;
		} else {
			throw new CallerNotAllowedException("本地服务不存在!");
		}
		
		ReportUtil.report(sAppId, 24215, "合体", "绑定旺信sdk");
	}

	/**
	 * True only when the connection named by sSelector exists and reports connected. Example: with
	 * sSelector = BIND_LOCAL, a connected sWxConn still yields false. While sSelector is BIND_AUTO
	 * the result is always false.
	 */
	public static boolean isBoundSuccess() {
		boolean isbound = false;
		if (sLocalConn == null && sWxConn == null) {
			LogUtil.warn(TAG, "未绑定到任何服务.");
		}else{
			switch (sSelector) {
			case BIND_LOCAL:
				if(sLocalConn != null)
					isbound = sLocalConn.isConnected();
				break;
			case BIND_WANGXIN:
				if(sWxConn != null)
					isbound = sWxConn.isConnected();
				break;
	
			default:
				break;
			}
			LogUtil.debug(APITAG, sSelector+" isBoundSuccess:" + isbound);
		}
		return isbound;
	}

	/**
	 * Starts InetIOService directly, with the same data handling as startInetServiceWithData.
	 */
	private void startToLocalService(Uri data) {
		Intent wxServiceIntent = new Intent(sApp, InetIOService.class);

		initService(wxServiceIntent, data);
		sApp.startService(wxServiceIntent);
		LogUtil.debug(TAG, "start local service");
	}

	private Intent mWxServiceIntent;
	private boolean mServiceStarted;
	/**
	 * Bound to the main looper, so the posted debug, connect and unavailable tasks run on the UI
	 * thread.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());

	private void initService(Intent intent, Uri data) {
		if(data != null){
			intent.setData(data);
			LogUtil.debug(TAG, "star inetservice."+data.toString());
		}else{
			Builder builder = new Builder();
			builder.scheme("inetsvr");
			Uri data0 = builder.build();
			intent.setData(data0);
		}
	}
	
	/**
	 * Every bind intent carries the same bare "inetsvr" scheme URI; the flag does not change it.
	 */
	private void initBindService(Intent intent, boolean bindWangXin) {
		Builder builder = new Builder();
		builder.scheme("inetsvr");
		Uri data = builder.build();
		intent.setData(data);
	}

	protected static String getAppSecretKey() {
		return appSecretKey;
	}

	private static InetServiceConnection sLocalConn; /** 本地连接 */
	private static InetServiceConnection sWxConn; /** 旺信连接 */
	/**
	 * Set only after a successful bindService and not cleared by either unbind method, so it names
	 * the last kind that bound.
	 */
	private static int sSelector = BIND_AUTO; /** 连接服务方式 */
	private static String appSecretKey = null;
	private static Application sApp;
	/**
	 * Created only by prepare, and only in a process that is not the main one.
	 */
	private static Clock timeOutNegotiator;

	private final static IMChannel sMgr = new IMChannel();

	private IMChannel() {
	}

	public static IMChannel getInstance() {
		return sMgr;
	}

	public static HttpApi getHttpApi() {
		return HttpApi.getInstance();
	}

	public static int getAppId() {
		return sAppId;
	}

	/**
	 * sApp is assigned before the null check, so a null argument leaves sApp null and throws. App
	 * ids 1, 2, 3, 31, 32 and 33 each map to their own version. Any other id throws in a
	 * debuggable package, but in a release build it falls back to the APPID_2 version. Example:
	 * appid 5 in release gets the APPID_2 version while sAppId becomes 5.
	 */
	public static void prepare(Application application, DomainType domain, DeviceType devtype, int appid) {
		sApp = application;
		if(sApp == null){
			throw new IllegalArgumentException("application is null");
		}
		DEBUG = IMChannel.ifDebug();
		sImVersion = VersionConstants.IM_VERSION_APPID_2;
		if(appid == 1){
			sImVersion = VersionConstants.IM_VERSION_APPID_1;
		}else if(appid == 3){
			sImVersion = VersionConstants.IM_VERSION_APPID_3;
		}else if(appid == 31){
			sImVersion = VersionConstants.IM_VERSION_APPID_31;
		}else if(appid == 32){
			sImVersion = VersionConstants.IM_VERSION_APPID_32;
		}else if(appid == 33){
			sImVersion = VersionConstants.IM_VERSION_APPID_33;
		}else if(appid == 2){
			sImVersion = VersionConstants.IM_VERSION_APPID_2;
		}else if(DEBUG){
			throw new IllegalArgumentException("未知的appid， appid只支持定义在WxConstant.APPID定义的值");
		}
		ChannelConfig.init(sImVersion, domain, devtype.getValue(), appid);
		HttpApi.init(sImVersion, domain, appid);
		sAppId = appid;
			if (!DEBUG) {
				SOManager.getInstance(application);
			}

		// the clock is only started outside the main process
		if(!ProcessUtils.isMainProcess(getApplication())){
			// ConnectionStateHolder and LogUtil are also initialized only in this branch, so in
			// the main process prepare leaves them uninitialized.
			timeOutNegotiator = new Clock();
			timeOutNegotiator.start(Clock.getTimeout(appid), sApp);
			timeOutNegotiator.register(sApp);
			
			ConnectionStateHolder.getInstance().init(appid, domain);
			LogUtil.init(application, sAppId);
		}
			
		// Every app id except 2 listens for the quit broadcast; only app id 2 gets its log level
		// set.
		if(sAppId != 2){
			regWxquitReceiver();
		}
		
		if(sAppId == 2){
			LogUtil.setLevel(!DEBUG ? Log.INFO : Log.DEBUG);
		}
		
		LogUtil.debug(APITAG, "prepare devType:"+(int) devtype.getValue()+" envType:"+domain.getValue() + "appid" + appid);
	}

	private static boolean sBoundWXService = false;

	/**
	 * Derived from sSelector alone, so it stays true after the wx connection is unbound, until
	 * another successful bind changes the selector.
	 */
	public static boolean isBoundWXService() {
		LogUtil.debug(APITAG, "isBoundWXService:"+(sSelector == BIND_WANGXIN));
		return sSelector == BIND_WANGXIN;
	}

	public static void changeAppIdForIMMsg(int appId) {
		ChannelConfig.setAppId(appId);
		LogUtil.debug(TAG, "changeAppId:"+appId);
	}

	/**
	 * ConnectionStateHolder receives the raw account. When bound to the wx service and the account
	 * carries a prefix, the prefix is stripped and the rest converted by toUserId. Otherwise the
	 * account passes through unchanged before being trimmed.
	 */
	public static EgoAccount createEgoAccount(String account) {
		LogUtil.debug(APITAG, "createEgoAccount:"+account);
		ConnectionStateHolder.getInstance().prepareAccount(account);
		String userId = isBoundWXService() && AccountUtils.isPrefixedAccount(account)
				? AccountUtils.toUserId(AccountUtils.stripPrefix(account)) : account;
		return AccountManager.getInstance().createAccount(userId.trim());
	}

	public static String getCurrentAccount() {
		LogUtil.debug(APITAG, "getCurrentAccount");
		return AccountManager.getInstance().getCurrentAccount();
	}

	/**
	 * Called from the connection callback; the binder is handed to the main thread so listeners
	 * are notified there.
	 */
	final void onServiceConnect(IInetIO binder) {
		mHandler.post(new ServiceConnectTask(this, binder));
	}

	/**
	 * Unregisters from AccountManager before unbinding and clearing the field; sSelector is not
	 * reset.
	 */
	final void unbindWxService() {
		if (sWxConn != null) {
			AccountManager.getInstance().unregister(sWxConn,sAppId);
			sApp.unbindService(sWxConn);
			sWxConn = null;
			LogUtil.debug(TAG, "unbind wxservice");
		}
	}

	private void unbindLocalService() {
		if (sLocalConn != null) {
			AccountManager.getInstance().unregister(sLocalConn,sAppId);
			sApp.unbindService(sLocalConn);
			sLocalConn = null;
			LogUtil.debug(TAG, "unbind localconn");
		}
	}

	/**
	 * For the wx binding the notice goes to the main thread via UnavailableTask. Otherwise each
	 * listener gets onUnavailable(3) on the calling thread. Both connections are unbound
	 * afterwards in either case.
	 */
	final void onBindServiceUnAvail() {
		LogUtil.info(TAG, "onBindServiceUnAvail");
		if (isBoundWXService()) {
			mHandler.post(new UnavailableTask(this));
		}else{
			for (Iterator iterator = ServiceConnectTask.serviceListeners().iterator(); iterator
					.hasNext();) {
				ServiceConnectListener listener = (ServiceConnectListener) iterator
						.next();
				listener.onUnavailable(3);
			}
		}
		unbindInetService();
	}
	
	/**
	 * A RemoteException from the binder is reported as false.
	 */
	final boolean isWxInbound(IInetIO binder){
		boolean wxInBound = false;
		
		try {
			wxInBound = binder.isWxInBound();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return wxInBound;
	}
	
	IWXSysListener sSysListener = new SysListener(this);

	public static void onCrash(String[] stacktrace) {
		ConnectionStateHolder.getInstance().onCrash(stacktrace);
		LogUtil.info(TAG, "onCrash");
	}

	public static Application getApplication() {
		return sApp;
	}

	private static final String WANGXIN_QUIT_BROADCAST_ACTION = "com.alibaba.mobileim.action.wangxinquit";

	/**
	 * Each call registers a new receiver instance on the Application context.
	 */
	private static void regWxquitReceiver(){
		IntentFilter iFilter = new IntentFilter(); 
		iFilter.addAction(WANGXIN_QUIT_BROADCAST_ACTION); 
		LogUtil.info(TAG, "regwxquitreceiver.");
		
		WxQuitReceiver wxquitReceiver = new WxQuitReceiver();
		getApplication().registerReceiver(wxquitReceiver, iFilter); 
	}
	
	/**
	 * Any receiver registered for this action, including the one regWxquitReceiver sets up,
	 * receives it.
	 */
	private static void broadWxQuit(){
		Intent intent = new Intent(WANGXIN_QUIT_BROADCAST_ACTION);
		getApplication().sendBroadcast(intent);
		LogUtil.info(TAG, "broadWxQuit.");
	}

	/**
	 * 设置直连的域名，仅在DEBUG为true时可用
	 * 
	 * @param context
	 * @param domain
	 */
	public static void setDebugDomain(Context context, DomainType domain) {
		// Refused outside debug builds; the exception is logged and then thrown.
		if (!IMChannel.DEBUG) {
			RuntimeException e = new RuntimeException("just for DEBUG = true");
			LogUtil.error(TAG, "setDebugDomain", e);
			throw e;
		}

		String processName = ProcessUtils.getProcessName(context);
		// A process name without a colon is treated as the main process, and only that process
		// persists the domain. commit writes synchronously. HttpApi and ChannelConfig are updated
		// in every process.
		if (processName != null && processName.indexOf(":") == -1) {
			// 只在主进程中保存domain
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// 这里使用同步提交
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(DOMAIN, domain.getValue());
			editor.commit();
		}
		
		HttpApi.setDomain(domain);
		ChannelConfig.setDomain(domain);
	}
	
	private static final String DOMAIN = "domain";
	
	/** 
	 * 返回保存的DOMAIN
	 * @param context
	 * @return
	 */
	public static DomainType getDomain(Context context){
		SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as 0, which is handed to DomainType.fromValue.
		int domain = sharedPre.getInt(DOMAIN, 0);
		return DomainType.fromValue(domain);
	}
	
	/**
	 * Reads FLAG_DEBUGGABLE from the package info; needs sApp already set. A failed package lookup
	 * yields false.
	 */
	static private boolean ifDebug(){
		PackageManager pm = sApp.getPackageManager();
		boolean debug = false;
		try {
			debug = (pm.getPackageInfo(sApp.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.debug(TAG, "ifDebug() = "+debug);
		return debug;
	}
	
	/**
	 * Prefers the wx connection when the selector says wx and the connection exists. Otherwise it
	 * falls back to the local connection even under a wx selector, and returns null when neither
	 * exists.
	 */
	public static IInetIO getIInetIO(){
		IInetIO iio;
		if(IMChannel.isBoundWXService() && IMChannel.sWxConn != null){
			iio = IMChannel.sWxConn.getService();
		}
		else if(IMChannel.sLocalConn != null){
			iio = IMChannel.sLocalConn.getService();
		}else{
			LogUtil.warn(TAG, "未成功绑定到任何service.");
			iio = null;
		}
		return iio;
	}
	
	public static String getIMVersion(){
		return sImVersion;
	}

	public static ChannelConfig getSocketApi() {
		return ChannelConfig.getInstance();
	}
    
    /**
     * Delegates to ConnectionStateHolder, which prepare initializes only outside the main process.
     */
    public static int getSdkEnableStatus(){
    	int state =  ConnectionStateHolder.getInstance().getSdkStatus();
    	LogUtil.debug(APITAG, "getSdkEnableStatus enable="+state);
    	return state;
    }

    public static int getWXEnableStatus(){
    	int state =  ConnectionStateHolder.getInstance().getWxStatus();
    	LogUtil.debug(APITAG, "getWXEnableStatus enable="+state);
    	return state;
    }
    
    /**
     * A non-empty id that AccountUtils rejects as a valid account is converted by toUserId before
     * the lookup; a null or empty id is passed through unchanged.
     */
    public static boolean canLoginImmediately(String userId){
    	
    	if((!TextUtils.isEmpty(userId)) &&!AccountUtils.isValidAccount(userId)){
    		userId = AccountUtils.toUserId(userId);
    	}
    	
    	boolean imEnable = ConnectionStateHolder.getInstance().isLoginEnabled(userId);
    	String imEnien = "canLoginImmediately enable=";
        LogUtil.debug(APITAG, imEnien+imEnable);
    	return imEnable;
    }

}
