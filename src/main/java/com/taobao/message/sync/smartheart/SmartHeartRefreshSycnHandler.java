/*
 * Drives a repeating heartbeat sync for one identifier on a java.util.Timer, calling
 * syncByIdentifier with fromType 2 on each tick. startSyncTask turns on the SmartHeartManager
 * switch, registers a receiver for screen, app foreground/background and connectivity broadcasts,
 * and schedules a 90 s timer. SmartHeartManager reschedules through
 * scheduleSmartHeartBeatFrequency, which swaps a new task onto the live timer and forces 270 s
 * while the app is in the background. onlyCancelSyncTask stops the timer and resets the manager's
 * counters, and cancelSyncTask also forgets the identifier and unregisters the receiver. Every
 * method that touches the timer or receiver is synchronized on this instance.
 */
package com.taobao.message.sync.smartheart;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.message.sync.MessageSyncFacade;

import broadcast.BroadcastHelper;

import java.util.Timer;
import java.util.TimerTask;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

/**
 * 智能心跳
 * 消息到达（前台时）：90秒
 * 后台时：270秒
 */

public class SmartHeartRefreshSycnHandler {

	private static final String TAG ="SmartHeartRefreshSycnHandler";

	/**
	 * Null means no heartbeat is live: realStartSyncTask builds a timer only when this is null,
	 * and onlyCancelSyncTask sets it back to null.
	 */
	private Timer mTimer;
	private TimerTask mTimeTask;
	private BroadcastReceiver receiver;
	private String identifier;
	private final String APP_FROM_BACKGROUND_TO_FOREGROUND = "APP_FROM_BACKGROUND_TO_FOREGROUND";
	private final String APP_FROM_FOREGROUND_TO_BACKGROUND = "APP_FROM_FOREGROUND_TO_BACKGROUND";
	/**
	 * Starts true; only the foreground/background broadcasts change it.
	 */
	private boolean isAppForeground = true;
	/**
	 * Set on connectivity loss and not cleared in this class, so after one loss every later
	 * broadcast with the network available restarts the heartbeat.
	 */
	private boolean isNetWorkError =false;

	public SmartHeartRefreshSycnHandler() {
	}

	/**
	 * Stores the identifier for later ticks and broadcast-driven restarts. It turns the manager's
	 * switch on before scheduling so that rescheduling calls are accepted.
	 */
	public synchronized void startSyncTask(String identifier) {
		this.identifier = identifier;
		openSmartHeartController();
		realStartSyncTask(identifier);
	}

	private synchronized void openSmartHeartController(){
		SmartHeartManager.getInstance().setOpenSmartHeart(true);
	}

	private synchronized void realStartSyncTask(final String identifier){
		if(TextUtils.isEmpty(identifier)){
			MessageLog.e(TAG,"identifier is null");
			return;
		}
		MessageLog.i(TAG, "start sync task");

		// An existing timer is left untouched, so repeated starts don't stack. Before a new timer
		// is built, the receiver is unregistered and registered again so only one stays attached.
		if (mTimer == null) {
			unRegisterReceiver();
			registerReceiver();
			// Daemon timer thread, so it does not keep the process alive.
			mTimer = new Timer(true);
			mTimeTask = new TimerTask() {
				boolean isCancel = false;
				@Override
				public void run() {
					if(!isCancel) {
						// Ticks are skipped while the identifier is logged out, but the timer
						// keeps running.
						if (!ConfigManager.getInstance().getLoginAdapter().isLogin(identifier)) {
							return;
						}
						MessageSyncFacade.getInstance().syncByIdentifier(identifier, 2);
					}
				}

				@Override
				public boolean cancel() {
					isCancel = super.cancel();
					return isCancel;
				}
			};
			// First tick after 90 s, then every 90 s, until SmartHeartManager reschedules.
			mTimer.schedule(mTimeTask, 1000 * 90, 1000 * 90);
		}
	}

