/*
 * Keeps the device awake during login. startAlarm schedules a wake-up broadcast every minute, and
 * each delivery to onReceive lazily creates two partial wake locks, records whether a network is
 * up, and takes a short temporary lock or, with no network, cancels the alarm.
 * acquireLoginWakeLock and releaseLoginWakeLock act only once onReceive has created the locks, and
 * acquiring also needs the network flag from the last delivery. All state is static and shared by
 * every instance.
 */
package com.alibaba.mobileim.channel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;

import com.alibaba.mobileim.channel.IMChannel;

/**
 * 接收闹钟广播，持有唤醒锁以唤醒手机。
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Set by startAlarm and used by cancelAlarm and onReceive; it stays set after cancellation.
	 */
	private static PendingIntent alarmIntent;
	private static PowerManager.WakeLock loginWakeLock;
    private static PowerManager.WakeLock tempWakeLock;
    private static boolean networkAvailable;
    private final static String LOG_TAG = AlarmReceiver.class.getSimpleName();

    public static void acquireLoginWakeLock() {
        // Skipped until onReceive has run once, when already held, or when the last alarm saw no
        // network; the 60000 ms timeout equals one alarm interval, so the lock lapses if never
        // released.
        if (loginWakeLock != null && !loginWakeLock.isHeld() && networkAvailable) {
            try {
                loginWakeLock.acquire(60000L);
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, e);

            }
            LogUtil.debug(LOG_TAG, "acquire login wakelock");
        }
    }

    /** While a login runs: wakes the phone each minute, so that this receiver takes its wake lock. */
    public static void startAlarm() {
        Context context = IMChannel.getApplication();
        // Request code 0 with the same component intent resolves to the same PendingIntent each
        // call, which cancelAlarm and onReceive later cancel.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP wakes a sleeping device; the first broadcast comes 60000 ms from
        // now, then every 60000 ms.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000L,
                60000L, alarmIntent);
    }

    public static void cancelAlarm() {
        cancelAlarm(IMChannel.getApplication());
    }

    public static void cancelAlarm(Context context) {
        if (alarmIntent != null) {
            LogUtil.debug(LOG_TAG, "stopAwake");
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(alarmIntent);
            // The PendingIntent itself is cancelled too, not only the alarm registration.
            alarmIntent.cancel();
        }
    }

    public static void releaseLoginWakeLock() {
        if (loginWakeLock != null && loginWakeLock.isHeld()) {
            LogUtil.debug(LOG_TAG, "release login wakelock");
            try {
                loginWakeLock.release();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null){
			return;
		}
        LogUtil.debug(LOG_TAG, "awake onReceive");

        // Both locks are non-reference-counted, so one release frees a lock however many times it
        // was acquired.
        if (loginWakeLock == null) {

            PowerManager powerManager = (PowerManager) context
                    .getSystemService(context.POWER_SERVICE);
            loginWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
            tempWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
            loginWakeLock.setReferenceCounted(false);
            tempWakeLock.setReferenceCounted(false);
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // Any active network counts as available; this flag gates acquireLoginWakeLock.
        networkAvailable = info != null;
        if (networkAvailable) {
            try {
                // Keeps the CPU on for 3000 ms after each alarm.
                tempWakeLock.acquire(3000L);
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, e);
			}
            LogUtil.debug(LOG_TAG, "acquire temp WakeLock for 3seconds.");
        } else {
            // Without a network the repeating alarm stops itself; startAlarm must be called again
            // to resume.
            if (intent != null && alarmIntent != null) {
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmMgr.cancel(alarmIntent);
                alarmIntent.cancel();
            }
        }
    }

}
