/*
 * Keeps this service in the foreground with an ongoing notification. A tap on it launches the
 * activity intent that NotificationDispatcherIntents.createDispatcherIntent builds around the
 * click action. onCreate captures the application context, which showForegroundNotification needs,
 * then posts the notification and registers a non-exported receiver for that action; onDestroy
 * unregisters the receiver. On O and later the built notification is kept in a field, so each
 * start request can call startForeground with it again. The receiver answers click broadcasts by
 * calling NotificationReceiver.navigateToTarget.
 */
package com.global.seller.center.middleware.push.notification.notificationbar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

import com.bralelix.common.util.WindowFlagUtils;
import com.global.seller.center.middleware.push.notification.NotificationReceiver;

import app.push2.MessageNotification;
import app.push2.NotificationDispatcherIntents;
import app.util7.AppLogger;
import app.util7.NotificationIcons;

public class NotificationService extends Service {
    /**
     * Null until onCreate assigns it; showForegroundNotification dereferences it, so that method
     * must not run before onCreate.
     */
    public Context context;
    /**
     * Set only on the O-and-later path; on older versions it stays null, so the start callbacks
     * skip re-posting.
     */
    public Notification notification;
    public PushClickReceiver clickReceiver = new PushClickReceiver();


    public final void showForegroundNotification(){
       // The request code is the current time cast to int, so successive calls usually get
       // distinct PendingIntents; the flags are whatever WindowFlagUtils.withTranslucentStatusFlag
       // returns for FLAG_UPDATE_CURRENT.
       PendingIntent contentIntent = PendingIntent.getActivity(context,(int)System.currentTimeMillis(), NotificationDispatcherIntents.createDispatcherIntent(context,new Intent("com.sc.lazada.me.click")), WindowFlagUtils.withTranslucentStatusFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        // Runs on every API level before the try block, so an exception here is not caught by the
        // handler below.
        MessageNotification.createDefaultChannel(this);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String CHANNEL_ID = "id";
                String CHANNEL_NAME = "Notification bar";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

                notificationChannel.setShowBadge(false);
                // Importance is raised from low to high before the channel is registered, so the
                // channel is created with high importance.
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);

                // Uses CHANNEL_ID "id", not the message channel made above.
                Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
                NotificationIcons.setNotifyIcon(builder, this);

                notification = builder.setContentIntent(contentIntent)
                        .setContentTitle(context.getString(R.string.lazada_me_show_notification_bar_title))
                        .setContentText(context.getString(R.string.lazada_me_show_notification_bar_content))
                        .setTicker(context.getString(R.string.lazada_me_notificaion_bar_ticker))
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setNumber(-1)
                        .build();


                // Every startForeground call in this service uses id 1, so re-posting replaces
                // this notification rather than adding a second one.
                startForeground(1, notification);
            }
            else {
                // The pre-O builder takes no channel, and its result is not stored in
                // notification.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                NotificationIcons.setCompatNotifyIcon(builder, this);
                builder.setTicker(context.getString(R.string.lazada_me_notificaion_bar_ticker));
                builder.setWhen(System.currentTimeMillis());
                builder.setOngoing(true);
                builder.setContentTitle(context.getString(R.string.lazada_me_show_notification_bar_title));
                builder.setContentText(context.getString(R.string.lazada_me_show_notification_bar_content));
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setContentIntent(contentIntent);
                builder.setNumber(-1);
                startForeground(1,builder.build());
            }
        }catch (Exception e){
            AppLogger.error("NotificationService", e);
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        showForegroundNotification();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sc.lazada.me.click");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to clickReceiver.
        ContextCompat.registerReceiver(this, clickReceiver, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(clickReceiver != null){
            unregisterReceiver(clickReceiver);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // On O and later, each start request posts the stored notification again through
        // startForeground, which keeps a service started with startForegroundService in the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (notification != null)
                    startForeground(1, notification);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (notification != null)
                    startForeground(1, notification);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; it then calls
        // onStartCommand with a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class PushClickReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context,Intent intent){
            // Null intents and null actions are ignored; only the click action is acted on, and
            // navigateToTarget receives the receiver's context and null as its second argument.
            if(intent != null && intent.getAction() != null){
                String action = intent.getAction();
                switch (action){
                    case "com.sc.lazada.me.click":
                        NotificationReceiver.navigateToTarget(context, null);
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
