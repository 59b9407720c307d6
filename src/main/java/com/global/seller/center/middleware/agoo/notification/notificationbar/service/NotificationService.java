/*
 * Keeps this service in the foreground with an ongoing notification. A tap on it launches an
 * activity intent that ClickIntentFactory.wrapIntent builds around the click action. onCreate
 * captures the application context, which showForegroundNotification needs, then posts the
 * notification and registers a non-exported receiver for that action; onDestroy unregisters the
 * receiver. On O and later the built notification is kept in a field, so each start request can
 * call startForeground with it again. The receiver hands click broadcasts to AgooClickHandler.
 */
package com.global.seller.center.middleware.agoo.notification.notificationbar.service;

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

import lib.common.app.sdk.middleware.agoo.notify.ClickIntentFactory;
import lib.common.app.sdk.middleware.agoo.notify.click.AgooClickHandler;
import lib.common.app.sdk.middleware.log.Logger;
import lib.common.app.sdk.middleware.service.notification.NotificationHelper;
import lib.common.app.sdk.middleware.util.compat.PendingIntentFlags;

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
    public AgooClickReceiver clickReceiver = new AgooClickReceiver();


    public final void showForegroundNotification(){
       // The request code is the current time cast to int, so successive calls usually get
       // distinct PendingIntents; FLAG_UPDATE_CURRENT is passed through
       // PendingIntentFlags.compatFlags before use.
       PendingIntent contentIntent = PendingIntent.getActivity(context,(int)System.currentTimeMillis(), ClickIntentFactory.wrapIntent(context,new Intent("com.sc.lazada.me.click")),PendingIntentFlags.compatFlags(PendingIntent.FLAG_UPDATE_CURRENT));

        // Runs before the try block, so an exception here is not caught by the handler below.
        NotificationHelper.applyChannel(NotificationHelper.getChannelId(this));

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

                Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
                NotificationHelper.decorate(builder, this);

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

                NotificationHelper.decorateCompat(builder, this);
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
            Logger.logException("NotificationService",e);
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

    public class AgooClickReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context,Intent intent){
            // Null intents and null actions are ignored; only the click action reaches the
            // handler, which receives the receiver's context.
            if(intent != null && intent.getAction() != null){
                String action = intent.getAction();
                switch (action){
                    case "com.sc.lazada.me.click":
                        AgooClickHandler.handleClick(context);
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