	/**
	 * 注册监听广播
	 */
	private synchronized void registerReceiver() {
		if(receiver != null){
			return;
		}
		receiver = new BroadcastReceiver() {
			private boolean screenOn = false;
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Screen off and network loss stop the timer and reset counters. Screen on and
				// coming to the foreground trigger one immediate sync and a counter reset, and
				// rebuild the timer if none is live.
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					screenOn = false;
					onlyCancelSyncTask();
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					screenOn = true;
					startSyncTask();
				} else if(APP_FROM_BACKGROUND_TO_FOREGROUND.equals(action)){
					isAppForeground = true;
					startSyncTask();
				} else if(APP_FROM_FOREGROUND_TO_BACKGROUND.equals(action)){
					isAppForeground = false;
					scheduleSmartHeartBeatFrequency(1000 * 90 * 3,1000 * 90 * 3);//app处于后台270秒
				} else if(CONNECTIVITY_ACTION.equals(action)){
					if(!NetworkUtils.isNetworkAvailable(context)){
						isNetWorkError = true;
						onlyCancelSyncTask();
					}else {
						if(isNetWorkError) {
							startSyncTask();
						}
					}
				}
				MessageLog.d(TAG, "onReceive | screenOn:", screenOn);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(APP_FROM_BACKGROUND_TO_FOREGROUND);
		filter.addAction(APP_FROM_FOREGROUND_TO_BACKGROUND);
		filter.addAction(CONNECTIVITY_ACTION);
		// Without an env provider or application, the receiver object is kept but never
		// registered.
		EnvParamsProvider envParamsProvider = ConfigManager.getInstance().getEnvParamsProvider();
		if(envParamsProvider != null){
			Context context = envParamsProvider.getApplication();
			if(context != null){
				// Registered in two places; unRegisterReceiver removes it from both.
				context.registerReceiver(receiver, filter);
				BroadcastHelper.getInstance(context).registerReceiver(receiver,filter);
			}
		}
	}

	/**
	 * 彻底取消智能心跳
	 */
	public synchronized void cancelSyncTask(){
		// With identifier null, realStartSyncTask refuses to build a timer until
		// startSyncTask(String) sets a new one.
		identifier = null;
		onlyCancelSyncTask();
		unRegisterReceiver();
	}

	/**
	 * 单从停掉智能心跳任务
	 */
	public synchronized void onlyCancelSyncTask(){
		MessageLog.i(TAG, "cancel sync task");
		if(mTimeTask != null) {
			mTimeTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		SmartHeartManager.getInstance().clearTag();
	}

	/**
	 * 设置新的智能心跳
	 */
	public synchronized void scheduleSmartHeartBeatFrequency(long delay,long period){
		// A rejected call changes nothing, and the background override below is skipped too.
		if(!SmartHeartManager.getInstance().isOpenSmartHeart()){
			MessageLog.i(TAG, "智能心跳任务开关没有打开");
			return;
		}
		// In the background every requested interval becomes 270 s; for example, a 45 s request
		// after repeated errors still schedules 270 s.
		if(!isAppForeground){
			delay = 3 * 90 * 1000;
			period = 3 * 90 * 1000;
		}
		// Cancelling the previous task first keeps one heartbeat task running on the timer.
		if(mTimeTask != null){
			mTimeTask.cancel();
		}
		mTimeTask = new TimerTask() {
			boolean isCancel = false;
			@Override
			public void run() {
				if (!isCancel) {
					Application application = Env.getApplication();
					if (application != null) {
						// If the network check throws, the exception is ignored and the sync still
						// runs.
						try {
							if (!NetworkUtils.isNetworkAvailable(application)) {
								return;
							}
						} catch (Exception e) {
						}
					}
					// Unlike the first task, this one checks the network instead of login before
					// syncing.
					MessageSyncFacade.getInstance().syncByIdentifier(identifier, 2);
				}
			}

			@Override
			public boolean cancel() {
				isCancel = super.cancel();
				return isCancel;
			}
		};
		// With no live timer, for example after screen off or network loss, the new task is
		// created but never scheduled. The next restart builds a fresh 90 s timer instead.
		if(mTimer != null){
			mTimer.schedule(mTimeTask, delay, period);
		}

	}

	/**
	 * 取消监听广播
	 */
	public synchronized void unRegisterReceiver() {
		// Any exception, such as unregistering a receiver that a context doesn't hold, is
		// swallowed, and receiver then stays non-null.
		try{
			if (receiver == null) {
				return;
			}
			EnvParamsProvider envParamsProvider = ConfigManager.getInstance().getEnvParamsProvider();
			if(envParamsProvider != null){
				Context context = envParamsProvider.getApplication();
				if(context != null){
					context.unregisterReceiver(receiver);
					BroadcastHelper.getInstance(context).unregisterReceiver(receiver);
				}
			}
			receiver = null;
		} catch (Exception e){

		}
	}


	/**
	 * 开启smartHeart
	 */
	private synchronized void startSyncTask() {
		// While the switch is off, screen, foreground and network broadcasts do nothing.
		if(!SmartHeartManager.getInstance().isOpenSmartHeart()){
			MessageLog.i(TAG, "智能心跳任务开关没有打开");
			return;
		}
		// Syncs once right away with the stored identifier and resets counters. The timer is
		// rebuilt if none is live.
		MessageSyncFacade.getInstance().syncByIdentifier(identifier, 2);
		SmartHeartManager.getInstance().clearTag();
		realStartSyncTask(identifier);
	}
}
